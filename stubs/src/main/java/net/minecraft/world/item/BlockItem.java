// Stand-in for Minecraft's BlockItem (see README): an item that places a block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block) {
        super(block.getName().getString(), ItemUseAnimation.NONE, 64);
        this.block = block;
    }

    public Block getBlock() { return block; }
}
