// Stand-in for Minecraft's TabNavigationBar (see README): a row of tab buttons, one selected; a click or
// selectTab selects one and focuses it.
package net.minecraft.client.gui.components.tabs;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.TabButton;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.input.MouseButtonEvent;

/**
 * No key handling of its own: Minecraft's bar also switches tabs with Ctrl+Tab and Ctrl+number
 * keys.
 */
public class TabNavigationBar implements ContainerEventHandler, Renderable {
    private final List<TabButton> tabs;
    private GuiEventListener focusedChild;
    private boolean focused;

    public TabNavigationBar(List<TabButton> tabs) {
        this.tabs = List.copyOf(tabs);
        if (!this.tabs.isEmpty()) this.tabs.get(0).setSelected(true);
    }

    @Override public List<TabButton> children() { return tabs; }

    /**
     * playClickSound is ignored and no tab manager is told, so only the selected flags and focus
     * change; Minecraft also plays the click sound and shows the chosen tab.
     */
    public void selectTab(int index, boolean playClickSound) {
        for (int i = 0; i < tabs.size(); i++) tabs.get(i).setSelected(i == index);
        setFocused(tabs.get(index));
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).mouseClicked(event, doubleClick)) {
                selectTab(i, true);
                return true;
            }
        }
        return false;
    }

    @Override public GuiEventListener getFocused() { return focusedChild; }

    @Override
    public void setFocused(GuiEventListener child) {
        if (focusedChild != null && focusedChild != child) focusedChild.setFocused(false);
        focusedChild = child;
        if (child != null) child.setFocused(true);
    }

    /** Taking focus focuses the selected tab; losing it unfocuses the tabs. */
    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
        if (!focused) setFocused((GuiEventListener) null);
        else for (TabButton tab : tabs) if (tab.isSelected()) setFocused(tab);
    }

    @Override public boolean isFocused() { return focused; }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) { return getRectangle().containsPoint(mouseX, mouseY); }

    @Override
    public ScreenRectangle getRectangle() {
        if (tabs.isEmpty()) return ScreenRectangle.empty();
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
        for (TabButton tab : tabs) {
            left = Math.min(left, tab.getX());
            top = Math.min(top, tab.getY());
            right = Math.max(right, tab.getX() + tab.getWidth());
            bottom = Math.max(bottom, tab.getY() + tab.getHeight());
        }
        return new ScreenRectangle(left, top, right - left, bottom - top);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (TabButton tab : tabs) tab.extractRenderState(graphics, mouseX, mouseY, delta);
    }
}
