/*
 * Drives one client through a survival world and checks the last drawn frame after each change:
 * the four context hint labels, the HUD overlay texture and the two shoulder glyphs beside the
 * hotbar. It then turns each config switch off in turn, hides the HUD and unplugs the pad, and
 * expects the matching parts, or everything, to disappear. Finally it checks the hints on the
 * inventory and world-selection screens. Every helper reads Minecraft.getInstance().lastFrame(),
 * so an assertion sees only what the latest frame drew, and tick waits until the hints have
 * settled.
 */
package com.sellerel.controllerplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Client;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The HUD and hint overlays draw what the player needs, only with a pad, each following its switch. */
class OverlayTest {
    @Test
    void theOverlaysFollowTheGameThePadAndTheirSwitches(@TempDir Path config) throws Exception {
        // Set before Client.start so the mod reads its config from this test's own empty folder.
        System.setProperty("fabric.configDir", config.toString());
        Minecraft client = Client.start();
        Client.run("join survival");
        tick();
        // Nothing is targeted, so the first hint is a plain Attack and the second places the held
        // stone.
        assertEquals(List.of("Attack", "Place Stone", "Jump", "Crafting"), texts());
        // Exactly one draw of the HUD image, counted by path suffix.
        assertEquals(1, textures("controller_front_hud_opaque.png"));
        assertEquals(2, shoulderGlyphs());

        // A target and a held item replace the first two hints and turn Crafting into Inventory,
        // while Jump stays.
        Client.run("look block stone");
        Client.run("hold bread");
        tick();
        assertEquals(List.of("Break Stone", "Eat Bread", "Jump", "Inventory"), texts());
        Client.run("look entity Cow");
        tick();
        assertEquals(List.of("Attack Cow", "Interact Cow", "Jump", "Inventory"), texts());
        Client.run("look none");

        // Each switch is turned off on its own, to show that it hides only its part: the overlay
        // switch removes the HUD texture, but the glyphs stay.
        ControllerPlay.config.controllerOverlay = false;
        tick();
        assertEquals(0, textures("controller_front_hud_opaque.png"));
        assertEquals(2, shoulderGlyphs());
        ControllerPlay.config.hotbarShoulderHints = false;
        tick();
        assertEquals(0, shoulderGlyphs());
        // Shoulder hints off still leaves all four text hints drawn.
        assertEquals(4, texts().size());
        ControllerPlay.config.gameHints = false;
        tick();
        assertEquals(List.of(), texts());
        // The chained assignment turns all three switches back on, so the next two checks fail
        // only because of the hidden HUD or the missing pad.
        ControllerPlay.config.controllerOverlay = ControllerPlay.config.hotbarShoulderHints = ControllerPlay.config.gameHints = true;
        // Toggled twice, hidden and then shown again, so the HUD is visible for the rest of the
        // test.
        client.gui.hud.toggle();
        tick();
        assertTrue(client.lastFrame().texts.isEmpty() && client.lastFrame().textures.isEmpty(), "nothing with the HUD hidden");
        client.gui.hud.toggle();
        Client.run("unplug");
        tick();
        assertTrue(client.lastFrame().texts.isEmpty() && client.lastFrame().textures.isEmpty(), "nothing without a pad");
        Client.run("plug xbox");
        Client.run("wait 1.2");
        tick();
        assertEquals(2, shoulderGlyphs());

        // On a menu the hints switch to navigation labels.
        client.gui.setScreen(new InventoryScreen(client.player));
        Client.run("wait 0.1");
        assertEquals(List.of("Move", "Select", "One", "Back"), texts());
        Client.run("tap D-pad down");
        // The D-pad puts navigation on a slot, and an apple placed there turns the hints into item
        // actions and draws a frame fill 20 wide.
        ControllerPlay.controller.inventoryNavigationSlot(client.gui.screen()).set(new ItemStack(Items.APPLE));
        Client.frame();
        assertEquals(List.of("Move", "Take", "Half", "Quick", "Back"), texts());
        assertTrue(client.lastFrame().fills.stream().anyMatch(fill -> fill.color() == 0xFFF2F3F3
                && fill.right() - fill.left() == 20), "slot frame");

        SelectWorldScreen worlds = new SelectWorldScreen(null);
        client.gui.setScreen(worlds);
        // Reuses the screen's list if it has one, otherwise adds a list sized from the screen, so
        // addEntry always has a target.
        WorldSelectionList list = worlds.children().stream().filter(WorldSelectionList.class::isInstance)
                .map(WorldSelectionList.class::cast).findFirst()
                .orElseGet(() -> worlds.addRenderableWidget(new WorldSelectionList(0, 32, worlds.width, worlds.height - 96)));
        list.addEntry(new WorldSelectionList.WorldListEntry("New World"));
        Client.run("tap D-pad down");
        Client.run("tap D-pad down");
        // Two presses down reach the world entry, and its hints include Play; the failure message
        // prints every label.
        assertTrue(texts().contains("Play"), texts().toString());
    }

    /** Frames past the hints' slide (they sample once a player tick). */
    private static void tick() {
        Client.run("wait 0.25");
    }

    private static List<String> texts() {
        // Labels come in draw order, so the list comparisons above check order too.
        return Minecraft.getInstance().lastFrame().texts.stream().map(GuiGraphicsExtractor.Text::text).toList();
    }

    private static long textures(String name) {
        // Every draw of an image with that file name counts, repeats included.
        return Minecraft.getInstance().lastFrame().textures.stream().filter(texture -> texture.texture().path().endsWith(name)).count();
    }

    /** Glyphs centred 108 either side of the hotbar's centre. */
    private static long shoulderGlyphs() {
        GuiGraphicsExtractor frame = Minecraft.getInstance().lastFrame();
        // Integer halves of the edges give each texture's centre, and a glyph counts only if its
        // centre is exactly 108 from the screen's middle and 11 above the bottom. Example: with
        // guiWidth 427 the middle is 213, so centres at x 105 or 321 match.
        return frame.textures.stream().filter(texture -> texture.texture().path().endsWith("control_glyphs.png")
                && Math.abs((texture.left() + texture.right()) / 2 - frame.guiWidth() / 2) == 108
                && (texture.top() + texture.bottom()) / 2 == frame.guiHeight() - 11).count();
    }
}
