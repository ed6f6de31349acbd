/*
 * Player inventory screen that forces the recipe book open while it is the active screen, then
 * restores the book's earlier visibility when it is removed. Visibility is recorded only on the
 * first qualifying init, so later inits do not overwrite it. On removal, the book is toggled back
 * only if its current state differs from that record.
 */
package com.sellerel.controllerplay.screen;

import com.sellerel.controllerplay.mixin.AbstractRecipeBookScreenAccessor;

import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.world.entity.player.Player;

public final class ControllerCraftingScreen extends InventoryScreen {
	private Boolean previousBookState;

	public ControllerCraftingScreen(Player player) {
		super(player);
	}

	@Override
	protected void init() {
		super.init();
		// This only acts when the screen is the one currently shown, so an instance that is built
		// but not displayed leaves the book alone.
		if (this.minecraft != null && this.minecraft.gui.screen() == this) {
			RecipeBookComponent<?> book = recipeBook();
			if (this.previousBookState == null) {
				this.previousBookState = book.isVisible();
			}
			if (!book.isVisible()) {
				book.toggleVisibility();
			}
		}
	}

	@Override
	public void removed() {
		RecipeBookComponent<?> book = recipeBook();
		// With no record, init never forced the book open, so there is nothing to restore.
		if (this.minecraft != null
				&& this.previousBookState != null
				&& book.isVisible() != this.previousBookState) {
			book.toggleVisibility();
		}
		super.removed();
	}

	private RecipeBookComponent<?> recipeBook() {
		return ((AbstractRecipeBookScreenAccessor) (Object) this).controllerplay$recipeBookComponent();
	}
}
