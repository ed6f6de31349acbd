/*
 * Mixin accessor that gives code outside a recipe-book container screen read access to the
 * screen's recipe book component.
 */
package com.sellerel.controllerplay.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractRecipeBookScreen.class)
public interface AbstractRecipeBookScreenAccessor {
	/**
	 * Only a getter is declared, so the field cannot be replaced through this interface.
	 */
	@Accessor("recipeBookComponent")
	RecipeBookComponent<?> controllerplay$recipeBookComponent();
}
