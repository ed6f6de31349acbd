/*
 * One long scenario whose steps depend on each other. In a creative inventory with the 36 player
 * slots cleared, it walks slots with the d-pad, scrolls the grid at its edge, moves stacks with A,
 * X and Y, and switches tabs with the bumpers. It then joins survival, opens crafting with X and
 * walks and picks from the recipe book. navigated() turns the controller's navigation slot into
 * its index in the screen's menu, so the expected numbers are menu slot indices.
 */
package com.sellerel.controllerplay;

import static com.sellerel.controllerplay.Play.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellerel.controllerplay.screen.ControllerCraftingScreen;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The d-pad walks slots, A / X / Y pick up, split and quick-move, bumpers switch creative tabs, the grid scrolls at its edge, the recipe book is walked. */
class InventorySlotsTest {
    @TempDir static Path config;
    /**
     * Static so navigated() can read it. It is set after the first tap, once the creative screen
     * exists.
     */
    private static CreativeModeInventoryScreen creative;

    @Test
    void theDpadWalksSlotsAndTheFaceButtonsMoveItems() throws Exception {
        Minecraft client = Play.start(config);
        run("screen creative; wait 0.3");
        Inventory inventory = client.player.getInventory();
        // Empties every player slot, so later stack counts come only from items taken out of the
        // creative grid.
        for (int slot = 0; slot < 36; slot++) inventory.setItem(slot, ItemStack.EMPTY);
        run("tap D-pad down");
        creative = (CreativeModeInventoryScreen) client.gui.screen();
        assertEquals(31, navigated(), "the slot under the one nearest the cursor");
        run("tap D-pad down; tap D-pad down");
        assertEquals(40, navigated(), "the bottom grid row stays...");
        // One grid row scrolled gives an offset of 1/3, checked within 1e-4.
        assertEquals(1 / 3F, creative.scrollOffs(), 1e-4, "...while the grid scrolls a row");
        run("tap A");
        // A takes a full 64-item stack from the creative grid.
        assertEquals(64, creative.getMenu().getCarried().getCount(), "A picks up");
        run("tap D-pad down; tap D-pad down; tap D-pad down");
        // Moving below the grid's last row jumps into the hotbar.
        assertEquals(49, navigated(), "past the grid's end, the hotbar");
        run("tap A");
        assertEquals(64, inventory.getItem(4).getCount(), "A places");
        run("tap X");
        // Of the 64 placed in inventory slot 4, X picks up half, leaving 32.
        assertEquals(32, inventory.getItem(4).getCount(), "X takes half");
        run("tap A; tap D-pad up; tap Y");
        // Y quick-moves a grid stack into inventory slot 0, the first hotbar slot, which is still
        // empty from the clearing.
        assertEquals(64, inventory.getItem(0).getCount(), "Y moves the grid stack to the hotbar");
        run("tap RB");
        assertEquals("Functional Blocks", CreativeModeInventoryScreen.selectedTab().toString());
        run("tap LB");
        assertEquals("Building Blocks", CreativeModeInventoryScreen.selectedTab().toString());

        // X in survival opens crafting, and d-pad up moves focus into the recipe book.
        run("join survival; wait 0.2; tap X; tap D-pad up");
        ControllerCraftingScreen crafting = (ControllerCraftingScreen) client.gui.screen();
        AbstractWidget first = focusedRecipe(crafting);
        run("tap D-pad up");
        AbstractWidget second = focusedRecipe(crafting);
        // A smaller Y is higher on screen, so up moved to a recipe above the first one.
        assertTrue(second.getY() < first.getY(), "up walks the recipe book");
        run("tap A");
        assertTrue(crafting.getRecipeBookComponent().describe().endsWith("picked " + second.getMessage().getString()));
    }

    /**
     * Gives -1 if the controller's slot is not in this menu's slot list.
     */
    private static int navigated() { return creative.getMenu().slots.indexOf(ControllerPlay.controller.inventoryNavigationSlot(creative)); }

    private static AbstractWidget focusedRecipe(ControllerCraftingScreen screen) {
        // orElseThrow fails the test if no recipe widget has focus.
        return screen.getRecipeBookComponent().children().stream().filter(AbstractWidget::isFocused).findFirst().orElseThrow();
    }
}
