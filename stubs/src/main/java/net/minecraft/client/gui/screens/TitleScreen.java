// Stand-in for Minecraft's TitleScreen (see README): the main menu; Escape does not close it.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Title screen"));
    }

    @Override public boolean shouldCloseOnEsc() { return false; }
}
