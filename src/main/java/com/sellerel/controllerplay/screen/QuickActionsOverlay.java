/*
 * Draws a controller utility ring on the HUD. While the ring is open, a chamfered card for each
 * QuickAction sits around a round stick pad whose knob follows the right stick; otherwise a
 * progress bar appears while a drop is being held. register hooks render into the HUD, and render
 * reads the shared ControllerPlay.controller state to choose between the two views. drawPreview
 * lets other code draw the same ring with a fixed selection. draw pushes a translated and scaled
 * pose, so every coordinate inside it is relative to the ring centre in unscaled units, and it
 * pops that pose before returning.
 */
package com.sellerel.controllerplay.screen;

import com.sellerel.controllerplay.ControllerPlay;
import com.sellerel.controllerplay.input.QuickAction;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class QuickActionsOverlay {
    private QuickActionsOverlay() {
    }

    public static void register() {
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("controllerplay", "quick_actions"),
                QuickActionsOverlay::render);
    }

    private static void render(GuiGraphicsExtractor context, DeltaTracker tickCounter) {
        Minecraft client = Minecraft.getInstance();
        // Nothing is drawn without a player, while any screen is open, or before the controller
        // exists. A hidden HUD also suppresses drawing, except that an open ring still shows.
        if (client.player == null || client.gui.screen() != null ||
                ControllerPlay.controller == null ||
                (client.gui.hud.isHidden() && !ControllerPlay.controller.quickActionsOpen())) {
            return;
        }

        if (ControllerPlay.controller.quickActionsOpen()) {
            draw(context, ControllerPlay.controller.quickActionSelection(),
                    ControllerPlay.controller.visualState().rightX(),
                    ControllerPlay.controller.visualState().rightY());
        } else {
            float progress = ControllerPlay.controller.dropHoldProgress();
            // Progress at or below 0.08 draws nothing, so the bar only appears once the hold
            // passes that fraction.
            if (progress > 0.08f) {
                drawDropHold(context, progress);
            }
        }
    }

    public static void drawPreview(GuiGraphicsExtractor context, QuickAction selected) {
        // With no selection the knob sits centred. Otherwise it is pushed 0.82 of the way toward
        // the selected direction, for example round(0.82 * 22) = 18 pixels right for a direction
        // of (1, 0).
        draw(context, selected, selected == null ? 0 : selected.directionX * 0.82f,
                selected == null ? 0 : selected.directionY * 0.82f);
    }

    private static void draw(GuiGraphicsExtractor context, QuickAction selected, float stickX, float stickY) {
        Minecraft client = Minecraft.getInstance();
        int cx = context.guiWidth() / 2;
        int cy = GuiSizing.quickActionsCenterY(context.guiHeight());
        // Scale is the smaller of width/480 and height/340, clamped to 0.68..1. A 320x240 GUI
        // gives min(0.667, 0.706) = 0.667, which is raised to 0.68.
        float scale = Math.max(0.68f, Math.min(1f, Math.min(context.guiWidth() / 480f, context.guiHeight() / 340f)));

        context.pose().pushMatrix();
        context.pose().translate(cx, cy);
        context.pose().scale(scale, scale);

        for (QuickAction action : QuickAction.values()) {
            // Straight directions sit farther out than diagonals: (1, 0) centres its card at (154,
            // 0), (0, -1) at (0, -100), and (1, 1) at (112, 72). The card is then offset by half
            // of its 118x26 size.
            int cardCenterX = action.directionX * (action.directionY == 0 ? 154 : 112);
            int cardCenterY = action.directionY * (action.directionX == 0 ? 100 : 72);
            card(context, cardCenterX - 59, cardCenterY - 13, 118, 26, action, selected);
        }

        fillCircle(context, 0, 2, 45, 0x78000000);
        fillCircle(context, 0, 0, 43, 0xF0141617);
        fillCircle(context, 0, 0, 34, 0xF0212526);
        context.fill(-26, 0, 27, 1, 0xFF4B5052);
        context.fill(0, -26, 1, 27, 0xFF4B5052);

        // Stick values are scaled by 22 pixels, so a full deflection of 1 keeps the knob inside
        // the 34-pixel inner disc.
        int knobX = Math.round(stickX * 22f);
        int knobY = Math.round(stickY * 22f);
        fillCircle(context, knobX, knobY, 7, selected == null ? 0xFF969C9E : 0xFFDFE3E4);
        fillCircle(context, knobX, knobY, 4, selected == null ? 0xFF3E4446 : 0xFF697173);

        String title = selected == null ? "UTILITY RING" : selected.label.toUpperCase();
        context.centeredText(client.font, title, 0, 130, 0xFFF0F1F1);
        context.centeredText(client.font, "RIGHT STICK  •  RELEASE TO USE",
                0, 143, 0xFFA4AAAC);

        context.pose().popMatrix();
    }

    private static void card(GuiGraphicsExtractor context, int x, int y, int width, int height,
            QuickAction action, QuickAction selected) {
        // The selected card gets a lighter edge and face plus an underline bar. The darker chamfer
        // offset by (2, 3) is its shadow.
        boolean active = action == selected;
        int edge = active ? 0xFFE0E3E4 : 0xFF62686A;
        int face = active ? 0xF044494B : 0xE51B1E1F;
        chamfered(context, x + 2, y + 3, x + width + 2, y + height + 3, 5, 0x58000000);
        chamfered(context, x, y, x + width, y + height, 5, edge);
        chamfered(context, x + 1, y + 1, x + width - 1, y + height - 1, 4, face);

        if (active) {
            context.fill(x + 7, y + height - 3, x + width - 7, y + height - 1, 0xFFBFC5C6);
        }

        String arrow = directionArrow(action.directionX, action.directionY);
        Font font = Minecraft.getInstance().font;
        // The key badge is the key text width plus 8 pixels, and the label is trimmed to the width
        // left after the badge, arrow and padding.
        int keyWidth = font.width(action.key) + 8;
        context.text(font, arrow, x + 8, y + 9, active ? 0xFFFFFFFF : 0xFFB9BDBE, true);
        context.text(font, font.plainSubstrByWidth(action.label, width - keyWidth - 30),
                x + 22, y + 9, active ? 0xFFFFFFFF : 0xFFD3D6D7, false);

        chamfered(context, x + width - keyWidth - 4, y + 6, x + width - 4, y + height - 6, 2,
                active ? 0xFF747B7D : 0xFF34393A);
        context.centeredText(font, action.key, x + width - 4 - keyWidth / 2, y + 9,
                active ? 0xFFFFFFFF : 0xFFBFC4C5);
    }

    private static String directionArrow(int x, int y) {
        if (x == 0) {
            return y < 0 ? "↑" : "↓";
        }
        if (y == 0) {
            return x < 0 ? "←" : "→";
        }
        if (x < 0) {
            return y < 0 ? "↖" : "↙";
        }
        return y < 0 ? "↗" : "↘";
    }

    private static void drawDropHold(GuiGraphicsExtractor context, float progress) {
        int width = 156;
        int height = 28;
        int x = (context.guiWidth() - width) / 2;
        int y = context.guiHeight() - 54;

        chamfered(context, x, y, x + width, y + height, 5, 0xE7191C1D);
        context.fill(x + 5, y + height - 5, x + width - 5, y + height - 3, 0xFF34393A);
        // The fill grows across the 146-pixel inner track: progress 0.5 fills round(73) = 73
        // pixels. The label changes once progress reaches 1.
        context.fill(x + 5, y + height - 5, x + 5 + Math.round((width - 10) * progress),
                y + height - 3, 0xFFD5DADB);

        Font font = Minecraft.getInstance().font;
        context.centeredText(font, progress >= 1f ? "DROP STACK" : "HOLD • DROP STACK",
                x + width / 2, y + 8, 0xFFF0F1F1);
    }

    /**
     * Fills a rectangle with its corners cut diagonally by cut pixels. The middle band spans
     * top+cut to bottom-cut, and each row above and below it is inset by cut - row, so with cut 5
     * the outermost rows are inset 5.
     */
    private static void chamfered(GuiGraphicsExtractor context, int left, int top, int right, int bottom,
            int cut, int color) {
        context.fill(left, top + cut, right, bottom - cut, color);
        for (int row = 0; row < cut; row++) {
            int inset = cut - row;
            context.fill(left + inset, top + row, right - inset, top + row + 1, color);
            context.fill(left + inset, bottom - row - 1, right - inset, bottom - row, color);
        }
    }

    private static void fillCircle(GuiGraphicsExtractor context, int cx, int cy, int radius, int color) {
        for (int row = -radius; row <= radius; row++) {
            // Each row spans floor(sqrt(r² - row²)) pixels on either side of the centre. Radius 7
            // gives a 15-pixel row through the centre and a single pixel at the top and bottom.
            int half = (int) Math.sqrt(radius * radius - row * row);
            context.fill(cx - half, cy + row, cx + half + 1, cy + row + 1, color);
        }
    }
}
