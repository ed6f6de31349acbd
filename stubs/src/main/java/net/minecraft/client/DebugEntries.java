// Stand-in for Minecraft's debug screen entries (see README): whether the debug overlay shows.
package net.minecraft.client;

public final class DebugEntries {
    private boolean overlayVisible;

    public void toggleDebugOverlay() { overlayVisible = !overlayVisible; }

    public boolean isOverlayVisible() { return overlayVisible; }
}
