/*
 * Mixin accessor that exposes a selection list's default entry height and its own row-top
 * calculation for an entry index.
 */
package com.sellerel.controllerplay.mixin;

import net.minecraft.client.gui.components.AbstractSelectionList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(AbstractSelectionList.class)
public interface EntryListWidgetAccessor {
	@Accessor("defaultEntryHeight")
	int controllerplay$itemHeight();

	/**
	 * Delegates to the list's row-top computation for the entry at that index.
	 */
	@Invoker("getRowTop")
	int controllerplay$rowTop(int index);
}
