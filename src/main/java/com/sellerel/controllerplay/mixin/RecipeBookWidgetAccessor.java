/*
 * Mixin accessor into the recipe book component that exposes its search box, its Boolean filter
 * cycle button, its category tab buttons and its page of results. Together with
 * RecipeBookResultsAccessor and RecipeAlternativesAccessor, it reaches from the tabs down to the
 * overlay buttons.
 */
package com.sellerel.controllerplay.mixin;

import java.util.List;

import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookPage;
import net.minecraft.client.gui.screens.recipebook.RecipeBookTabButton;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RecipeBookComponent.class)
public interface RecipeBookWidgetAccessor {
	@Accessor("searchBox")
	EditBox controllerplay$searchField();

	@Accessor("filterButton")
	CycleButton<Boolean> controllerplay$toggleCraftableButton();

	@Accessor("tabButtons")
	List<RecipeBookTabButton> controllerplay$tabButtons();

	@Accessor("recipeBookPage")
	RecipeBookPage controllerplay$recipesArea();
}
