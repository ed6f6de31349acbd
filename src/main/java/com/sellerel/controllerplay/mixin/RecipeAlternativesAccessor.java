/*
 * Mixin accessor that exposes the recipe buttons of the recipe book's overlay component as plain
 * widgets, so code outside the overlay can read them.
 */
package com.sellerel.controllerplay.mixin;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.recipebook.OverlayRecipeComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(OverlayRecipeComponent.class)
public interface RecipeAlternativesAccessor {
	@Accessor("recipeButtons")
	List<AbstractWidget> controllerplay$alternativeButtons();
}
