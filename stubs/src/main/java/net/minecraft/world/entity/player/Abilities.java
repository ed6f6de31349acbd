// Stand-in for Minecraft's player Abilities (see README): whether the player flies.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying;
}
