// Stand-in for Minecraft's Overlay (see README): something shown over everything (such as the loading overlay)
// that holds input while present.
package net.minecraft.client.gui.screens;

public abstract class Overlay {
}
