// Stand-in for Minecraft's RecipeBookPage (see README): a page of up to 20 result buttons (5 by 4) with
// previous/next arrows (shown when there is such a page) and the alternatives overlay. A left click on a result
// picks it; a right click shows the results sharing its first word, when there are several.
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class RecipeBookPage {
    private final List<RecipeButton> buttons = new ArrayList<>();
    private final ImageButton forwardButton = new ImageButton(0, 0, 12, 17,
            Identifier.fromNamespaceAndPath("minecraft", "recipe_book/page_forward"), Component.literal("Next page"), () -> turn(1));
    private final ImageButton backButton = new ImageButton(0, 0, 12, 17,
            Identifier.fromNamespaceAndPath("minecraft", "recipe_book/page_backward"), Component.literal("Previous page"), () -> turn(-1));
    private final OverlayRecipeComponent overlay = new OverlayRecipeComponent();
    private List<String> recipes = List.of();
    private int page;
    private int left;
    private int top;
    private String picked = "none";

    /** Places the results and arrows of a book whose top left is (left, top). */
    void init(int left, int top) {
        this.left = left;
        this.top = top;
        backButton.setX(left + 38);
        backButton.setY(top + 137);
        forwardButton.setX(left + 93);
        forwardButton.setY(top + 137);
    }

    /** Shows these results from the first page. */
    void show(List<String> recipes) {
        this.recipes = List.copyOf(recipes);
        page = 0;
        turn(0);
    }

    private void turn(int pages) {
        page += pages;
        overlay.hide();
        buttons.clear();
        for (int i = page * 20; i < Math.min(recipes.size(), page * 20 + 20); i++) {
            int slot = i - page * 20;
            buttons.add(new RecipeButton(left + 11 + slot % 5 * 25, top + 31 + slot / 5 * 25, Component.literal(recipes.get(i))));
        }
        backButton.visible = page > 0;
        forwardButton.visible = recipes.size() > page * 20 + 20;
    }

    boolean mouseClicked(MouseButtonEvent event) {
        if (overlay.isVisible()) {
            for (AbstractWidget alternative : overlay.buttons()) {
                if (alternative.isMouseOver(event.x(), event.y())) picked = alternative.getMessage().getString();
            }
            overlay.hide();
            return true;
        }
        for (RecipeButton button : buttons) {
            if (!button.isMouseOver(event.x(), event.y())) continue;
            String name = button.getMessage().getString();
            if (event.button() == 0) picked = name;
            List<String> alternatives = new ArrayList<>();
            for (String recipe : recipes) if (recipe.split(" ")[0].equals(name.split(" ")[0])) alternatives.add(recipe);
            if (event.button() == 1 && alternatives.size() > 1) overlay.show(button, alternatives);
            return true;
        }
        return false;
    }

    String describe() {
        return "page " + (page + 1) + "/" + Math.max(1, (recipes.size() + 19) / 20) + ", alternatives "
                + (overlay.isVisible() ? "shown" : "hidden") + ", picked " + picked;
    }

    /** The results, the arrows, then the shown alternatives. */
    List<AbstractWidget> widgets() {
        List<AbstractWidget> widgets = new ArrayList<>(buttons);
        widgets.add(backButton);
        widgets.add(forwardButton);
        if (overlay.isVisible()) widgets.addAll(overlay.buttons());
        return widgets;
    }
}
