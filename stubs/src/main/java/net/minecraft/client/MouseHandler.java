// Stand-in for Minecraft's MouseHandler (see README): cursor position in window pixels, buttons, scroll, grab.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;

public class MouseHandler {
    /** Key mapping code of mouse button 0 (left); button n is this + n. */
    public static final int MOUSE_KEY_BASE = 1000;

    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private boolean mouseGrabbed;
    private int activeButton = -1;

    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public double xpos() { return xpos; }

    public double ypos() { return ypos; }

    /** A cursor move to (x, y) window pixels: drags on the open screen while a button is held, turns the player while grabbed. */
    public void onMove(long window, double x, double y, double dx, double dy) {
        if (window != minecraft.getWindow().handle()) return;
        xpos = x;
        ypos = y;
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            if (activeButton >= 0 && (dx != 0 || dy != 0)) {
                screen.mouseDragged(new MouseButtonEvent(guiX(screen), guiY(screen), new MouseButtonInfo(activeButton, 0)),
                        dx * screen.width / width(), dy * screen.height / height());
            }
        } else if (mouseGrabbed && minecraft.player != null) {
            minecraft.player.turn(dx, dy);
        }
    }

    /** action 1 presses, 0 releases: on the open screen at the cursor, otherwise on the button's key mappings. */
    public void onButton(long window, MouseButtonInfo info, int action) {
        if (window != minecraft.getWindow().handle()) return;
        boolean pressed = action == 1;
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            MouseButtonEvent event = new MouseButtonEvent(guiX(screen), guiY(screen), info);
            if (pressed) {
                activeButton = info.button();
                screen.mouseClicked(event, false);
            } else {
                activeButton = -1;
                screen.mouseReleased(event);
            }
            return;
        }
        KeyMapping.set(MOUSE_KEY_BASE + info.button(), pressed);
        if (pressed) KeyMapping.click(MOUSE_KEY_BASE + info.button());
    }

    /** Scrolls the open screen at the cursor, otherwise moves the hotbar selection (down = next slot). */
    public void onScroll(long window, double xOffset, double yOffset) {
        if (window != minecraft.getWindow().handle()) return;
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            screen.mouseScrolled(guiX(screen), guiY(screen), xOffset, yOffset);
        } else if (minecraft.player != null && yOffset != 0) {
            var inventory = minecraft.player.getInventory();
            inventory.setSelectedSlot(Math.floorMod(inventory.getSelectedSlot() - (int) Math.signum(yOffset), 9));
        }
    }

    /** Captures the cursor for looking around, centred in the window. */
    public void grabMouse() {
        if (mouseGrabbed || !minecraft.isWindowActive()) return;
        mouseGrabbed = true;
        centre();
    }

    /** Frees the cursor, centred in the window. */
    public void releaseMouse() {
        if (!mouseGrabbed) return;
        mouseGrabbed = false;
        centre();
    }

    private void centre() {
        xpos = minecraft.getWindow().getScreenWidth() / 2.0;
        ypos = minecraft.getWindow().getScreenHeight() / 2.0;
    }

    private double width() { return Math.max(1, minecraft.getWindow().getScreenWidth()); }

    private double height() { return Math.max(1, minecraft.getWindow().getScreenHeight()); }

    private double guiX(Screen screen) { return xpos * screen.width / width(); }

    private double guiY(Screen screen) { return ypos * screen.height / height(); }
}
