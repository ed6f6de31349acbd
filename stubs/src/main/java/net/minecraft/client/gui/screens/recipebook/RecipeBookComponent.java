// Stand-in for Minecraft's RecipeBookComponent (see README): the recipe book beside a container, shown or hidden;
// while shown its search box, craftable filter, category tabs and page take input and are drawn.
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class RecipeBookComponent<T extends AbstractContainerMenu> implements ContainerEventHandler, Renderable {
    protected final T menu;
    private final List<RecipeBookTabButton> tabButtons = new ArrayList<>();
    private final RecipeBookPage recipeBookPage = new RecipeBookPage();
    private EditBox searchBox;
    private CycleButton<Boolean> filterButton;
    private boolean visible;
    private int left;
    private int top;
    private GuiEventListener focusedChild;
    private boolean focused;

    public RecipeBookComponent(T menu) {
        this.menu = menu;
    }

    /** Lays the book out with its top left at (left, top). */
    public void init(int left, int top, Font font) {
        this.left = left;
        this.top = top;
        searchBox = new EditBox(font, left + 25, top + 13, 81, 14, Component.literal("Search"));
        filterButton = new CycleButton<>(left + 110, top + 12, 26, 16, Component.literal("Craftable"),
                List.of(false, true), false);
        recipeBookPage.init(left, top);
        focusedChild = null;
    }

    public boolean isVisible() { return visible; }

    public void toggleVisibility() {
        visible = !visible;
        if (!visible) setFocused((GuiEventListener) null);
    }

    @Override
    public List<AbstractWidget> children() {
        List<AbstractWidget> children = new ArrayList<>();
        if (!visible || searchBox == null) return children;
        children.add(searchBox);
        children.add(filterButton);
        children.addAll(tabButtons);
        children.addAll(recipeBookPage.widgets());
        return children;
    }

    @Override public GuiEventListener getFocused() { return focusedChild; }

    @Override
    public void setFocused(GuiEventListener child) {
        if (focusedChild != null && focusedChild != child) focusedChild.setFocused(false);
        focusedChild = child;
        if (child != null) child.setFocused(true);
    }

    @Override public boolean isFocused() { return focused; }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
        if (!focused) setFocused((GuiEventListener) null);
    }

    @Override
    public ScreenRectangle getRectangle() { return visible ? new ScreenRectangle(left, top, 147, 166) : ScreenRectangle.empty(); }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) { return getRectangle().containsPoint(mouseX, mouseY); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        if (!visible) return;
        graphics.fill(left, top, left + 147, top + 166, 0xFFC6C6C6);
        for (AbstractWidget widget : children()) widget.extractRenderState(graphics, mouseX, mouseY, delta);
    }
}
