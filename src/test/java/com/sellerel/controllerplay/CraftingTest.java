/*
 * Checks the crafting button in both game modes through the scripted host. In survival, tapping X
 * must open ControllerCraftingScreen with its recipe book forced visible, and B must close it and
 * put the book back to hidden. In creative, X must open ControllerCreativeCraftingScreen on the
 * INVENTORY tab, and B must restore the exact tab that was selected before.
 */
package com.sellerel.controllerplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellerel.controllerplay.mixin.AbstractRecipeBookScreenAccessor;
import com.sellerel.controllerplay.mixin.CreativeInventoryAccessor;
import com.sellerel.controllerplay.screen.ControllerCraftingScreen;
import com.sellerel.controllerplay.screen.ControllerCreativeCraftingScreen;

import host.Client;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.world.item.CreativeModeTab;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** X opens crafting, the recipe book (survival) or the inventory tab (creative) restored on close. */
class CraftingTest {
    /**
     * Shared temporary config directory for the single test.
     */
    @TempDir static Path config;

    @Test
    void xOpensCraftingWithTheBookOrTheInventoryTabAndClosingRestoresThem() throws Exception {
        Minecraft client = Play.join(config, "survival");
        Client.run("tap X");
        ControllerCraftingScreen crafting = assertInstanceOf(ControllerCraftingScreen.class, client.gui.screen());
        // The double cast through Object lets Java accept a cast to the Mixin accessor interface
        // that the screen class does not declare.
        RecipeBookComponent<?> book = ((AbstractRecipeBookScreenAccessor) (Object) crafting).controllerplay$recipeBookComponent();
        assertTrue(book.isVisible(), "book forced open");
        Client.run("tap B");
        assertNull(client.gui.screen());
        // The book is hidden again after closing, so forcing it open did not stick to the player's
        // setting.
        assertFalse(book.isVisible(), "book restored");

        Client.run("join creative");
        Client.run("wait 0.2");
        // Captured before X so the restore check has something to compare.
        CreativeModeTab before = CreativeInventoryAccessor.controllerplay$selectedTab();
        Client.run("tap X");
        assertInstanceOf(ControllerCreativeCraftingScreen.class, client.gui.screen());
        assertEquals(CreativeModeTab.Type.INVENTORY, CreativeInventoryAccessor.controllerplay$selectedTab().getType());
        Client.run("tap B");
        assertNull(client.gui.screen());
        // assertSame requires the very same tab instance, not just an equal type.
        assertSame(before, CreativeInventoryAccessor.controllerplay$selectedTab(), "previous tab restored");
    }
}
