/*
 * Injects into key mappings so that, while a controller exists, it can report a mapping as held or
 * as clicked in addition to the keyboard and mouse.
 */
package com.sellerel.controllerplay.mixin;

import com.sellerel.controllerplay.ControllerPlay;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(KeyMapping.class)
public abstract class KeyBindingMixin {
	@Inject(method = "isDown", at = @At("RETURN"), cancellable = true)
	private void controllerplay$held(CallbackInfoReturnable<Boolean> cir) {
		// Only a false result is overridden, so a real key press is never hidden; the controller
		// is then asked whether it holds this mapping.
		if (Boolean.FALSE.equals(cir.getReturnValue()) && ControllerPlay.controller != null
				&& ControllerPlay.controller.held((KeyMapping) (Object) this)) {
			cir.setReturnValue(true);
		}
	}

	@Inject(method = "consumeClick", at = @At("HEAD"), cancellable = true)
	private void controllerplay$pressed(CallbackInfoReturnable<Boolean> cir) {
		// Setting the return value at HEAD cancels the method, so the vanilla click counter is not
		// touched on calls where the controller supplies the press.
		if (ControllerPlay.controller != null && ControllerPlay.controller.consume((KeyMapping) (Object) this)) {
			cir.setReturnValue(true);
		}
	}
}
