// Stand-in for Minecraft's Blocks (see README): a few block kinds to place and look at.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block("Air");
    public static final Block STONE = new Block("Stone");
    public static final Block DIRT = new Block("Dirt");
    public static final Block GRASS_BLOCK = new Block("Grass Block");
    public static final Block OAK_LOG = new Block("Oak Log");
    public static final Block OAK_PLANKS = new Block("Oak Planks");
    public static final Block CRAFTING_TABLE = new Block("Crafting Table");
    public static final Block CHEST = new Block("Chest");
    public static final Block TORCH = new Block("Torch");

    private Blocks() {}
}
