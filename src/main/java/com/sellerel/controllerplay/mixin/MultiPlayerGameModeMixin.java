/*
 * Reports the outcome of the game's client-side use and attack calls to the controller. Both hooks
 * run at RETURN, after the game has decided the result. They do nothing while
 * ControllerPlay.controller is still null.
 */
package com.sellerel.controllerplay.mixin;

import com.sellerel.controllerplay.ControllerPlay;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.InteractionResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Hands the outcome of the game mode's use and attack calls to the controller's interaction rumble. */
@Mixin(MultiPlayerGameMode.class)
public abstract class MultiPlayerGameModeMixin {
	/**
	 * useItem and useItemOn both return an InteractionResult, so one handler serves both and
	 * passes the result on.
	 */
	@Inject(method = {"useItem", "useItemOn"}, at = @At("RETURN"))
	private void controllerplay$used(CallbackInfoReturnable<InteractionResult> cir) {
		if (ControllerPlay.controller != null) {
			ControllerPlay.controller.confirmUse(cir.getReturnValue());
		}
	}

	/**
	 * attack returns nothing, so only the fact that it finished is reported.
	 */
	@Inject(method = "attack", at = @At("RETURN"))
	private void controllerplay$attacked(CallbackInfo ci) {
		if (ControllerPlay.controller != null) {
			ControllerPlay.controller.confirmAttack();
		}
	}
}
