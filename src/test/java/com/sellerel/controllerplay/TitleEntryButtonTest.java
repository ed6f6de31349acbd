/*
 * Checks the title screen's Controller Play button on a GUI 240 high. Its bottom edge must sit 12
 * px above the bottom, with the Options row 24 px above its top. The diamond helper searches the
 * last frame for a fill of a given colour inside the button, which tells the connected and
 * unplugged states apart. The D-pad then focuses the button, and A opens the studio.
 */
package com.sellerel.controllerplay;

import static com.sellerel.controllerplay.Play.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellerel.controllerplay.screen.ControllerStudioScreen;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The title screen's entry button sits under Options / Quit on a short window, shows the pad's status and opens the studio. */
class TitleEntryButtonTest {
    @TempDir static Path config;
    private static Minecraft client;

    @Test
    void theEntryButtonSitsUnderOptionsAndQuitShowsThePadAndOpensTheStudio() throws Exception {
        client = Play.start(config);
        run("wait 0.3");
        AbstractWidget entry = widget("Controller Play");
        // y plus height must equal 228.
        assertEquals(240 - 12, entry.getY() + entry.getHeight(), "on the 240 high GUI: 12 px above the bottom");
        assertEquals(entry.getY() - 24, widget("Options...").getY(), "the row lifted to just above it");
        assertTrue(diamond(0xFF5FD17A), "green: a pad is connected");
        run("unplug; wait 0.2");
        assertTrue(diamond(0xFFE06469), "red: no pad");
        // From the default focus, two D-pad downs reach the entry button.
        run("plug xbox; wait 0.5; tap D-pad down; tap D-pad down");
        assertTrue(entry.isFocused());
        run("tap A");
        assertInstanceOf(ControllerStudioScreen.class, client.gui.screen());
    }

    private static AbstractWidget widget(String label) {
        // Every child is cast to AbstractWidget, so a child that is not a widget throws;
        // orElseThrow fails the test when no label matches exactly.
        return client.gui.screen().children().stream().map(AbstractWidget.class::cast)
                .filter(widget -> widget.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    private static boolean diamond(int color) {
        AbstractWidget entry = widget("Controller Play");
        // Left and right must fall strictly inside the button's x range, while top and bottom may
        // touch its edges, so a fill spanning the whole button width does not count.
        return client.lastFrame().fills.stream().anyMatch(fill -> fill.color() == color && fill.left() > entry.getX()
                && fill.right() < entry.getX() + entry.getWidth() && fill.top() >= entry.getY() && fill.bottom() <= entry.getY() + entry.getHeight());
    }
}
