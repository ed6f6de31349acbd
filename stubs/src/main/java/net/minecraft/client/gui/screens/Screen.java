// Stand-in for Minecraft's Screen (see README): only what the mod calls, with plain state. Holds its size, the
// client and font, its children and what it draws. Keys go to the focused child first; what is left: Escape
// (41) closes, the arrows (79-82) move focus to the nearest usable child that way.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen implements ContainerEventHandler, Renderable {
    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() { return title; }

    /** Sizes the screen, drops its widgets and builds them again with init(). */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    protected void init() {}

    public void tick() {}

    public void removed() {}

    public void onClose() { minecraft.gui.setScreen(null); }

    public boolean shouldCloseOnEsc() { return true; }

    @Override public List<? extends GuiEventListener> children() { return children; }

    /**
     * Adds the widget to the drawn list and the children only; Minecraft also registers it for
     * narration.
     */
    public <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return addWidget(widget);
    }

    public <T extends GuiEventListener> T addWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public void removeWidget(GuiEventListener widget) {
        if (widget instanceof Renderable renderable) renderables.remove(renderable);
        children.remove(widget);
        if (focused == widget) setFocused(null);
    }

    protected void clearWidgets() {
        setFocused(null);
        renderables.clear();
        children.clear();
    }

    protected void setInitialFocus(GuiEventListener listener) { setFocused(listener); }

    @Override public GuiEventListener getFocused() { return focused; }

    @Override
    public void setFocused(GuiEventListener listener) {
        if (focused != null && focused != listener) focused.setFocused(false);
        focused = listener;
        if (listener != null) listener.setFocused(true);
    }

    @Override public boolean isFocused() { return true; }

    @Override public void setFocused(boolean focused) {}

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (ContainerEventHandler.super.keyPressed(event)) return true;
        if (event.key() == 41 && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        // Tab and Shift+Tab move no focus here, unlike Minecraft, which also cycles focus with
        // Tab.
        return event.key() >= 79 && event.key() <= 82 && moveFocus(event.key());
    }

    /**
     * Focuses the usable child whose centre lies that way from the focused one, nearest along that axis with
     * sideways distance counting double; with nothing focused, the first usable child.
     */
    private boolean moveFocus(int key) {
        List<GuiEventListener> usable = new ArrayList<>();
        for (GuiEventListener child : children) {
            ScreenRectangle box = child.getRectangle();
            if (box.width() > 0 && box.height() > 0
                    && (!(child instanceof AbstractWidget widget) || widget.visible && widget.active)) usable.add(child);
        }
        if (focused == null || !usable.contains(focused)) {
            if (usable.isEmpty()) return false;
            setFocused(usable.get(0));
            return true;
        }
        ScreenRectangle from = focused.getRectangle();
        double fromX = from.left() + from.width() / 2.0, fromY = from.top() + from.height() / 2.0;
        GuiEventListener best = null;
        double bestScore = Double.MAX_VALUE;
        for (GuiEventListener child : usable) {
            ScreenRectangle box = child.getRectangle();
            double dx = box.left() + box.width() / 2.0 - fromX, dy = box.top() + box.height() / 2.0 - fromY;
            double along = switch (key) {
                case 79 -> dx;
                case 80 -> -dx;
                case 81 -> dy;
                default -> -dy;
            };
            double sideways = key == 79 || key == 80 ? Math.abs(dy) : Math.abs(dx);
            if (child == focused || along <= 0) continue;
            double score = along + 2 * sideways;
            if (score < bestScore) {
                bestScore = score;
                best = child;
            }
        }
        if (best == null) return false;
        setFocused(best);
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (Renderable renderable : List.copyOf(renderables)) renderable.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    /** Drawn before extractRenderState each frame. */
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        extractBlurredBackground(graphics);
    }

    /** The menu blur, standing in as a dark fill over the whole screen. */
    protected void extractBlurredBackground(GuiGraphicsExtractor graphics) {
        graphics.fill(0, 0, width, height, 0x80000000);
    }
}
