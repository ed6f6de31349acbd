// Stand-in for Minecraft's MouseButtonInfo (see README): which mouse button, with modifiers.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
