/*
 * A toggle button that draws a row of four controller face-button glyphs, in PlayStation or Xbox
 * artwork, inside a framed panel. Pressing it runs the supplied action. The supplied selected
 * check is read on every frame, so the frame and underline follow external state without the
 * button storing it.
 */
package com.sellerel.controllerplay.screen;

import java.util.function.BooleanSupplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

final class FaceLayoutButton extends AbstractButton {
    /**
     * These are the glyph ids drawn left to right. The loop below spaces them as four equal cells,
     * so changing the count also needs the four-cell layout maths updated.
     */
    private static final int[] FACE_BUTTONS = {0, 1, 2, 3};
    private final boolean playStation;
    private final Runnable action;
    private final BooleanSupplier selected;

    FaceLayoutButton(int x, int y, int w, int h, boolean playStation,
                     Runnable action, BooleanSupplier selected) {
        super(x, y, w, h, Component.literal(playStation
                ? "PlayStation button layout" : "Xbox button layout"));
        this.playStation = playStation;
        this.action = action;
        this.selected = selected;
    }

    @Override
    public void onPress(InputWithModifiers e) { action.run(); }

    @Override
    protected void extractContents(GuiGraphicsExtractor g, int mx, int my, float delta) {
        boolean on = selected.getAsBoolean();
        boolean hot = isHovered() || isFocused();
        int x = getX();
        int y = getY();
        int right = x + width;
        int bottom = y + height;
        // The two offset outer fills leave 2-pixel notches at each corner to give a stepped,
        // rounded outline. The outline colour is picked by selection first, then by hover or
        // focus.
        g.fill(x + 2, y, right - 2, bottom, on ? 0xFFB7BDC0 : hot ? 0xFF73787A : 0xFF45494B);
        g.fill(x, y + 2, right, bottom - 2, on ? 0xFFB7BDC0 : hot ? 0xFF73787A : 0xFF45494B);
        g.fill(x + 2, y + 1, right - 2, bottom - 1, on ? 0xFF34383A : 0xFF202324);
        g.fill(x + 1, y + 3, right - 1, bottom - 3, on ? 0xFF34383A : 0xFF202324);
        g.fill(x + 4, y + 3, right - 4, bottom - 3, 0xFF151718);
        int size = Math.min(22, height - 4);
        // Worked example: width 120 and height 26 give size 22 and (120 - 88) / 5 = 6, clamped to
        // a gap of 4. totalW is then 100, and the glyph centres fall at x+21, x+47, x+73 and x+99.
        int minGap = Math.max(1, Math.min(4, (width - size * 4) / 5));
        int totalW = size * 4 + minGap * 3;
        int start = x + (width - totalW) / 2 + size / 2;
        int cy = y + height / 2;
        for (int i = 0; i < FACE_BUTTONS.length; i++)
            ControlGlyphRenderer.draw(g, FACE_BUTTONS[i], playStation, start + i * (size + minGap), cy, size);
        if (on) g.fill(x + 8, bottom - 2, right - 8, bottom - 1, 0xFFE1E4E5);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput out) {
        defaultButtonNarrationText(out);
    }
}
