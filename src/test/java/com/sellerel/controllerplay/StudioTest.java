/*
 * Drives the controller studio from the title screen using only virtual button taps. The focus
 * helper presses D-pad down until the focused widget's caption starts with the wanted text, and
 * gives up after 60 taps. Each change is checked by loading the config file again. The test covers
 * a toggle, a deadzone step, a binding capture and a reset, plus three ways in: Back on the title
 * screen, the title button, and F8 inside a world.
 */
package com.sellerel.controllerplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellerel.controllerplay.input.Action;
import com.sellerel.controllerplay.screen.ControllerStudioScreen;

import host.Client;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The studio, opened from Back, the title button and F8, changes settings and bindings and saves at once. */
class StudioTest {
    @TempDir static Path config;
    static Minecraft client;

    @Test
    void theStudioChangesSettingsAndBindingsAndSavesThemAtOnce() throws Exception {
        System.setProperty("fabric.configDir", config.toString());
        client = Client.start();
        // The wait lets the title screen appear before its reference is kept for the assertSame
        // checks.
        Client.run("wait 0.5");
        Screen title = client.gui.screen();

        tap("Back");
        assertTrue(client.gui.screen() instanceof ControllerStudioScreen);
        focus("Stick deadzone");
        // One step right on the deadzone setting saves 0.19, which is checked below.
        tap("D-pad right");
        focus("Invert camera Y");
        tap("A");
        assertEquals("Invert camera Y: ON", focused());
        // Loading from CONFIG_PATH shows that the change reached the file, not just memory.
        ControllerPlayConfig saved = ControllerPlayConfig.load(ControllerPlay.CONFIG_PATH);
        assertTrue(saved.invertY);
        assertEquals(0.19F, saved.deadzone, 0.001F);

        // A starts the capture while it is still held, so only the Y pressed after counts; Y was Inventory's.
        focus("Sneak");
        tap("A");
        assertEquals("Sneak (hold): Press a controller button", focused());
        tap("Y");
        saved = ControllerPlayConfig.load(ControllerPlay.CONFIG_PATH);
        // Sneak now stores Y as button 3, and Inventory, which held Y, is moved to button 1 rather
        // than keeping it.
        assertEquals(3, saved.button(Action.SNEAK));
        assertEquals(1, saved.button(Action.INVENTORY));

        focus("Reset defaults");
        tap("A");
        // A reset writes the defaults to the file at once.
        assertTrue(ControllerPlayConfig.load(ControllerPlay.CONFIG_PATH).isAtDefaults());
        // B leaves the studio for the same title screen instance it came from.
        tap("B");
        assertSame(title, client.gui.screen());

        // The title screen's entry button carries this caption.
        focus("Controller Play");
        tap("A");
        assertTrue(client.gui.screen() instanceof ControllerStudioScreen);
        focus("Done");
        tap("A");
        assertSame(title, client.gui.screen());

        Client.run("join survival");
        Client.run("key f8");
        Client.frames(2);
        assertTrue(client.gui.screen() instanceof ControllerStudioScreen);
        // Opened in a world, the studio closes to no screen at all.
        tap("B");
        assertNull(client.gui.screen());
    }

    private static void tap(String button) {
        Client.run("tap " + button);
    }

    /** Moves focus down with the d-pad to the widget whose caption starts so. */
    private static void focus(String caption) {
        // The limit of 60 taps turns an unreachable caption into a failure below instead of an
        // endless loop. startsWith lets captions that carry a value, such as ": ON", still match.
        for (int i = 0; i < 60 && !focused().startsWith(caption); i++) tap("D-pad down");
        assertTrue(focused().startsWith(caption), caption + " not reached, at " + focused());
    }

    private static String focused() {
        // Returns an empty string when focus is not a widget, so the caption checks fail instead
        // of throwing.
        return client.gui.screen().getFocused() instanceof AbstractWidget widget ? widget.getMessage().getString() : "";
    }
}
