package com.sellerel.controllerplay;

import static com.sellerel.controllerplay.Play.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.othermod.OtherModScreen;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** On pointer screens the left stick moves a cursor that A and X press, drag and release with; the real mouse waits for unplug. */
class PointerTest {
    @TempDir static Path config;

    @Test
    void theStickMovesACursorThatClicksAndDragsWhileTheRealMouseIsBlocked() throws Exception {
        Minecraft client = Play.start(config);
        run("join creative; wait 0.2; screen pause");
        assertEquals(-10_000, client.mouseHandler.xpos(), "parked as soon as the game frees the cursor for a menu");
        // The d-pad puts the cursor on a slot; a nudge of the stick hands it back to the cursor, still over the slot.
        run("screen creative; wait 0.3; tap D-pad down; stick left 0.3 0; wait 0.03; stick left 0 0; wait 0.03; tap X");
        CreativeModeInventoryScreen creative = (CreativeModeInventoryScreen) client.gui.screen();
        assertNull(ControllerPlay.controller.inventoryNavigationSlot(creative));
        assertEquals(31, creative.getMenu().slots.indexOf(creative.hoveredSlot()));
        assertEquals(List.of("31 1 PICKUP"), creative.getMenu().clicks, "X: a right click at the cursor");

        // The cursor starts mid-screen, on the volume slider: A grabs it, the stick drags it, the release lets go.
        run("screen othermod; wait 0.2; press A; wait 0.1; stick left 1 0; wait 0.2; stick left 0 0; release A; wait 0.1");
        OtherModScreen other = (OtherModScreen) client.gui.screen();
        assertTrue(client.mouseHandler.xpos() > 427 + 100, "the stick moved the cursor");
        assertEquals(1.0, other.volume, 1e-9, "dragged to the slider's end");
        run("stick left -1 0; wait 0.1; stick left 0 0");
        assertEquals(1.0, other.volume, 1e-9, "released: moving no longer drags");

        run("click 348 300");
        assertEquals(List.of(), other.pressed, "the real mouse is blocked while the pad owns the pointer");
        run("unplug; wait 0.2; click 348 300");
        assertEquals(List.of("Apply"), other.pressed, "unplugged, the real mouse clicks again");
    }
}
