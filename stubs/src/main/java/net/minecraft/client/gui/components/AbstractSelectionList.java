// Stand-in for Minecraft's AbstractSelectionList (see README): a scrolling list of equal-height rows with one
// selected entry and one focused entry. Row i's top is y + 4 - scroll + i * defaultEntryHeight; rows are
// getRowWidth() wide and centred. Up and Down move the selection; at either end they are left to the screen.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget
        implements ContainerEventHandler {
    protected final int defaultEntryHeight;
    private final List<E> entries = new ArrayList<>();
    private E selected;
    private GuiEventListener focusedEntry;
    private double scrollAmount;

    public AbstractSelectionList(int x, int y, int width, int height, int defaultEntryHeight) {
        super(x, y, width, height, Component.literal(""));
        this.defaultEntryHeight = defaultEntryHeight;
    }

    @Override public List<E> children() { return entries; }

    public void addEntry(E entry) {
        entry.list = this;
        entries.add(entry);
    }

    public E getSelected() { return selected; }

    public void setSelected(E entry) { this.selected = entry; }

    @Override public GuiEventListener getFocused() { return focusedEntry; }

    @Override
    public void setFocused(GuiEventListener entry) {
        if (focusedEntry != null && focusedEntry != entry) focusedEntry.setFocused(false);
        focusedEntry = entry;
        if (entry != null) entry.setFocused(true);
    }

    public double scrollAmount() { return scrollAmount; }

    public void setScrollAmount(double amount) { scrollAmount = Math.max(0, Math.min(maxScrollAmount(), amount)); }

    public int maxScrollAmount() { return Math.max(0, 4 + entries.size() * defaultEntryHeight - height); }

    protected int getRowTop(int index) { return getY() + 4 - (int) scrollAmount + index * defaultEntryHeight; }

    public int getRowLeft() { return getX() + width / 2 - getRowWidth() / 2; }

    /**
     * Capped at the list's width in this stub, whereas Minecraft's list returns 220 whatever its
     * width, so in a list narrower than 220 the row width and getRowLeft differ from the game.
     */
    public int getRowWidth() { return Math.min(220, width); }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!isMouseOver(event.x(), event.y())) return false;
        ContainerEventHandler.super.mouseClicked(event, doubleClick);
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) { return ContainerEventHandler.super.mouseReleased(event); }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double deltaX, double deltaY) {
        return ContainerEventHandler.super.mouseDragged(event, deltaX, deltaY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        setScrollAmount(scrollAmount - verticalAmount * defaultEntryHeight / 2.0);
        return true;
    }

    /** The focused entry first; then Up (82) and Down (81) select and focus the neighbouring entry. */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (ContainerEventHandler.super.keyPressed(event)) return true;
        if (event.key() != 81 && event.key() != 82 || entries.isEmpty()) return false;
        int current = entries.indexOf(selected);
        int next = current < 0 ? 0 : current + (event.key() == 81 ? 1 : -1);
        if (next < 0 || next >= entries.size() || next == current) return false;
        setSelected(entries.get(next));
        setFocused(entries.get(next));
        int top = getRowTop(next);
        if (top < getY()) setScrollAmount(scrollAmount + top - getY());
        else if (top + defaultEntryHeight > getY() + height) setScrollAmount(scrollAmount + top + defaultEntryHeight - getY() - height);
        return true;
    }

    @Override
    public boolean keyReleased(KeyEvent event) { return ContainerEventHandler.super.keyReleased(event); }

    @Override
    public boolean charTyped(CharacterEvent event) { return ContainerEventHandler.super.charTyped(event); }

    /**
     * Only the selection frame and the entries are drawn, clipped to the list. Minecraft's list
     * also draws a scrollbar when the content is taller than the list, which this stub never
     * draws.
     */
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.enableScissor(getX(), getY(), getX() + width, getY() + height);
        for (E entry : entries) {
            ScreenRectangle row = entry.getRectangle();
            if (row.bottom() <= getY() || row.top() >= getY() + height) continue;
            if (entry == selected) {
                graphics.fill(row.left(), row.top(), row.right(), row.bottom(), isFocused() ? 0xFFFFFFFF : 0xFF808080);
                graphics.fill(row.left() + 1, row.top() + 1, row.right() - 1, row.bottom() - 1, 0xFF000000);
            }
            entry.extractContent(graphics, mouseX, mouseY, entry.isMouseOver(mouseX, mouseY), delta);
        }
        graphics.disableScissor();
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {}

    /** One row; a left click on it selects it. */
    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        AbstractSelectionList<E> list;
        private boolean focused;

        public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered,
                float delta);

        @Override
        @SuppressWarnings("unchecked")
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            if (event.button() != 0 || !isMouseOver(event.x(), event.y())) return false;
            list.setSelected((E) this);
            return true;
        }

        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            return list.isMouseOver(mouseX, mouseY) && getRectangle().containsPoint(mouseX, mouseY);
        }

        @Override
        public ScreenRectangle getRectangle() {
            return new ScreenRectangle(list.getRowLeft(), list.getRowTop(list.children().indexOf(this)),
                    list.getRowWidth(), list.defaultEntryHeight);
        }

        @Override public boolean isFocused() { return focused; }

        @Override public void setFocused(boolean focused) { this.focused = focused; }
    }
}
