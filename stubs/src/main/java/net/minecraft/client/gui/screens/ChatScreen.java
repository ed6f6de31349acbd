// Stand-in for Minecraft's ChatScreen (see README): the chat line screen, opened with its starting text; its
// borderless field along the bottom has focus, and Enter sends the line and closes the screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    protected final String initial;
    protected EditBox input;

    public ChatScreen(String initial) {
        super(Component.literal("Chat screen"));
        this.initial = initial;
    }

    @Override
    protected void init() {
        String text = input == null ? initial : input.getValue();
        input = addRenderableWidget(new EditBox(font, 4, height - 12, width - 4, 12, Component.literal("Chat")));
        input.setBordered(false);
        input.setValue(text);
        setInitialFocus(input);
    }

    /** Enter (40) or keypad Enter (88) sends the line, unless it is blank. */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() != 40 && event.key() != 88) return super.keyPressed(event);
        String line = input.getValue().trim();
        if (!line.isEmpty() && minecraft.player != null) minecraft.player.connection.sendChat(line);
        minecraft.gui.setScreen(null);
        return true;
    }
}
