/*
 * Cancels the vanilla blurred background for a screen while ControllerKeyboardScreen reports that
 * it is drawing that screen without blur.
 */
package com.sellerel.controllerplay.mixin;

import com.sellerel.controllerplay.screen.ControllerKeyboardScreen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Screen.class)
public abstract class ScreenBlurMixin {
	/** The screen covered by the on-screen keyboard is drawn without the menu blur. */
	@Inject(method = "extractBlurredBackground", at = @At("HEAD"), cancellable = true)
	private void controllerplay$noBlurBehindKeyboard(GuiGraphicsExtractor graphics, CallbackInfo ci) {
		// Cancelling at HEAD skips the whole blur call. When the flag is false the game's blur
		// runs unchanged.
		if (ControllerKeyboardScreen.isRenderingTargetWithoutBlur()) {
			ci.cancel();
		}
	}
}
