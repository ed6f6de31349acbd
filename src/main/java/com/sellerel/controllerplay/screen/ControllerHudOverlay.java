/*
 * Draws a controller illustration in the top-right corner of the in-game HUD, added as the last
 * HUD element by register. render skips when there is no player, a screen is open, the HUD is
 * hidden, the overlay option is off, or the controller is absent or disconnected. Otherwise it
 * picks PlayStation or Xbox artwork from the config, or from the connected device when set to
 * AUTO. It blits the whole texture scaled into a box sized by GuiSizing, then passes the visual
 * state and the same box to LIVE.
 */
package com.sellerel.controllerplay.screen;

import com.sellerel.controllerplay.ControllerPlay;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class ControllerHudOverlay {
    private static final Identifier XBOX =
        Identifier.fromNamespaceAndPath("controllerplay",
            "textures/gui/controller_front_hud_opaque.png");
    private static final Identifier PLAYSTATION =
        Identifier.fromNamespaceAndPath("controllerplay",
            "textures/gui/dualsense_front_hud_opaque.png");
    /**
     * One renderer instance, shared by every frame.
     */
    private static final ControllerLiveRenderer LIVE = new ControllerLiveRenderer();

    private ControllerHudOverlay() {}

    public static void register() {
        HudElementRegistry.addLast(
            Identifier.fromNamespaceAndPath("controllerplay", "controller_monitor"),
            ControllerHudOverlay::render
        );
    }

    public static void render(GuiGraphicsExtractor context, DeltaTracker tickCounter) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.gui.screen() != null || client.gui.hud.isHidden()
            || ControllerPlay.config == null || ControllerPlay.controller == null
            || !ControllerPlay.config.controllerOverlay
            || !ControllerPlay.controller.visualState().connected()) return;
        boolean playStation = "PLAYSTATION".equals(ControllerPlay.config.artwork)
            || ("AUTO".equals(ControllerPlay.config.artwork) && ControllerPlay.controller.playStationDevice());

        // Preserve the illustration's 2048x1443 aspect ratio so scaling only
        // changes resolution, not geometry.
        int width = GuiSizing.controllerHudWidth(
            context.guiWidth(),
            context.guiHeight(),
            client.getWindow().getGuiScale()
        );
        // Height follows from width, e.g. width 200 gives round(140.9) = 141.
        int height = Math.round(width * 1443F / 2048F);
        int margin = 8;
        int x = context.guiWidth() - width - margin;
        int y = margin;

        context.pose().pushMatrix();
        context.pose().translate(x, y);
        // After translating to the corner, this scale maps the 2048x1443 source drawn at the
        // origin onto exactly width by height GUI units.
        context.pose().scale(width / 2048f, height / 1443f);
        context.blit(
            RenderPipelines.GUI_TEXTURED,
            playStation ? PLAYSTATION : XBOX,
            0,
            0,
            0.0f,
            0.0f,
            2048,
            1443,
            2048,
            1443
        );
        context.pose().popMatrix();

        // Called after popMatrix, so LIVE receives the box in unscaled GUI coordinates.
        LIVE.render(context, ControllerPlay.controller.visualState(), x, y, width, height, playStation);
    }
}
