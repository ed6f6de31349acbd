// Stand-in for Minecraft's AbstractContainerMenu (see README): slots, the carried stack, pick-up and quick-move clicks.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    /** Each click, as "slot button input". */
    public final List<String> clicks = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public ItemStack getCarried() { return carried; }

    /** PICKUP: button 0 takes, places, merges or swaps the whole stack; button 1 takes half or places one. */
    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        clicks.add(slotId + " " + button + " " + input);
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        if (input == ContainerInput.QUICK_MOVE) {
            quickMoveStack(player, slotId);
            return;
        }
        if (input != ContainerInput.PICKUP) return;
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            if (inSlot.isEmpty()) return;
            carried = inSlot.split(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
            if (inSlot.isEmpty()) slot.set(ItemStack.EMPTY);
        } else if (inSlot.isEmpty() || ItemStack.isSameItem(inSlot, carried)) {
            int room = carried.getMaxStackSize() - inSlot.getCount();
            int moved = Math.min(room, button == 0 ? carried.getCount() : 1);
            if (moved <= 0) return;
            if (inSlot.isEmpty()) slot.set(carried.split(moved));
            else { inSlot.grow(moved); carried.shrink(moved); }
            if (carried.isEmpty()) carried = ItemStack.EMPTY;
        } else if (button == 0) {
            slot.set(carried);
            carried = inSlot;
        }
    }

    /** Moves the slot's stack into the slots it would go to: from the player's inventory to the others, and back. */
    public void quickMoveStack(Player player, int slotId) {
        Slot source = slots.get(slotId);
        boolean fromInventory = source.container instanceof Inventory;
        List<Slot> targets = new ArrayList<>();
        for (Slot slot : slots) if ((slot.container instanceof Inventory) != fromInventory) targets.add(slot);
        moveTo(source, targets);
    }

    /** Merges into stacks of the same item first, then fills empty slots, in order. */
    protected void moveTo(Slot source, List<Slot> targets) {
        ItemStack moving = source.getItem();
        for (Slot target : targets) {
            if (moving.isEmpty()) break;
            ItemStack there = target.getItem();
            if (target == source || there.isEmpty() || !ItemStack.isSameItem(there, moving)) continue;
            int moved = Math.min(moving.getCount(), there.getMaxStackSize() - there.getCount());
            if (moved > 0) { there.grow(moved); moving.shrink(moved); }
        }
        for (Slot target : targets) {
            if (moving.isEmpty()) break;
            if (target == source || target.hasItem()) continue;
            target.set(moving.split(moving.getCount()));
        }
        if (moving.isEmpty()) source.set(ItemStack.EMPTY);
    }
}
