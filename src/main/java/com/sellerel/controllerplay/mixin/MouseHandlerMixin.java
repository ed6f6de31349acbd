package com.sellerel.controllerplay.mixin;

import com.sellerel.controllerplay.screen.ControllerCursor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public abstract class MouseHandlerMixin {
	/**
	 * Real mouse moves, buttons and scrolls are dropped while the pad owns the pointer. The mod's
	 * own cursor events are marked synthetic and pass.
	 */
	@Inject(method = {"onMove", "onButton", "onScroll"}, at = @At("HEAD"), cancellable = true)
	private void controllerplay$blockNativeMouse(CallbackInfo ci) {
		if (ControllerCursor.blocksNativeMouse() && !ControllerCursor.syntheticMouseEvent()) {
			ci.cancel();
		}
	}

	/** The game's release shows and centres the cursor, so the pad's cursor mode is applied again. */
	@Inject(method = "releaseMouse", at = @At("TAIL"))
	private void controllerplay$afterRelease(CallbackInfo ci) {
		ControllerCursor.afterVanillaCursorRelease(Minecraft.getInstance());
	}
}
