// Stand-in for Minecraft's Items (see README): a few item kinds covering each use animation.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Blocks;

public final class Items {
    /**
     * A BlockItem here, unlike Minecraft, whose air item is not a block item, so instanceof
     * BlockItem checks on empty stacks differ.
     */
    public static final Item AIR = new BlockItem(Blocks.AIR);
    public static final Item STONE = new BlockItem(Blocks.STONE);
    public static final Item DIRT = new BlockItem(Blocks.DIRT);
    public static final Item GRASS_BLOCK = new BlockItem(Blocks.GRASS_BLOCK);
    public static final Item OAK_LOG = new BlockItem(Blocks.OAK_LOG);
    public static final Item OAK_PLANKS = new BlockItem(Blocks.OAK_PLANKS);
    public static final Item CRAFTING_TABLE = new BlockItem(Blocks.CRAFTING_TABLE);
    public static final Item CHEST = new BlockItem(Blocks.CHEST);
    public static final Item TORCH = new BlockItem(Blocks.TORCH);
    /**
     * Names are plain English text here, where Minecraft items use translation keys.
     */
    public static final Item STICK = new Item("Stick", ItemUseAnimation.NONE, 64);
    public static final Item APPLE = new Item("Apple", ItemUseAnimation.EAT, 64);
    public static final Item BREAD = new Item("Bread", ItemUseAnimation.EAT, 64);
    public static final Item POTION = new Item("Potion", ItemUseAnimation.DRINK, 1);
    public static final Item SHIELD = new Item("Shield", ItemUseAnimation.BLOCK, 1);
    public static final Item BOW = new Item("Bow", ItemUseAnimation.BOW, 1);
    public static final Item CROSSBOW = new Item("Crossbow", ItemUseAnimation.CROSSBOW, 1);
    public static final Item TRIDENT = new Item("Trident", ItemUseAnimation.SPEAR, 1);
    public static final Item SPYGLASS = new Item("Spyglass", ItemUseAnimation.SPYGLASS, 1);
    public static final Item GOAT_HORN = new Item("Goat Horn", ItemUseAnimation.TOOT_HORN, 1);
    public static final Item BRUSH = new Item("Brush", ItemUseAnimation.BRUSH, 1);
    public static final Item ARROW = new Item("Arrow", ItemUseAnimation.NONE, 64);
    public static final Item DIAMOND_SWORD = new Item("Diamond Sword", ItemUseAnimation.NONE, 1);
    public static final Item DIAMOND_PICKAXE = new Item("Diamond Pickaxe", ItemUseAnimation.NONE, 1);
    public static final Item FLINT_AND_STEEL = new Item("Flint and Steel", ItemUseAnimation.NONE, 1);

    private Items() {}
}
