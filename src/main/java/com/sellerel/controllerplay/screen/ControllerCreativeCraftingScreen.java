/*
 * Creative inventory screen that switches to the inventory-type tab on each init and switches back
 * to the earlier tab on removal. The earlier tab is read from the static selected-tab field when
 * the screen is constructed.
 */
package com.sellerel.controllerplay.screen;

import com.sellerel.controllerplay.mixin.CreativeInventoryAccessor;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;

public final class ControllerCreativeCraftingScreen extends CreativeModeInventoryScreen {
	private final CreativeModeTab previousTab;

	public ControllerCreativeCraftingScreen(LocalPlayer player, FeatureFlagSet enabledFeatures, boolean showOperatorTab) {
		super(player, enabledFeatures, showOperatorTab);
		// This is read here, before init selects the inventory tab.
		this.previousTab = CreativeInventoryAccessor.controllerplay$selectedTab();
	}

	@Override
	protected void init() {
		super.init();
		// Takes the first tab of INVENTORY type; if there is none, the current tab stays selected.
		CreativeModeTab inventory = CreativeModeTabs.tabs().stream()
				.filter(tab -> tab.getType() == CreativeModeTab.Type.INVENTORY)
				.findFirst()
				.orElse(null);
		if (inventory != null) {
			((CreativeInventoryAccessor) (Object) this).controllerplay$selectTab(inventory);
		}
	}

	@Override
	public void removed() {
		// A null earlier tab leaves the current selection in place.
		if (this.previousTab != null) {
			((CreativeInventoryAccessor) (Object) this).controllerplay$selectTab(this.previousTab);
		}
		super.removed();
	}
}
