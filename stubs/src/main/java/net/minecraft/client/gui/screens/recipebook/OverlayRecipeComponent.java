// Stand-in for Minecraft's OverlayRecipeComponent (see README): the pop-up of a result's alternatives, in a row
// below it, hidden until shown.
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class OverlayRecipeComponent {
    private final List<AbstractWidget> recipeButtons = new ArrayList<>();
    private boolean isVisible;

    public boolean isVisible() { return isVisible; }

    void show(AbstractWidget source, List<String> alternatives) {
        recipeButtons.clear();
        for (int i = 0; i < alternatives.size(); i++) {
            recipeButtons.add(new RecipeButton(source.getX() + i * 25, source.getY() + 27, Component.literal(alternatives.get(i))));
        }
        isVisible = true;
    }

    void hide() {
        recipeButtons.clear();
        isVisible = false;
    }

    List<AbstractWidget> buttons() { return recipeButtons; }
}
