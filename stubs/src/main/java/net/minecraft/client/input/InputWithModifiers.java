// Stand-in for Minecraft's InputWithModifiers (see README): the key or mouse input a button press carries.
package net.minecraft.client.input;

public interface InputWithModifiers {
    int modifiers();
}
