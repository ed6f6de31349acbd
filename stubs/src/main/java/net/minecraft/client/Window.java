// Stand-in for Minecraft's Window (see README): the window handle, its pixel size and the GUI scale.
package net.minecraft.client;

public final class Window {
    private final long handle;
    private int width;
    private int height;
    private int guiScale = 1;

    public Window(long handle, int width, int height) {
        this.handle = handle;
        this.width = width;
        this.height = height;
    }

    public long handle() { return handle; }

    public int getScreenWidth() { return width; }

    public int getScreenHeight() { return height; }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getGuiScale() { return guiScale; }

    public void setGuiScale(int guiScale) { this.guiScale = Math.max(1, guiScale); }

    public int getGuiScaledWidth() { return (int) Math.ceil(width / (double) guiScale); }

    public int getGuiScaledHeight() { return (int) Math.ceil(height / (double) guiScale); }

    /** The requested scale, or for 0 (auto) or a too-large request, the largest that keeps at least 320x240 GUI pixels. */
    public int calculateScale(int requested) {
        int scale = 1;
        while (scale != requested && width / (scale + 1) >= 320 && height / (scale + 1) >= 240) scale++;
        return scale;
    }
}
