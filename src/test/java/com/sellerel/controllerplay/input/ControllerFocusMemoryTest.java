/*
 * Builds screens directly on a client with an 854 by 480 window, initialised at 427 by 240, and
 * checks ControllerFocusMemory. In these tests maintain gets true on the first call for a screen
 * and false afterwards. The first test shows a keyboard key's focus coming back after init
 * rebuilds the widgets. The second shows a world remembered on a long list being restored,
 * clamped, on a shorter one.
 */
package com.sellerel.controllerplay.input;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sellerel.controllerplay.screen.ControllerKeyboardScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Window;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;

import org.junit.jupiter.api.Test;

class ControllerFocusMemoryTest {
    private final Minecraft client = new Minecraft(new Window(0, 854, 480));
    private final ControllerFocusMemory memory = new ControllerFocusMemory();

    @Test
    void focusReturnsToTheSameKeyWhenTheScreenRebuildsItsWidgets() {
        ChatScreen chat = new ChatScreen("");
        chat.init(client, 427, 240);
        ControllerKeyboardScreen keyboard = new ControllerKeyboardScreen(chat);
        keyboard.init(client, 427, 240);
        memory.maintain(client, keyboard, true);
        keyboard.setFocused(keyboard.children().stream().filter(key -> label(key).equals("Shift")).findFirst().orElseThrow());
        // Called once Shift has focus, so the memory records it before the rebuild.
        memory.maintain(client, keyboard, false);
        // init replaces the keys, and focus falls back to the first key, 1.
        keyboard.init(client, 427, 240);
        assertEquals("1", label(keyboard.getFocused()), "rebuilt: the first key takes focus");
        // The next maintain puts focus back on the key with the same label.
        memory.maintain(client, keyboard, false);
        assertEquals("Shift", label(keyboard.getFocused()));
    }

    @Test
    void aRememberedWorldIsClampedToAShorterList() {
        SelectWorldScreen five = worlds("A", "B", "C", "D", "E");
        memory.maintain(client, five, true);
        // Selects the fifth world, at index 4, and remember stores it.
        list(five).setSelected(list(five).children().get(4));
        memory.remember(five);
        SelectWorldScreen two = worlds("A", "B");
        // Index 4 is out of range for two worlds, so the last one, B, is selected and the list
        // itself gets focus.
        memory.maintain(client, two, true);
        assertEquals(list(two), two.getFocused());
        assertEquals("B", ((WorldSelectionList.WorldListEntry) list(two).getSelected()).worldName());
    }

    private SelectWorldScreen worlds(String... names) {
        SelectWorldScreen screen = new SelectWorldScreen(null, names);
        screen.init(client, 427, 240);
        return screen;
    }

    private static WorldSelectionList list(Screen screen) {
        // Takes the first child of that type and throws if the screen has none.
        return (WorldSelectionList) screen.children().stream().filter(WorldSelectionList.class::isInstance).findFirst().orElseThrow();
    }

    private static String label(GuiEventListener widget) { return ((AbstractWidget) widget).getMessage().getString(); }
}
