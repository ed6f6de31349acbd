package com.sellerel.controllerplay.screen;

import com.sellerel.controllerplay.ControllerPlay;
import com.sellerel.controllerplay.input.Action;
import com.sellerel.controllerplay.input.ControllerVisualState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Draws the previous-slot and next-slot button glyphs on either side of the hotbar, joined to it
 * by short bars. It is called from the gameplay hint overlay's HUD render and skips drawing when
 * no player exists, a screen is open, the HUD is hidden, the setting is off, quick actions are
 * open or the controller is disconnected.
 */
public final class HotbarShoulderOverlay {
    private HotbarShoulderOverlay() {}

    public static void render(GuiGraphicsExtractor graphics) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.gui.screen() != null || client.gui.hud.isHidden()
                || ControllerPlay.config == null || !ControllerPlay.config.hotbarShoulderHints
                || ControllerPlay.controller == null || ControllerPlay.controller.quickActionsOpen()) return;
        ControllerVisualState state = ControllerPlay.controller.visualState();
        if (!state.connected()) return;

        boolean playStation = "PLAYSTATION".equals(ControllerPlay.config.artwork)
                || ("AUTO".equals(ControllerPlay.config.artwork) && ControllerPlay.controller.playStationDevice());
        // The glyphs follow the configured bindings, so a rebound slot action shows its new
        // button.
        int previous = ControllerPlay.config.button(Action.PREVIOUS_SLOT);
        int next = ControllerPlay.config.button(Action.NEXT_SLOT);
        int centerX = graphics.guiWidth() / 2;
        int y = graphics.guiHeight() - 11;
        int left = centerX - 108;
        int right = centerX + 108;
        // The bars run from 12 pixels inside each glyph centre to 92 pixels either side of the
        // screen centre, bridging the gap to the hotbar.
        graphics.fill(left + 12, y - 1, centerX - 92, y + 1, 0xFFA7ACAD);
        graphics.fill(centerX + 92, y - 1, right - 11, y + 1, 0xFFA7ACAD);
        // A glyph grows from 25 to 29 while its button is held, giving press feedback.
        ControlGlyphRenderer.draw(graphics, previous, playStation, left, y, state.down(previous) ? 29 : 25);
        ControlGlyphRenderer.draw(graphics, next, playStation, right, y, state.down(next) ? 29 : 25);
    }
}
