/*
 * Provides a flat-styled button with three modes: a plain or caption-and-value button, a row with
 * a controller glyph, and a horizontal slider. Text comes from suppliers that are read on every
 * draw, so the owner can change the underlying state and the button shows it without being
 * rebuilt. The message used for narration is rebuilt only by refreshMessage. In slider mode a
 * click or drag sets the value through sliderChange without committing. Releasing the mouse,
 * pressing the button or a step key then runs sliderCommit.
 */
package com.sellerel.controllerplay.screen;

import java.util.function.BooleanSupplier;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

final class StudioButton extends AbstractButton {
    private final Runnable action;
    private final BooleanSupplier selected;
    private final Supplier<String> caption;
    private final Supplier<String> detail;
    private final IntSupplier glyph;
    private final BooleanSupplier playStation;
    private final DoubleSupplier sliderValue;
    private final DoubleConsumer sliderChange;
    private final double sliderMin;
    private final double sliderMax;
    private final double sliderStep;
    private final Runnable sliderCommit;
    /**
     * This flag is only ever set in slider mode, which lets mouseReleased run sliderCommit without
     * a null check.
     */
    private boolean sliderDragging;

    /**
     * Shows a fixed title with no detail and no glyph, drawn centred.
     */
    StudioButton(int x, int y, int width, int height, String title, Runnable action, BooleanSupplier selected) {
        this(x, y, width, height, () -> title, null, null, () -> false, action, selected);
    }

    StudioButton(int x, int y, int width, int height, Supplier<String> caption,
            Supplier<String> detail, Runnable action, BooleanSupplier selected) {
        this(x, y, width, height, caption, detail, null, () -> false, action, selected);
    }

    /**
     * This is the non-slider mode. glyph may be null, and the glyph row is drawn only when detail
     * is also non-null.
     */
    StudioButton(int x, int y, int width, int height, Supplier<String> caption,
            Supplier<String> detail, IntSupplier glyph, BooleanSupplier playStation,
            Runnable action, BooleanSupplier selected) {
        // The message starts as the caption alone. refreshMessage then appends ": detail" when a
        // detail supplier exists.
        super(x, y, width, height, Component.literal(caption.get()));
        this.action = action;
        this.selected = selected;
        this.caption = caption;
        this.detail = detail;
        this.glyph = glyph;
        this.playStation = playStation;
        this.sliderValue = null;
        this.sliderChange = null;
        this.sliderStep = 0;
        this.sliderMax = 0;
        this.sliderMin = 0;
        this.sliderCommit = null;
        refreshMessage();
    }

    /**
     * This is slider mode. detail must be non-null, because the track bounds and the drawn value
     * both read it.
     */
    StudioButton(int x, int y, int width, int height, Supplier<String> caption, Supplier<String> detail,
            DoubleSupplier sliderValue, DoubleConsumer sliderChange, double sliderMin, double sliderMax,
            double sliderStep, Runnable sliderCommit) {
        super(x, y, width, height, Component.literal(caption.get()));
        // Pressing the button steps the value up by one step, wrapping past the maximum, and
        // commits.
        this.action = () -> adjustSlider(sliderStep, true);
        this.selected = () -> false;
        this.caption = caption;
        this.detail = detail;
        this.glyph = null;
        this.playStation = () -> false;
        this.sliderValue = sliderValue;
        this.sliderChange = sliderChange;
        this.sliderMin = sliderMin;
        this.sliderMax = sliderMax;
        this.sliderStep = sliderStep;
        this.sliderCommit = sliderCommit;
        refreshMessage();
    }

    void refreshMessage() {
        setMessage(Component.literal(caption.get() + (detail == null ? "" : ": " + detail.get())));
    }

    @Override
    public void onPress(InputWithModifiers input) {
        action.run();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (sliderValue != null && event.button() == 0 && active && visible &&
                isMouseOver(event.x(), event.y())) {
            sliderDragging = true;
            // A click left of the track, on the caption, steps up without committing. A click on
            // the track jumps to that position. Both are committed on release.
            if (event.x() < sliderLeft()) {
                adjustSlider(sliderStep, false);
            } else {
                updateSlider(event.x());
            }
            return true;
        }
        // Non-slider buttons fall back to normal press handling.
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    protected void onDrag(MouseButtonEvent event, double deltaX, double deltaY) {
        if (sliderDragging) {
            updateSlider(event.x());
        } else {
            super.onDrag(event, deltaX, deltaY);
        }
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (sliderDragging && event.button() == 0) {
            sliderDragging = false;
            sliderCommit.run();
            return true;
        }
        return super.mouseReleased(event);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Key code 80 steps down and 79 steps up, and each commits at once. Any other key goes to
        // the default handling.
        if (sliderValue != null && (event.key() == 80 || event.key() == 79)) {
            adjustSlider(event.key() == 80 ? -sliderStep : sliderStep, true);
            return true;
        }
        return super.keyPressed(event);
    }

    private void updateSlider(double mouseX) {
        double ratio = Math.max(0, Math.min(1, (mouseX - sliderLeft()) / Math.max(1, sliderRight() - sliderLeft())));
        double raw = sliderMin + ratio * (sliderMax - sliderMin);
        // Snaps to the step grid counted from the minimum, then clamps. With min 0, max 1, step
        // 0.05 and a track from 100 to 200, a mouse x of 163 gives ratio 0.63, which is 12.6
        // steps, rounded to 13, so 0.65.
        double value = sliderMin + Math.round((raw - sliderMin) / sliderStep) * sliderStep;
        sliderChange.accept(Math.max(sliderMin, Math.min(sliderMax, value)));
        refreshMessage();
    }

    private void adjustSlider(double amount, boolean commit) {
        double value = sliderValue.getAsDouble() + amount;
        // Stepping wraps around: going past the maximum lands on the minimum, and going below the
        // minimum lands on the maximum. The 0.0001 tolerance keeps a value that is only a rounding
        // error past a bound from wrapping, and the clamp then pins it.
        if (value > sliderMax + 0.0001) {
            value = sliderMin;
        }
        if (value < sliderMin - 0.0001) {
            value = sliderMax;
        }
        sliderChange.accept(Math.max(sliderMin, Math.min(sliderMax, value)));
        refreshMessage();
        if (commit) {
            sliderCommit.run();
        }
    }

    /**
     * The track starts at half the width, but never closer than 94 pixels to the left edge. A
     * 300-wide button starts it at x + 150, and a 150-wide one at x + 94.
     */
    private int sliderLeft() {
        return getX() + Math.max(94, width / 2);
    }

    /**
     * The track ends 12 pixels before the value text, but stays at least 24 pixels long when that
     * text is wide.
     */
    private int sliderRight() {
        Font font = Minecraft.getInstance().font;
        int valueWidth = font.width(detail.get());
        return Math.max(sliderLeft() + 24, getX() + width - valueWidth - 12);
    }

    protected void extractContents(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        boolean chosen = selected.getAsBoolean();
        // Colours are picked in priority order: inactive, then selected, then hovered or focused,
        // then idle.
        int edge = !active ? 0xFF303030 :
                chosen ? 0xFFB8B8B8 :
                        isHovered() || isFocused() ? 0xFF777777 : 0xFF424242;
        int fill = !active ? 0xFF202020 :
                chosen ? 0xFF444444 :
                        isHovered() || isFocused() ? 0xFF363636 : 0xFF292929;

        context.fill(getX(), getY(), getX() + width, getY() + height, edge);
        context.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, fill);

        Font font = Minecraft.getInstance().font;
        if (sliderValue != null) {
            int centerY = getY() + height / 2;
            int left = sliderLeft();
            int right = sliderRight();
            double ratio = (sliderValue.getAsDouble() - sliderMin) / (sliderMax - sliderMin);
            // The value's ratio is clamped to 0..1, so an out-of-range value still puts the knob
            // on the track.
            int knob = left + (int) Math.round(Math.max(0, Math.min(1, ratio)) * (right - left));
            String value = detail.get();
            context.text(font, font.plainSubstrByWidth(caption.get(), Math.max(20, left - getX() - 10)),
                    getX() + 6, centerY - 4, 0xFFD7D7D7, false);
            context.fill(left, centerY - 1, right + 1, centerY + 1, 0xFF55595A);
            context.fill(left, centerY - 1, knob + 1, centerY + 1, 0xFFB8BDBE);
            context.fill(knob - 2, centerY - 5, knob + 3, centerY + 6, 0xFFE1E3E3);
            context.text(font, value, getX() + width - 6 - font.width(value), centerY - 4,
                    0xFFE1E3E3, false);
        } else if (detail == null) {
            context.centeredText(font,
                    Component.literal(font.plainSubstrByWidth(caption.get(), width - 10)),
                    getX() + width / 2, getY() + (height - 8) / 2,
                    !active ? 0xFF696969 : chosen ? 0xFFF0F0F0 : 0xFFD0D0D0);
        } else if (glyph != null) {
            ControlGlyphRenderer.draw(context, glyph.getAsInt(), playStation.getAsBoolean(),
                    getX() + 17, getY() + height / 2, 24);
            // While the detail reads as a "Press a controller" prompt, it replaces the caption.
            // The text turns a highlighted colour when the button is selected.
            String line = detail.get().startsWith("Press a controller") ? detail.get() : caption.get();
            context.text(font, font.plainSubstrByWidth(line, width - 40),
                    getX() + 34, getY() + (height - 8) / 2,
                    chosen ? 0xFFF2E08A : 0xFFD7D7D7, false);
        } else {
            // Otherwise the value is right-aligned and trimmed to the larger of 30 pixels and half
            // the width minus 8. The caption gets the space that remains.
            String value = font.plainSubstrByWidth(detail.get(), Math.max(30, width / 2 - 8));
            int valueWidth = font.width(value);
            context.text(font,
                    font.plainSubstrByWidth(caption.get(), Math.max(24, width - valueWidth - 20)),
                    getX() + 6, getY() + (height - 8) / 2, 0xFFD0D0D0, false);
            context.text(font, value, getX() + width - 6 - valueWidth,
                    getY() + (height - 8) / 2, 0xFFBFC3C4, false);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput builder) {
        defaultButtonNarrationText(builder);
    }
}
