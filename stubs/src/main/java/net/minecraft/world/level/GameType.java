// Stand-in for Minecraft's GameType (see README): the player's game mode.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL,
    CREATIVE,
    ADVENTURE,
    SPECTATOR;

    public boolean isCreative() { return this == CREATIVE; }
}
