package com.sellerel.controllerplay;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sellerel.controllerplay.input.RumbleEvent;

import host.Client;
import host.VirtualPad;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Damage, mining steps, confirmed use / attack and menu actions rumble the pad; the switches and strength 0 stop it. */
class RumbleTest {
    @TempDir static Path config;

    /** With the pad idle, runs the commands; the first rumble within 20 frames has the event's strength. */
    private static void assertRumble(RumbleEvent event, String... commands) {
        Client.run("wait 0.3");
        for (String command : commands) Client.run(command);
        float felt = 0F;
        for (int i = 0; i < 20 && felt == 0F; i++) {
            Client.frame();
            felt = VirtualPad.rumbleLow();
        }
        assertEquals(event.scaled(ControllerPlay.config.vibrationStrength), felt, 0.001F, event.toString());
    }

    /** With the pad idle, runs the commands; the pad gets nothing. */
    private static void assertNoRumble(String... commands) {
        Client.run("wait 0.3");
        int count = VirtualPad.rumbleCount();
        for (String command : commands) Client.run(command);
        Client.run("wait 0.3");
        assertEquals(count, VirtualPad.rumbleCount(), String.join(", ", commands));
    }

    @Test
    void gameAndMenuEventsRumbleUnlessSwitchedOffOrAtStrengthZero() throws Exception {
        Play.join(config, "survival");
        assertRumble(RumbleEvent.DAMAGE, "damage 4");
        assertRumble(RumbleEvent.BLOCK_PROGRESS, "look block stone", "press RT");
        Client.run("release RT");
        assertRumble(RumbleEvent.INTERACTION, "look entity Zombie", "press RT");
        Client.run("release RT");
        assertRumble(RumbleEvent.INTERACTION, "hold bread", "press LT");
        Client.run("release LT");
        assertRumble(RumbleEvent.MENU, "tap Y", "press D-pad right");
        Client.run("release D-pad right");
        Client.run("tap B");

        ControllerPlay.config.damageVibration = false;
        assertNoRumble("damage 1");
        ControllerPlay.config.damageVibration = true;
        ControllerPlay.config.vibrationStrength = 0F;
        assertNoRumble("damage 1", "tap Y", "tap D-pad right", "tap B");
    }
}
