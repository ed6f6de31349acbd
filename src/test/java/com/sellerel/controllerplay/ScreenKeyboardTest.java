/*
 * Two tests share one client and run in method-name order, because keyboard focus carries over
 * from one test to the next. The first test focuses the world-selection search field, opens the
 * keyboard with A, types with the D-pad and A, and then edits with the shoulder and face buttons.
 * The second shows that chat opens the keyboard by itself, that Start sends, and that B dismisses
 * it. The focused helper reads the label of the focused widget.
 */
package com.sellerel.controllerplay;

import static com.sellerel.controllerplay.Play.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellerel.controllerplay.screen.ControllerKeyboardScreen;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** The on-screen keyboard types into the focused field, and opens by itself in chat. */
@TestMethodOrder(MethodOrderer.MethodName.class) // the first keyboard starts on its first key, later ones where the last was left
class ScreenKeyboardTest {
    @TempDir static Path config;
    private static Minecraft client;

    @BeforeAll
    static void start() throws Exception {
        client = Play.start(config);
    }

    @Test
    void aOnAFocusedFieldOpensTheKeyboardWhoseKeysEditIt() {
        // D-pad up moves focus to the search field, and the field shows a Type prompt.
        run("screen worlds; wait 0.2; tap D-pad up");
        Screen worlds = client.gui.screen();
        EditBox search = (EditBox) worlds.getFocused();
        assertTrue(client.lastFrame().texts.stream().anyMatch(text -> text.text().equals("Type")), "the Type prompt");
        run("tap A");
        assertInstanceOf(ControllerKeyboardScreen.class, client.gui.screen());
        assertTrue(client.lastFrame().fills.stream().noneMatch(fill -> fill.color() == 0x80000000), "no blur behind it");
        // This is the first keyboard of the run, so focus is on its first key.
        assertEquals("1", focused());
        // Pressing A on a key rebuilds the keys, and focus must stay on Shift.
        run("tap D-pad down; tap A; tap D-pad down; tap D-pad down; tap D-pad down; tap A");
        assertEquals("Shift", focused(), "still on Shift after the keys are rebuilt");
        run("tap D-pad up; tap A; tap D-pad down; tap D-pad right; tap A; tap D-pad up; tap A");
        assertEquals("qZ:", search.getValue(), "a letter, a shifted letter, a symbol");
        run("tap LB; tap X; tap Y; tap RB; tap Y");
        // Trace from qZ| with the caret at the end: LB gives qZ|:, X removes the Z before the
        // caret, giving q|:, Y inserts a space, giving q |:, RB steps past the colon and Y adds a
        // space, giving q : .
        assertEquals("q : ", search.getValue(), "caret left, delete, space, caret right, space");
        run("tap Start");
        // Start closes the keyboard, and the typed value stays in the worlds screen's field.
        assertEquals("q : ", ((EditBox) worlds.getFocused()).getValue(), "Done goes back to the field");
    }

    @Test
    void chatOpensTheKeyboardItselfSendSendsAndADismissedKeyboardStaysShut() {
        run("screen chat; wait 0.2");
        // Tapping A types the label of the key that has focus, so the sent message equals that
        // label.
        String key = focused();
        run("tap A; tap Start");
        // In chat, Start both sends the message and closes the screen.
        assertNull(client.gui.screen());
        assertEquals(List.of(key), client.player.connection.sentChat());

        run("screen chat; wait 0.2; tap B; wait 0.3");
        assertInstanceOf(ChatScreen.class, client.gui.screen(), "dismissed: the chat stays without it");
        // B closes the chat, and a fresh chat brings the keyboard back, so a dismissal lasts only
        // for that one chat.
        run("tap B; screen chat; wait 0.2");
        assertInstanceOf(ControllerKeyboardScreen.class, client.gui.screen(), "a new chat opens it again");
    }

    /**
     * Casts the focused listener to AbstractWidget, so a focused element that is not a widget
     * throws.
     */
    private static String focused() { return ((AbstractWidget) client.gui.screen().getFocused()).getMessage().getString(); }
}
