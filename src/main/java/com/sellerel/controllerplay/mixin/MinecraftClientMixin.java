/*
 * Wraps each client run tick with controller hooks: frame runs at the start, before vanilla
 * handles the tick, and afterFrame runs at the end. Both hooks are skipped while no controller
 * exists.
 */
package com.sellerel.controllerplay.mixin;

import com.sellerel.controllerplay.ControllerPlay;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class MinecraftClientMixin {
	@Inject(method = "runTick", at = @At("HEAD"))
	private void controllerplay$frame(boolean advanceSimulation, CallbackInfo ci) {
		if (ControllerPlay.controller != null) {
			ControllerPlay.controller.frame();
		}
	}

	/**
	 * TAIL injects before the method's final return only.
	 */
	@Inject(method = "runTick", at = @At("TAIL"))
	private void controllerplay$afterFrame(boolean advanceSimulation, CallbackInfo ci) {
		if (ControllerPlay.controller != null) {
			ControllerPlay.controller.afterFrame();
		}
	}
}
