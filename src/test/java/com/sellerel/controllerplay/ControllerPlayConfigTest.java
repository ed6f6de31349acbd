/*
 * Tests ControllerPlayConfig on its own, without a client. It covers binding swaps, reset to
 * defaults, per-device profiles across a save and reload, a save that cannot write and loads of
 * malformed or missing files.
 */
package com.sellerel.controllerplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellerel.controllerplay.input.Action;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ControllerPlayConfigTest {
    /**
     * Instance-scoped, so each test gets a fresh directory.
     */
    @TempDir Path dir;

    @Test
    void anOccupiedInputSwapsWithTheActionThatHeldIt() {
        ControllerPlayConfig config = new ControllerPlayConfig();
        // JUMP takes CRAFTING's default button, so CRAFTING must receive JUMP's old one.
        config.assign(Action.JUMP, Action.CRAFTING.defaultButton);
        assertEquals(Action.CRAFTING.defaultButton, config.button(Action.JUMP));
        assertEquals(Action.JUMP.defaultButton, config.button(Action.CRAFTING));
    }

    @Test
    void resetRestoresTheActiveProfileToDefaults() {
        ControllerPlayConfig config = new ControllerPlayConfig();
        assertTrue(config.isAtDefaults());
        config.deadzone = 0.3F;
        // Also moves whichever action held button 0 onto USE's old button.
        config.assign(Action.USE, 0);
        assertFalse(config.isAtDefaults());
        config.resetActiveToDefaults();
        assertTrue(config.isAtDefaults());
        assertEquals(0.18F, config.deadzone);
        assertEquals(Action.USE.defaultButton, config.button(Action.USE));
    }

    @Test
    void eachDeviceKeepsItsOwnProfileAcrossSaves() {
        Path file = dir.resolve("controllerplay.json");
        ControllerPlayConfig config = new ControllerPlayConfig();
        // The first activation stores nothing, because no device was active before.
        config.activateDevice("pad-a", "XBOX");
        config.deadzone = 0.3F;
        // Stores pad-a with deadzone 0.3, then loads a fresh profile for pad-b.
        config.activateDevice("pad-b", "PLAYSTATION");
        assertEquals(0.18F, config.deadzone, "a new device starts from defaults");
        config.invertY = true;
        // save stores pad-b's invertY under pad-b and writes the live fields too.
        assertTrue(config.save(file));

        ControllerPlayConfig loaded = ControllerPlayConfig.load(file);
        // The loaded live fields are still pad-b's.
        assertTrue(loaded.invertY);
        // Stores pad-b, then copies pad-a's saved profile into the live fields.
        loaded.activateDevice("pad-a", "XBOX");
        assertEquals(0.3F, loaded.deadzone);
        assertFalse(loaded.invertY);
    }

    @Test
    void saveReportsAFileItCannotWrite() throws Exception {
        // Creates a regular file and then asks to write beneath it, so creating the parent
        // directory fails.
        Path blocker = Files.writeString(dir.resolve("blocker"), "");
        assertFalse(new ControllerPlayConfig().save(blocker.resolve("controllerplay.json")));
    }

    @Test
    void anUnreadableFileGivesDefaults() throws Exception {
        // Truncated JSON makes Gson throw. The second call covers the file-absent branch.
        Path file = Files.writeString(dir.resolve("controllerplay.json"), "{\"deadzone\": 0.3, ");
        assertTrue(ControllerPlayConfig.load(file).isAtDefaults());
        assertTrue(ControllerPlayConfig.load(dir.resolve("missing.json")).isAtDefaults());
    }
}
