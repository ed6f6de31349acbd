// Stand-in for Minecraft's AbstractSliderButton (see README): a value from 0 to 1 set by clicking or dragging
// along it; Enter switches arrow-key editing on and off, and while on, Left and Right step the value.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Pressing and letting go makes no sound in this stub, whereas Minecraft's slider plays the button
 * click sound when the mouse button is released.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;
    private boolean canChangeValue;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!active || !visible) return false;
        int key = event.key();
        if (key == 40 || key == 44 || key == 88) {
            canChangeValue = !canChangeValue;
            return true;
        }
        if (canChangeValue && (key == 80 || key == 79)) {
            setValue(value + (key == 80 ? -1.0 : 1.0) / Math.max(1, width - 8));
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!super.mouseClicked(event, doubleClick)) return false;
        setValueFromMouse(event.x());
        return true;
    }

    @Override
    protected void onDrag(MouseButtonEvent event, double deltaX, double deltaY) { setValueFromMouse(event.x()); }

    @Override
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        if (!focused) canChangeValue = false;
    }

    private void setValueFromMouse(double mouseX) { setValue((mouseX - (getX() + 4)) / Math.max(1, width - 8)); }

    private void setValue(double newValue) {
        double old = value;
        value = Math.max(0.0, Math.min(1.0, newValue));
        if (old != value) applyValue();
        updateMessage();
    }

    /**
     * The track and knob are plain fills in fixed colours, with an 8-pixel knob. Minecraft's
     * slider draws them from its GUI sprites instead.
     */
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF303030);
        int knob = getX() + (int) (value * (width - 8));
        graphics.fill(knob, getY(), knob + 8, getY() + height, isFocused() || isHovered() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.centeredText(Minecraft.getInstance().font, getMessage(),
                getX() + width / 2, getY() + (height - 8) / 2, 0xFFFFFFFF);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) { defaultButtonNarrationText(output); }
}
