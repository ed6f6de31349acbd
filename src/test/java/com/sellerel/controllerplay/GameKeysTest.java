/*
 * Checks that pad buttons drive the game's own inputs. A and B hold jump and sneak, the bumpers
 * step the hotbar with wrap-around, Y opens the inventory, B closes it and Start pauses. The
 * second test checks the trigger's press and release points around triggerPoint.
 */
package com.sellerel.controllerplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Client;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Pad buttons hold and press the game's keys, step the hotbar and pause. */
class GameKeysTest {
    @TempDir static Path config;

    @Test
    void buttonsHoldAndPressGameKeysStepTheHotbarWithWrapAndStartPauses() throws Exception {
        Minecraft client = Play.join(config, "survival");
        Client.run("press A");
        Client.run("press B");
        // Frames let the held buttons reach the player's input before it is read.
        Client.frames(3);
        assertTrue(client.player.input.keyPresses.jump(), "A holds jump");
        assertTrue(client.player.isShiftKeyDown(), "B holds sneak");
        Client.run("release A");
        Client.run("release B");

        Client.run("tap LB");
        // From slot 0, one step back wraps to 8, the last of nine hotbar slots.
        assertEquals(8, client.player.getInventory().getSelectedSlot(), "LB wraps from the first slot to the last");
        Client.run("tap RB");
        // From 8, one step forward wraps to 0.
        assertEquals(0, client.player.getInventory().getSelectedSlot());

        Client.run("tap Y");
        assertEquals(InventoryScreen.class, client.gui.screen().getClass(), "Y presses the inventory key");
        Client.run("tap B");
        assertNull(client.gui.screen());
        Client.run("tap Start");
        // Start must both show the pause screen and pause the game.
        assertTrue(client.gui.screen() instanceof PauseScreen && client.isPaused());
    }

    @Test
    void aTriggerPressesPastItsPointAndReleasesOnlyWellBelowIt() throws Exception {
        Minecraft client = Play.join(config, "survival");
        List<Boolean> attack = new ArrayList<>();
        // With the default triggerPoint of 0.5, a pull of exactly 0.5 does not press and 0.6 does.
        // Dropping back to 0.5 still holds, and 0.45 releases, so the release point sits below the
        // press point.
        for (String pull : new String[] {"0.5", "0.6", "0.5", "0.45"}) {
            Client.run("trigger right " + pull);
            // Two frames per step let each pull be processed before attack is read.
            Client.frames(2);
            attack.add(client.options.keyAttack.isDown());
        }
        assertEquals(List.of(false, true, true, false), attack);
    }
}
