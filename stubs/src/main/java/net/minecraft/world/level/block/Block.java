// Stand-in for Minecraft's Block (see README): a named block kind.
package net.minecraft.world.level.block;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A named block kind whose name is plain literal text here, unlike Minecraft, which gives a
 * translatable name.
 */
public class Block {
    private final String name;
    private final BlockState defaultState;

    public Block(String name) {
        this.name = name;
        this.defaultState = new BlockState(this);
    }

    public Component getName() { return Component.literal(name); }

    public BlockState defaultBlockState() { return defaultState; }

    @Override public String toString() { return name; }
}
