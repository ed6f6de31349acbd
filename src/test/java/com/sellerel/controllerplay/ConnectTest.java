/*
 * Drives a scripted client host through a pad's life cycle. It plugs a simulated PlayStation pad
 * and waits, then checks the family, rumble support, the device key's prefix and that the key
 * reached the saved config. It then unplugs and checks that the key, visual state and rumble
 * reset, and plugs a generic pad into the same controller.
 */
package com.sellerel.controllerplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellerel.controllerplay.input.ControllerVisualState;

import host.Client;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A pad is found, named and given its profile; unplugging clears it. */
class ConnectTest {
    /**
     * Static because the single test sets the config directory once, before the client starts.
     */
    @TempDir static Path config;

    @Test
    void aPadConnectsWithItsFamilyAndProfileAndUnplugClearsIt() throws Exception {
        // Set before Client.start so the client's config files go to the temporary folder.
        System.setProperty("fabric.configDir", config.toString());
        Client.start();
        Client.run("plug playstation");
        // Gives the controller time to detect and set up the pad before the assertions.
        Client.run("wait 1.2");
        var controller = ControllerPlay.controller;
        assertEquals("PLAYSTATION", controller.controllerFamily());
        assertTrue(controller.playStationDevice());
        assertTrue(controller.vibrationAvailable());
        // The message argument prints the actual key if the prefix check fails.
        assertTrue(controller.deviceKey().startsWith("sdl-054c-0ce6-"), controller.deviceKey());
        // Device activation followed by a save is expected to write the profile under this key.
        assertTrue(Files.readString(ControllerPlay.CONFIG_PATH).contains(controller.deviceKey()), "profile saved");

        Client.run("unplug");
        Client.run("wait 0.2");
        assertEquals("", controller.deviceKey());
        // Unplugging returns the shared ControllerVisualState.EMPTY value.
        assertEquals(ControllerVisualState.EMPTY, controller.visualState());
        assertFalse(controller.vibrationAvailable());

        // A second pad on the same manager proves the reset state can detect a new device.
        Client.run("plug generic");
        Client.run("wait 1.2");
        assertEquals("GENERIC", controller.controllerFamily());
    }
}
