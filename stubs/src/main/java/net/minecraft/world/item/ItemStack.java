// Stand-in for Minecraft's ItemStack (see README): an item kind and a count.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return this == EMPTY || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { if (this != EMPTY) this.count = count; }

    public void grow(int amount) { setCount(count + amount); }

    public void shrink(int amount) { setCount(count - amount); }

    public int getMaxStackSize() { return item.getMaxStackSize(); }

    /** Takes up to amount items off this stack into a new one. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        if (taken <= 0) return EMPTY;
        shrink(taken);
        return new ItemStack(item, taken);
    }

    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    /**
     * Only the item's name here; Minecraft shows a custom name when one is set.
     */
    public Component getHoverName() { return getItem().getName(); }

    public ItemUseAnimation getUseAnimation() { return getItem().getUseAnimation(); }

    @Override public String toString() { return isEmpty() ? "empty" : count + " " + item; }
}
