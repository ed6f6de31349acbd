// Stand-in for Minecraft's player Inventory (see README): hotbar 0-8, main 9-35, armour 36-39, offhand 40, a selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int OFFHAND_SLOT = 40;

    public final Player player;
    private final ItemStack[] items = new ItemStack[41];
    private int selected;

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getSelectedSlot() { return selected; }

    public void setSelectedSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Invalid selected slot " + slot);
        selected = slot;
    }

    public ItemStack getSelectedItem() { return items[selected]; }

    /**
     * An index above 40 throws ArrayIndexOutOfBoundsException here, unlike Minecraft's Inventory,
     * which returns an empty stack for it.
     */
    @Override public ItemStack getItem(int index) { return items[index]; }

    @Override public void setItem(int index, ItemStack stack) { items[index] = stack; }
}
