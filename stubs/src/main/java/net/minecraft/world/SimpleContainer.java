// Stand-in for Minecraft's SimpleContainer (see README): a fixed number of item stacks.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override public ItemStack getItem(int index) { return items[index]; }

    @Override public void setItem(int index, ItemStack stack) { items[index] = stack; }
}
