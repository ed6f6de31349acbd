// Stand-in for Minecraft's RecipeBookPage (see README): a page of result buttons with previous/next arrows and
// the alternatives overlay.
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class RecipeBookPage {
    private final List<RecipeButton> buttons = new ArrayList<>();
    private final ImageButton forwardButton = new ImageButton(0, 0, 12, 17,
            Identifier.fromNamespaceAndPath("minecraft", "recipe_book/page_forward"), Component.literal("Next page"), () -> {});
    private final ImageButton backButton = new ImageButton(0, 0, 12, 17,
            Identifier.fromNamespaceAndPath("minecraft", "recipe_book/page_backward"), Component.literal("Previous page"), () -> {});
    private final OverlayRecipeComponent overlay = new OverlayRecipeComponent();

    /** Places the arrows under the results of a book whose top left is (left, top). */
    void init(int left, int top) {
        backButton.setX(left + 38);
        backButton.setY(top + 137);
        forwardButton.setX(left + 93);
        forwardButton.setY(top + 137);
    }

    List<AbstractWidget> widgets() {
        List<AbstractWidget> widgets = new ArrayList<>(buttons);
        widgets.add(backButton);
        widgets.add(forwardButton);
        return widgets;
    }
}
