/*
 * Mixin invoker that calls the mouse handler's move callback with a window handle, a cursor
 * position and the deltas.
 */
package com.sellerel.controllerplay.mixin;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(MouseHandler.class)
public interface MouseAccessor {
	@Invoker("onMove")
	void controllerplay$cursor(long window, double x, double y, double dx, double dy);
}
