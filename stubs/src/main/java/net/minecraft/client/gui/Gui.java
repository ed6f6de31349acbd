// Stand-in for Minecraft's Gui (see README): the open screen, the overlay, and whether the HUD is hidden.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public final Hud hud = new Hud();
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() { return screen; }

    public Overlay overlay() { return null; }

    /**
     * The old screen is told it was removed; the new one is sized to the window's GUI size and built. A screen
     * frees the mouse cursor; closing the last one in a world captures it again.
     */
    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) {
            initScreen(screen);
            minecraft.mouseHandler.releaseMouse();
        } else if (minecraft.player != null) {
            minecraft.mouseHandler.grabMouse();
        }
    }

    /** Builds the open screen again at the window's current GUI size (after a GUI scale or window change). */
    public void resize() {
        if (screen != null) initScreen(screen);
    }

    public void openChatScreen(ChatComponent.ChatMethod method) {
        setScreen(new ChatScreen(""));
    }

    /** The one place a screen is sized and built. */
    private void initScreen(Screen screen) {
        int width = minecraft.getWindow().getGuiScaledWidth();
        int height = minecraft.getWindow().getGuiScaledHeight();
        // Fabric API: a screen's after-extract listeners are registered again by its after-init listeners.
        ScreenEvents.clearScreen(screen);
        screen.init(minecraft, width, height);
        for (ScreenEvents.AfterInit listener : ScreenEvents.AFTER_INIT.listeners()) listener.afterInit(minecraft, screen, width, height);
    }

    public static final class Hud {
        private boolean hidden;

        public boolean isHidden() { return hidden; }

        public void toggle() { hidden = !hidden; }
    }
}
