/*
 * Mixin accessors and invokers for the creative inventory screen: they read the selected tab and
 * scroll offset, select a tab, and ask whether the current tab can scroll.
 */
package com.sellerel.controllerplay.mixin;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.item.CreativeModeTab;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(CreativeModeInventoryScreen.class)
public interface CreativeInventoryAccessor {
	/**
	 * The selected tab field is static, so this accessor is a static method. Mixin replaces its
	 * body, so the throw only runs if that replacement did not happen.
	 */
	@Accessor("selectedTab")
	static CreativeModeTab controllerplay$selectedTab() {
		throw new AssertionError();
	}

	@Accessor("scrollOffs")
	float controllerplay$scrollPosition();

	@Invoker("selectTab")
	void controllerplay$selectTab(CreativeModeTab tab);

	@Invoker("canScroll")
	boolean controllerplay$hasScrollbar();
}
