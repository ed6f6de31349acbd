/*
 * Mixin invoker that lets other code trigger the client's pick-block-or-entity action directly.
 */
package com.sellerel.controllerplay.mixin;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Minecraft.class)
public interface MinecraftAccessor {
	@Invoker("pickBlockOrEntity")
	void controllerplay$pickBlockOrEntity();
}
