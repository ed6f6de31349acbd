/*
 * Joins a survival world and checks that a short tap on D-pad left moves the stone stack into the
 * offhand. It then walks every QuickAction value through the ring. For each one, holding the
 * button for 0.4 s opens the ring and the right stick points at that entry's direction. The ring
 * must show the entry's label in upper case, and after the release the action's check in the done
 * map must hold.
 */
package com.sellerel.controllerplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellerel.controllerplay.input.QuickAction;
import com.sellerel.controllerplay.screen.ControllerKeyboardScreen;
import com.sellerel.controllerplay.screen.ControllerStudioScreen;

import host.Client;

import java.nio.file.Path;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A tap on swap-hands swaps them; holding it opens the ring, the right stick picks, release runs the entry. */
class QuickActionRingTest {
    @TempDir static Path config;

    @Test
    void aTapSwapsHandsAndEachRingEntryRunsOnRelease() throws Exception {
        Minecraft client = Play.join(config, "survival");
        Client.run("tap D-pad left");
        // Only a tap swaps: the 64 stone in the main hand lands in the offhand slot.
        assertEquals("64 Stone", client.player.getInventory().getItem(Inventory.OFFHAND_SLOT).toString());

        // A crafting table under the crosshair gives PICK_BLOCK something to pick.
        Client.run("look block crafting_table");
        // A QuickAction with no entry here makes done.get return null, and the loop then fails
        // with a NullPointerException, so every action needs a check. CHAT accepts either the chat
        // screen or the on-screen keyboard.
        Map<QuickAction, BooleanSupplier> done = Map.of(
            QuickAction.DEBUG_INFO, client.debugEntries::isOverlayVisible,
            QuickAction.SCREENSHOT, () -> Screenshot.taken().size() == 1,
            QuickAction.TOGGLE_HUD, client.gui.hud::isHidden,
            QuickAction.ADVANCEMENTS, () -> client.gui.screen() instanceof AdvancementsScreen,
            QuickAction.SETTINGS, () -> client.gui.screen() instanceof ControllerStudioScreen,
            QuickAction.CHAT, () -> client.gui.screen() instanceof ChatScreen || client.gui.screen() instanceof ControllerKeyboardScreen,
            QuickAction.PERSPECTIVE, () -> client.options.getCameraType() == CameraType.THIRD_PERSON_BACK,
            QuickAction.PICK_BLOCK, () -> client.player.getMainHandItem().getItem() == Items.CRAFTING_TABLE);
        for (QuickAction action : QuickAction.values()) {
            Client.run("press D-pad left");
            Client.run("wait 0.4");
            Client.run("stick right " + action.directionX + " " + action.directionY);
            Client.frames(3);
            assertTrue(client.lastFrame().texts.stream().anyMatch(text -> text.text().equals(action.label.toUpperCase())), "ring drawn");
            // The stick is let go only after the button, so the entry still selected at release is
            // the one that runs.
            Client.run("release D-pad left");
            Client.frames(3);
            Client.run("stick right 0 0");
            Client.frames(3);
            assertTrue(done.get(action).getAsBoolean(), action.toString());
            // Clears whatever screen the action opened, so the next pass starts from gameplay.
            client.gui.setScreen(null);
        }
    }
}
