// Stand-in for Minecraft's OverlayRecipeComponent (see README): the pop-up of a result's alternatives, hidden
// until shown.
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;

public class OverlayRecipeComponent {
    private final List<AbstractWidget> recipeButtons = new ArrayList<>();
    private boolean isVisible;

    public boolean isVisible() { return isVisible; }
}
