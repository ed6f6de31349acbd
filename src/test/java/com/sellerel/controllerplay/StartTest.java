/*
 * Starts the client with an empty config folder and checks the mod's startup wiring: the
 * controller exists, the config is at its defaults, the quick_actions HUD element is registered
 * and the title screen has three after-extract listeners. It then runs a few frames so polling
 * finds the pad. Finally it checks that holding A in a world makes the jump key report down, and
 * that releasing A makes it report up.
 */
package com.sellerel.controllerplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Client;

import java.nio.file.Path;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The loader starts the mod from fabric.mod.json, with its mixins woven into the game. */
class StartTest {
    @TempDir static Path config;

    @Test
    void theEntrypointRunsAndTheMixinsReachTheManager() throws Exception {
        // Set before Client.start, so the config is looked up in the empty temp folder.
        System.setProperty("fabric.configDir", config.toString());
        Minecraft client = Client.start();
        assertNotNull(ControllerPlay.controller);
        assertTrue(ControllerPlay.config.isAtDefaults(), "no config file gives defaults");
        assertTrue(HudElementRegistry.elements().containsKey(Identifier.fromNamespaceAndPath("controllerplay", "quick_actions")));
        assertEquals(3, ScreenEvents.afterExtract(client.gui.screen()).listeners().size(), "title screen hooks");

        // runTick's HEAD hook polls the pad, so a few frames find the plugged-in one.
        Client.frames(3);
        assertTrue(ControllerPlay.controller.visualState().connected());

        Client.run("join survival");
        Client.run("press A");
        // Two frames let the manager see the press before keyJump is queried.
        Client.frames(2);
        assertTrue(client.options.keyJump.isDown(), "isDown is answered by the manager");
        Client.run("release A");
        Client.frames(2);
        assertFalse(client.options.keyJump.isDown());
    }
}
