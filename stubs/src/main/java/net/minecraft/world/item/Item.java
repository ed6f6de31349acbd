// Stand-in for Minecraft's Item (see README): a named item kind with its use animation and stack size.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class Item {
    private final String name;
    private final ItemUseAnimation useAnimation;
    private final int maxStackSize;

    public Item(String name, ItemUseAnimation useAnimation, int maxStackSize) {
        this.name = name;
        this.useAnimation = useAnimation;
        this.maxStackSize = maxStackSize;
    }

    public Component getName() { return Component.literal(name); }

    public ItemUseAnimation getUseAnimation() { return useAnimation; }

    public int getMaxStackSize() { return maxStackSize; }

    @Override public String toString() { return name; }
}
