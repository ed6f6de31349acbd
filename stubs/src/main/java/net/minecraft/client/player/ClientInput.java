// Stand-in for Minecraft's ClientInput (see README): the player's move vector and held movement keys.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

public class ClientInput {
    public Vec2 moveVector = Vec2.ZERO;
    public Input keyPresses = Input.EMPTY;

    public void tick() {
    }
}
