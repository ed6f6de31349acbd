/*
 * Checks d-pad navigation on vanilla screens. Focus starts on the title screen's first button,
 * moves between buttons, tabs and slider steps, and A presses. B returns to the title with focus
 * back on the button that opened the options. A new options screen restores the focus it last had.
 * It also checks that GUI scale applies at once and keeps focus, and that the world list is
 * walked. focused() reads the label at the end of the focus chain.
 */
package com.sellerel.controllerplay;

import static com.sellerel.controllerplay.Play.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The d-pad moves focus on vanilla screens, A presses, B returns, and focus is remembered per screen. */
class MenuNavigationTest {
    @TempDir static Path config;
    /**
     * Static so focused() can reach the running client.
     */
    private static Minecraft client;

    @Test
    void theDpadWalksTheTitleAndOptionsScreensAndFocusComesBackOnReopen() throws Exception {
        client = Play.start(config);
        run("wait 0.3");
        assertEquals("Singleplayer", focused(), "the first button");
        run("tap D-pad down");
        assertEquals("Multiplayer", focused());
        run("tap D-pad down; tap D-pad left; tap A");
        assertInstanceOf(OptionsScreen.class, client.gui.screen());
        assertEquals("Game", focused(), "the tab bar's selected tab");
        run("tap D-pad right");
        assertEquals("Video", focused(), "right: the next tab");
        run("tap D-pad down; tap D-pad right");
        // One right press steps the FOV slider from its default of 70 to 71.
        assertEquals("FOV: 71", focused(), "right steps the slider");
        run("tap B");
        assertInstanceOf(TitleScreen.class, client.gui.screen());
        // Focus returns to the button that opened the options screen.
        assertEquals("Options...", focused(), "back on the button that opened options");
        run("tap A");
        // Focus is remembered per screen class across a fresh instance.
        assertEquals("FOV: 71", focused(), "a new options screen restores the slider's focus");

        run("tap D-pad down; tap A; tap A");
        assertEquals(1, client.getWindow().getGuiScale(), "video settings: GUI scale 1 applied at once");
        // At GUI scale 1 the scaled width equals the window's pixel width, 854.
        assertEquals(854, client.gui.screen().width);
        // The screen is rebuilt when the scale changes, yet focus stays on the same control.
        assertEquals("GUI Scale: 1", focused(), "focus survives the rebuild");

        run("screen worlds; wait 0.2; tap D-pad down");
        assertEquals("Survival Island", focused(), "the list's first world, then the next");
    }

    /** The label of the deepest focused widget. */
    private static String focused() {
        String label = "nothing";
        // Follows each container's focused child down the chain. It stops at a non-container, at a
        // null focus, or at a container whose focus is itself, which would otherwise loop forever.
        for (GuiEventListener focused = client.gui.screen().getFocused(); focused != null;
                focused = focused instanceof ContainerEventHandler parent && parent.getFocused() != focused ? parent.getFocused() : null) {
            // The label is overwritten at each level, so the deepest labelled widget wins.
            if (focused instanceof AbstractWidget widget) label = widget.getMessage().getString();
            // World-list entries are not AbstractWidgets, so they are labelled by world name.
            if (focused instanceof WorldSelectionList.WorldListEntry world) label = world.worldName();
        }
        return label;
    }
}
