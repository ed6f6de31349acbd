// Stand-in for Minecraft's RecipeBookComponent (see README): the recipe book beside a container, shown or hidden
// (one setting for all books, kept between screens); while shown its search box, craftable filter, category tabs
// (the creative categories) and page of results take input and are drawn. The search narrows the tab's results.
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

public class RecipeBookComponent<T extends AbstractContainerMenu> implements ContainerEventHandler, Renderable {
    /**
     * One flag shared by every book; the game keeps the open state for each book type in the
     * player's recipe book settings.
     */
    private static boolean visible;
    protected final T menu;
    private final List<RecipeBookTabButton> tabButtons = new ArrayList<>();
    private final List<CreativeModeTab> categories = new ArrayList<>();
    private final RecipeBookPage recipeBookPage = new RecipeBookPage();
    private EditBox searchBox;
    private CycleButton<Boolean> filterButton;
    private int selectedTab;
    private int left;
    private int top;
    private Runnable onToggle = () -> {};
    private GuiEventListener focusedChild;
    private boolean focused;

    public RecipeBookComponent(T menu) {
        this.menu = menu;
    }

    /** Lays the book out with its top left at (left, top); its widgets are made the first time. */
    public void init(int left, int top, Font font) {
        this.left = left;
        this.top = top;
        if (searchBox == null) {
            searchBox = new EditBox(font, 0, 0, 81, 14, Component.literal("Search"));
            searchBox.setResponder(text -> showRecipes());
            // Pressing it only flips its value, which showRecipes never reads; the game's filter
            // hides recipes that cannot be crafted.
            filterButton = new CycleButton<>(0, 0, 26, 16, Component.literal("Craftable"), List.of(false, true), false);
            // Tabs come from the creative categories; the game's book has its own recipe
            // categories.
            for (CreativeModeTab tab : CreativeModeTabs.tabs()) {
                if (tab.getType() != CreativeModeTab.Type.CATEGORY) continue;
                categories.add(tab);
                tabButtons.add(new RecipeBookTabButton(0, 0, tab.getDisplayName()));
            }
        }
        searchBox.setX(left + 25);
        searchBox.setY(top + 13);
        filterButton.setX(left + 110);
        filterButton.setY(top + 12);
        for (int i = 0; i < tabButtons.size(); i++) {
            tabButtons.get(i).setX(left - 30);
            tabButtons.get(i).setY(top + 3 + i * 27);
        }
        recipeBookPage.init(left, top);
        showRecipes();
        focusedChild = null;
    }

    /** Run after each show or hide (the screen moves its container aside). */
    public void onToggle(Runnable onToggle) { this.onToggle = onToggle; }

    public boolean isVisible() { return visible; }

    public void toggleVisibility() {
        visible = !visible;
        if (!visible) setFocused((GuiEventListener) null);
        onToggle.run();
    }

    /** The selected tab, page, overlay and last picked result, for the console. */
    public String describe() {
        return "tab " + tabButtons.get(selectedTab).getMessage().getString() + ", " + recipeBookPage.describe();
    }

    private void showRecipes() {
        List<String> names = new ArrayList<>();
        String query = searchBox.getValue().toLowerCase(Locale.ROOT);
        // Lists the names of the category's items that contain the query; the game's book lists
        // the player's unlocked recipes, grouped by result.
        for (ItemStack stack : categories.get(selectedTab).getDisplayItems()) {
            String name = stack.getHoverName().getString();
            if (name.toLowerCase(Locale.ROOT).contains(query)) names.add(name);
        }
        recipeBookPage.show(names);
    }

    /** A click on a tab selects it; other clicks go to the alternatives, the page and the other widgets. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!visible) return false;
        if (recipeBookPage.mouseClicked(event)) return true;
        for (int i = 0; i < tabButtons.size(); i++) {
            if (!tabButtons.get(i).mouseClicked(event, doubleClick)) continue;
            selectedTab = i;
            showRecipes();
            return true;
        }
        return ContainerEventHandler.super.mouseClicked(event, doubleClick);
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
