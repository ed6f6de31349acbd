// Stand-in for Minecraft's KeyEvent (see README): key() is an SDL scancode, keycode the SDL key it maps to.
package net.minecraft.client.input;

public record KeyEvent(int key, int keycode, int modifiers) implements InputWithModifiers {
}
