// Stand-in for Minecraft's TitleScreen (see README): the main menu, with Singleplayer, Multiplayer, and Options...
// and Quit Game side by side below them; Escape does not close it.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Title screen"));
    }

    /** Multiplayer and Quit Game do nothing here: there is no server to join, and the console ends the run. */
    @Override
    protected void init() {
        int top = height / 4 + 48;
        addRenderableWidget(new Button(width / 2 - 100, top, 200, 20, Component.literal("Singleplayer"),
                () -> minecraft.gui.setScreen(new SelectWorldScreen(this))));
        addRenderableWidget(new Button(width / 2 - 100, top + 24, 200, 20, Component.literal("Multiplayer"), () -> {}));
        addRenderableWidget(new Button(width / 2 - 100, top + 72 + 12, 98, 20, Component.translatable("menu.options"),
                () -> minecraft.gui.setScreen(new OptionsScreen(this))));
        addRenderableWidget(new Button(width / 2 + 2, top + 72 + 12, 98, 20, Component.translatable("menu.quit"), () -> {}));
    }

    @Override public boolean shouldCloseOnEsc() { return false; }
}
