/*
 * Initialises the title screen at width 427 on one client and checks where the entry is placed and
 * how the existing buttons move at a tall and a short height.
 */
package com.sellerel.controllerplay.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Window;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.TitleScreen;

import org.junit.jupiter.api.Test;

class ControllerPlayEntryPlacementTest {
    private final Minecraft client = new Minecraft(new Window(0, 854, 480));
    private final TitleScreen title = new TitleScreen();

    @Test
    void aTallScreenKeepsTheRowsAndPutsTheEntry4pxUnderOptionsAndQuit() {
        title.init(client, 427, 300);
        ControllerPlayEntryPlacement.Placement place = ControllerPlayEntryPlacement.title(title);
        // x 136 centres the 154-wide entry in 427 (273 / 2 rounded down), and the entry sits a 20
        // px row plus a 4 px gap below Quit, which stays at 207.
        assertEquals(new ControllerPlayEntryPlacement.Placement(136, 207 + 20 + 4, 154, 28), place);
        assertEquals(207, widget("Quit Game").getY());
    }

    @Test
    void aShortScreenLiftsTheRowAndAtMost10pxOfWhatIsAbove() {
        title.init(client, 427, 180);
        ControllerPlayEntryPlacement.Placement place = ControllerPlayEntryPlacement.title(title);
        assertEquals(180 - 12 - 20, place.y(), "compact, 12 px above the bottom");
        // Options and Quit share the row lifted to 24 px above the entry.
        assertEquals(place.y() - 24, widget("Options...").getY());
        assertEquals(place.y() - 24, widget("Quit Game").getY());
        // 45 + 48 is Singleplayer's unlifted y at height 180, and it moves up by no more than 10.
        assertEquals(45 + 48 - 10, widget("Singleplayer").getY());
    }

    /**
     * Finds the first child whose label equals the text exactly, and throws when none matches.
     */
    private AbstractWidget widget(String label) {
        return title.children().stream().map(AbstractWidget.class::cast).filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }
}
