/*
 * Mixin accessors for container screens: they expose the panel's left and top position and width,
 * read and write the hovered slot, and invoke the screen's slot click handling.
 */
package com.sellerel.controllerplay.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(AbstractContainerScreen.class)
public interface HandledScreenAccessor {
	@Accessor("leftPos")
	int controllerplay$x();

	@Accessor("topPos")
	int controllerplay$y();

	@Accessor("imageWidth")
	int controllerplay$backgroundWidth();

	@Accessor("hoveredSlot")
	Slot controllerplay$focusedSlot();

	/**
	 * A setter on the same field as the getter above, so code outside the screen can change which
	 * slot counts as hovered.
	 */
	@Accessor("hoveredSlot")
	void controllerplay$focusedSlot(Slot slot);

	/**
	 * Runs the screen's own slot click method with the given slot id, button and action type.
	 */
	@Invoker("slotClicked")
	void controllerplay$clickSlot(Slot slot, int slotId, int button, ContainerInput actionType);
}
