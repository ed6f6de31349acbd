// Stand-in for Minecraft's AbstractWidget (see README): a rectangle with a message, shown while visible, usable
// while active, with hover and focus flags.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener, Renderable {
    private int x;
    private int y;
    protected int width;
    protected int height;
    public boolean visible = true;
    public boolean active = true;
    protected boolean isHovered;
    private boolean focused;
    private Component message;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        if (!visible) return;
        // Hover here comes from isMouseOver, so an inactive widget never counts as hovered and the
        // scissor is not consulted, whereas Minecraft's widget takes hover from the rectangle
        // alone, limited to the current scissor.
        isHovered = isMouseOver(mouseX, mouseY);
        extractWidgetRenderState(graphics, mouseX, mouseY, delta);
    }

    protected abstract void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta);

    protected abstract void updateWidgetNarration(NarrationElementOutput output);

    protected void defaultButtonNarrationText(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, message);
    }

    /** A left click inside an active, visible widget is taken. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // No sound is played here, whereas Minecraft's widget plays the button click sound when it
        // takes a click.
        return event.button() == 0 && isMouseOver(event.x(), event.y());
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double deltaX, double deltaY) {
        if (event.button() != 0 || !active || !visible) return false;
        onDrag(event, deltaX, deltaY);
        return true;
    }

    protected void onDrag(MouseButtonEvent event, double deltaX, double deltaY) {}

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return active && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public boolean isHovered() { return isHovered; }

    @Override public boolean isFocused() { return focused; }

    @Override public void setFocused(boolean focused) { this.focused = focused; }

    @Override public ScreenRectangle getRectangle() { return new ScreenRectangle(x, y, width, height); }

    public int getX() { return x; }

    public int getY() { return y; }

    public void setX(int x) { this.x = x; }

    public void setY(int y) { this.y = y; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public void setWidth(int width) { this.width = width; }

    public Component getMessage() { return message; }

    public void setMessage(Component message) { this.message = message; }

    @Override public String toString() { return getClass().getSimpleName() + " \"" + message.getString() + "\""; }
}
