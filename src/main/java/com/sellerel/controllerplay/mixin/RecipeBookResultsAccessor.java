/*
 * Mixin accessor into the recipe book's result page: it exposes the result buttons, the forward
 * and back page buttons, and the overlay component shown over the page.
 */
package com.sellerel.controllerplay.mixin;

import java.util.List;

import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.recipebook.OverlayRecipeComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookPage;
import net.minecraft.client.gui.screens.recipebook.RecipeButton;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RecipeBookPage.class)
public interface RecipeBookResultsAccessor {
	@Accessor("buttons")
	List<RecipeButton> controllerplay$resultButtons();

	@Accessor("forwardButton")
	ImageButton controllerplay$nextPageButton();

	@Accessor("backButton")
	ImageButton controllerplay$prevPageButton();

	/**
	 * This is the same overlay type whose buttons RecipeAlternativesAccessor exposes.
	 */
	@Accessor("overlay")
	OverlayRecipeComponent controllerplay$alternatesWidget();
}
