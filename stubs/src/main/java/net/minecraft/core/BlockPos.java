// Stand-in for Minecraft's BlockPos (see README): a block position.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
}
