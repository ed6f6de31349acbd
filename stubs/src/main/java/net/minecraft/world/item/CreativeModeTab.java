// Stand-in for Minecraft's CreativeModeTab (see README): a named creative tab of a kind, with its items.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;

public final class CreativeModeTab {
    public enum Type { CATEGORY, INVENTORY, HOTBAR, SEARCH }

    private final Component displayName;
    private final Type type;
    private final List<ItemStack> displayItems;

    /**
     * Items are fixed here, while Minecraft fills them later from the tab's display generator.
     */
    public CreativeModeTab(Component displayName, Type type, List<ItemStack> displayItems) {
        this.displayName = displayName;
        this.type = type;
        this.displayItems = List.copyOf(displayItems);
    }

    public Type getType() { return type; }

    public Component getDisplayName() { return displayName; }

    public List<ItemStack> getDisplayItems() { return displayItems; }

    @Override public String toString() { return displayName.getString(); }
}
