// Stand-in for Minecraft's InventoryMenu (see README): the player's inventory screen slots on an 18-pixel grid.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class InventoryMenu extends AbstractContainerMenu {
    /** Slot 0 is the crafting result, 1 to 4 the 2x2 grid. */
    public final SimpleContainer craftSlots = new SimpleContainer(5);

    public InventoryMenu(Inventory inventory) {
        addSlot(new Slot(craftSlots, 0, 154, 28));
        for (int row = 0; row < 2; row++) for (int col = 0; col < 2; col++) addSlot(new Slot(craftSlots, 1 + col + row * 2, 98 + col * 18, 18 + row * 18));
        for (int i = 0; i < 4; i++) addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, 9 + col + row * 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        addSlot(new Slot(inventory, Inventory.OFFHAND_SLOT, 77, 62));
    }

    /** Main inventory goes to the hotbar, the hotbar to the main inventory, anything else to main then hotbar. */
    @Override public void quickMoveStack(Player player, int slotId) {
        Slot source = slots.get(slotId);
        List<Slot> main = new ArrayList<>(), hotbar = new ArrayList<>();
        for (Slot slot : slots) {
            if (!(slot.container instanceof Inventory)) continue;
            int index = slot.getContainerSlot();
            if (index < 9) hotbar.add(slot); else if (index < 36) main.add(slot);
        }
        List<Slot> targets = new ArrayList<>();
        if (main.contains(source)) targets.addAll(hotbar);
        else if (hotbar.contains(source)) targets.addAll(main);
        else { targets.addAll(main); targets.addAll(hotbar); }
        moveTo(source, targets);
    }
}
