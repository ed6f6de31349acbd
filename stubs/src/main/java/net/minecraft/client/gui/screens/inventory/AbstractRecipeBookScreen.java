// Stand-in for Minecraft's AbstractRecipeBookScreen (see README): a container screen with a recipe book, which is
// one of its children, and a button that shows or hides it. While the book is shown on a screen at least 379 wide,
// the container moves right so the book fits on its left.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractRecipeBookScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    private final RecipeBookComponent<?> recipeBookComponent;
    private ImageButton recipeButton;

    protected AbstractRecipeBookScreen(T menu, RecipeBookComponent<?> recipeBookComponent, Component title) {
        super(menu, title);
        this.recipeBookComponent = recipeBookComponent;
        recipeBookComponent.onToggle(this::layout);
    }

    public RecipeBookComponent<?> getRecipeBookComponent() { return recipeBookComponent; }

    @Override
    protected void init() {
        super.init();
        recipeButton = addRenderableWidget(new ImageButton(0, 0, 20, 18, Identifier.fromNamespaceAndPath("minecraft",
                "recipe_book/button"), Component.literal("Recipe Book"), recipeBookComponent::toggleVisibility));
        addRenderableWidget(recipeBookComponent);
        layout();
    }

    private void layout() {
        if (recipeButton == null) return;
        leftPos = (width - imageWidth) / 2 + (recipeBookComponent.isVisible() && width >= 379 ? 77 : 0);
        recipeBookComponent.init(leftPos - 149, topPos, minecraft.font);
        recipeButton.setX(leftPos + 104);
        recipeButton.setY(height / 2 - 22);
    }
}
