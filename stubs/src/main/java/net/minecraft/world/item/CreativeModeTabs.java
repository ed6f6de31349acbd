// Stand-in for Minecraft's CreativeModeTabs (see README): the creative tabs in display order.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class CreativeModeTabs {
    private static final List<CreativeModeTab> TABS = build();

    private CreativeModeTabs() {}

    public static List<CreativeModeTab> tabs() { return TABS; }

    private static List<CreativeModeTab> build() {
        List<Item> building = new ArrayList<>(List.of(Items.STONE, Items.DIRT, Items.GRASS_BLOCK, Items.OAK_LOG, Items.OAK_PLANKS));
        // 64 coloured blocks, so this tab's items fill more than the 45-slot grid.
        for (String colour : List.of("White", "Orange", "Magenta", "Light Blue", "Yellow", "Lime", "Pink", "Gray",
                "Light Gray", "Cyan", "Purple", "Blue", "Brown", "Green", "Red", "Black")) {
            for (String kind : List.of("Wool", "Concrete", "Terracotta", "Glass")) building.add(new Item(colour + " " + kind, ItemUseAnimation.NONE, 64));
        }
        List<Item> functional = List.of(Items.CRAFTING_TABLE, Items.CHEST, Items.TORCH);
        List<Item> tools = List.of(Items.DIAMOND_PICKAXE, Items.FLINT_AND_STEEL, Items.SPYGLASS, Items.BRUSH, Items.GOAT_HORN);
        List<Item> combat = List.of(Items.DIAMOND_SWORD, Items.BOW, Items.CROSSBOW, Items.TRIDENT, Items.SHIELD, Items.ARROW);
        List<Item> food = List.of(Items.APPLE, Items.BREAD, Items.POTION);
        List<Item> ingredients = List.of(Items.STICK);
        List<Item> all = new ArrayList<>();
        for (List<Item> group : List.of(building, functional, tools, combat, food, ingredients)) all.addAll(group);
        // Nine tabs here, with coloured blocks under building; Minecraft also has Colored Blocks,
        // Natural Blocks, Redstone Blocks, Spawn Eggs and Operator Utilities tabs.
        return List.of(
                tab("Building Blocks", CreativeModeTab.Type.CATEGORY, building),
                tab("Functional Blocks", CreativeModeTab.Type.CATEGORY, functional),
                tab("Tools & Utilities", CreativeModeTab.Type.CATEGORY, tools),
                tab("Combat", CreativeModeTab.Type.CATEGORY, combat),
                tab("Food & Drinks", CreativeModeTab.Type.CATEGORY, food),
                tab("Ingredients", CreativeModeTab.Type.CATEGORY, ingredients),
                tab("Saved Hotbars", CreativeModeTab.Type.HOTBAR, List.of()),
                tab("Search Items", CreativeModeTab.Type.SEARCH, all),
                tab("Survival Inventory", CreativeModeTab.Type.INVENTORY, List.of()));
    }

    private static CreativeModeTab tab(String name, CreativeModeTab.Type type, List<Item> items) {
        List<ItemStack> stacks = new ArrayList<>();
        // Each shown stack is a full stack here; Minecraft's tab items are single items.
        for (Item item : items) stacks.add(new ItemStack(item, item.getMaxStackSize()));
        return new CreativeModeTab(Component.literal(name), type, stacks);
    }
}
