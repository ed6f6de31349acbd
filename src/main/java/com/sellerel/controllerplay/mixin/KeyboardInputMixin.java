/*
 * After the vanilla keyboard input tick, adds the controller's forward and sideways values to the
 * movement vector while gameplay is active. Each axis is clamped to [-1, 1], the vector is
 * normalized, and the stick's sign sets the directional key flags so they agree with the vector.
 */
package com.sellerel.controllerplay.mixin;

import com.sellerel.controllerplay.ControllerPlay;
import com.sellerel.controllerplay.input.StickMath;

import net.minecraft.client.player.ClientInput;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardInput.class)
public abstract class KeyboardInputMixin extends ClientInput {
	@Inject(method = "tick", at = @At("TAIL"))
	private void controllerplay$movement(CallbackInfo ci) {
		// With no controller or inactive gameplay, keyboard movement is left exactly as vanilla
		// computed it.
		if (ControllerPlay.controller == null || !ControllerPlay.controller.gameplayActive()) {
			return;
		}

		float forward = ControllerPlay.controller.forward();
		float sideways = ControllerPlay.controller.sideways();
		// Example: keyboard forward 1 plus stick forward 0.5 clamps to 1, and sideways 0.5 gives
		// (0.5, 1) before normalizing. Because of the normalization, a small deflection such as
		// (0, 0.3) becomes (0, 1).
		this.moveVector = new Vec2(StickMath.clamp(this.moveVector.x + sideways, -1F, 1F),
				StickMath.clamp(this.moveVector.y + forward, -1F, 1F)).normalized();
		var keys = this.keyPresses;
		// Input is rebuilt rather than mutated. A positive sideways value counts as left and a
		// negative one as right, the same sign as moveVector.x.
		this.keyPresses = new Input(
				keys.forward() || forward > 0F,
				keys.backward() || forward < 0F,
				keys.left() || sideways > 0F,
				keys.right() || sideways < 0F,
				keys.jump(), keys.shift(), keys.sprint());
	}
}
