// Stand-in for Minecraft's CreativeModeInventoryScreen (see README): the creative inventory; the selected tab is
// shared by all of them (static), its items fill a 9x5 grid that scrolls by rows when they do not fit, and never
// run out (a stack put in the grid is gone). The inventory tab shows the player's main inventory instead.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    private static CreativeModeTab selectedTab = CreativeModeTabs.tabs().get(0);
    private float scrollOffs;

    public CreativeModeInventoryScreen(LocalPlayer player, FeatureFlagSet enabledFeatures, boolean showOperatorTab) {
        super(new ItemPickerMenu(player), Component.literal("Creative"));
        imageWidth = 195;
        imageHeight = 136;
    }

    public static CreativeModeTab selectedTab() { return selectedTab; }

    public float scrollOffs() { return scrollOffs; }

    @Override
    protected void init() {
        super.init();
        selectTab(selectedTab);
    }

    /** Shows the tab's items from the top; the survival inventory tab shows the main inventory instead of the grid. */
    private void selectTab(CreativeModeTab tab) {
        selectedTab = tab;
        menu.items.clear();
        menu.inventoryTab = tab.getType() == CreativeModeTab.Type.INVENTORY;
        if (tab.getType() != CreativeModeTab.Type.INVENTORY) {
            for (ItemStack stack : tab.getDisplayItems()) menu.items.add(stack.copy());
        }
        scrollOffs = 0F;
        menu.scrollTo(0F);
    }

    private boolean canScroll() {
        return selectedTab.getType() != CreativeModeTab.Type.INVENTORY && menu.canScroll();
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount)) return true;
        if (!canScroll()) return false;
        scrollOffs = (float) Math.max(0.0, Math.min(1.0, scrollOffs - verticalAmount / menu.hiddenRows()));
        menu.scrollTo(scrollOffs);
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.text(font, selectedTab.getDisplayName().getString(), leftPos + 8, topPos + 6, 0xFF404040, false);
    }

    /** 45 grid slots over the tab's items, the player's hotbar, then the main inventory for the inventory tab. */
    public static class ItemPickerMenu extends AbstractContainerMenu {
        public final List<ItemStack> items = new ArrayList<>();
        private final SimpleContainer grid = new SimpleContainer(45);
        private boolean inventoryTab;
        private float position;

        public ItemPickerMenu(Player player) {
            for (int row = 0; row < 5; row++) for (int col = 0; col < 9; col++) addSlot(new Slot(grid, col + row * 9, 9 + col * 18, 18 + row * 18) {
                @Override public boolean isActive() { return !inventoryTab; }
            });
            for (int col = 0; col < 9; col++) addSlot(new Slot(player.getInventory(), col, 9 + col * 18, 112));
            for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) addSlot(new Slot(player.getInventory(), 9 + col + row * 9, 9 + col * 18, 54 + row * 18) {
                @Override public boolean isActive() { return inventoryTab; }
            });
        }

        @Override
        public void clicked(int slotId, int button, ContainerInput input, Player player) {
            super.clicked(slotId, button, input, player);
            if (slotId >= 0 && slotId < 45) scrollTo(position);
        }

        public boolean canScroll() { return items.size() > 45; }

        int hiddenRows() { return Math.max(1, (items.size() + 8) / 9 - 5); }

        /** Fills the grid from the row that position (0 top, 1 bottom) scrolls to. */
        public void scrollTo(float position) {
            this.position = position;
            int firstRow = Math.round(position * ((items.size() + 8) / 9 - 5));
            for (int i = 0; i < 45; i++) {
                int index = Math.max(0, firstRow) * 9 + i;
                grid.setItem(i, index < items.size() ? items.get(index).copy() : ItemStack.EMPTY);
            }
        }
    }
}
