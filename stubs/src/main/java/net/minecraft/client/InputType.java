// Stand-in for Minecraft's InputType (see README): the kind of input used last.
package net.minecraft.client;

public enum InputType {
    NONE,
    MOUSE,
    KEYBOARD_ARROW,
    KEYBOARD_TAB
}
