/*
 * Runs the real studio screen on the host client, presses pad buttons and waits whole frames
 * through console commands, and reads the results back from the mod's config. The client and the
 * config directory are static and shared by all tests. Each test therefore starts from reset
 * bindings, with the studio freshly opened over whatever screen was showing.
 */
package com.sellerel.controllerplay.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellerel.controllerplay.ControllerPlay;
import com.sellerel.controllerplay.input.Action;

import host.Client;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The studio's binding capture and its save on close. */
class StudioRulesTest {
    /**
     * Temporary directory for the mod's config, created once for the whole class.
     */
    @TempDir static Path config;
    static Minecraft client;
    Screen parent;
    ControllerStudioScreen studio;

    @BeforeAll
    static void start() throws Exception {
        // Set before the client starts, so that the mod's config is resolved inside the temporary
        // directory.
        System.setProperty("fabric.configDir", config.toString());
        client = Client.start();
        // Half a second is 30 frames, which lets the title screen settle before any test runs.
        Client.run("wait 0.5");
    }

    @BeforeEach
    void openStudio() {
        // Bindings changed by an earlier test would otherwise carry over into this one.
        ControllerPlay.config.resetActiveToDefaults();
        // Kept so the save test can check that closing the studio returns here.
        parent = client.gui.screen();
        ControllerPlay.openSettings();
        studio = (ControllerStudioScreen) client.gui.screen();
        // Twelve frames, so the studio is showing and input has settled before the test acts.
        Client.run("wait 0.2");
    }

    @Test
    void aButtonHeldWhenCaptureStartsCountsOnlyWhenPressedAgain() {
        // LB is already down when capture starts, so holding it must not count as a press.
        Client.run("press LB");
        Client.run("wait 0.1");
        startCapture("Sneak");
        Client.run("wait 0.1");
        // The binding stays at SNEAK's default while LB is still held.
        assertEquals(Action.SNEAK.defaultButton, ControllerPlay.config.button(Action.SNEAK));
        Client.run("release LB");
        Client.run("wait 0.1");
        Client.run("tap LB");
        // Only a fresh press after the release binds LB, pad button 4, to SNEAK.
        assertEquals(4, ControllerPlay.config.button(Action.SNEAK));
        // PREVIOUS_SLOT must end on SNEAK's former default button.
        assertEquals(Action.SNEAK.defaultButton, ControllerPlay.config.button(Action.PREVIOUS_SLOT));
    }

    @Test
    void captureEndsByItselfAtItsDeadline() throws Exception {
        AbstractWidget row = startCapture("Jump");
        // Reflection moves the private deadline to now, so the next frame finds it passed without
        // waiting it out.
        Field deadline = ControllerStudioScreen.class.getDeclaredField("captureDeadlineNanos");
        deadline.setAccessible(true);
        deadline.setLong(studio, System.nanoTime());
        Client.frame();
        // Capture has ended, and the row shows the binding it had before.
        assertEquals("Jump: A", row.getMessage().getString());
        Client.run("tap Y");
        // Y pressed after the deadline does not rebind JUMP.
        assertEquals(Action.JUMP.defaultButton, ControllerPlay.config.button(Action.JUMP));
    }

    @Test
    void aFailedSaveKeepsTheStudioOpenUntilASaveWorks() throws Exception {
        // A directory where the config file belongs makes writing the file fail.
        Files.deleteIfExists(ControllerPlay.CONFIG_PATH);
        Files.createDirectory(ControllerPlay.CONFIG_PATH);
        // B closes the studio by saving first; the failed save leaves the studio as the current
        // screen and shows up in status.
        Client.run("tap B");
        assertSame(studio, client.gui.screen());
        assertTrue(Client.run("status").contains("save failed"));
        Files.delete(ControllerPlay.CONFIG_PATH);
        // With the directory gone, the save succeeds, the studio returns to the screen it was
        // opened over, and the file is written.
        Client.run("tap B");
        assertSame(parent, client.gui.screen());
        assertTrue(Files.isRegularFile(ControllerPlay.CONFIG_PATH));
    }

    /** Focuses the binding row and presses A on it. */
    private AbstractWidget startCapture(String action) {
        // Picks the first child whose label begins with the action name, and throws if none does.
        AbstractWidget row = studio.children().stream().map(AbstractWidget.class::cast)
                .filter(widget -> widget.getMessage().getString().startsWith(action)).findFirst().orElseThrow();
        studio.setFocused(row);
        Client.run("tap A");
        // The label switching to the prompt shows that capture has started.
        assertTrue(row.getMessage().getString().endsWith("Press a controller button"));
        return row;
    }
}
