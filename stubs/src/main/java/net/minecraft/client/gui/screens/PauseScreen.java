// Stand-in for Minecraft's PauseScreen (see README): the game menu over a world; while it is open the game is paused.
// With the menu shown: Back to Game, Advancements and Options...
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(Component.literal("Game Menu"));
        this.showPauseMenu = showPauseMenu;
    }

    @Override
    protected void init() {
        if (!showPauseMenu) return;
        int top = height / 4 + 8;
        addRenderableWidget(new Button(width / 2 - 102, top, 204, 20, Component.literal("Back to Game"), this::onClose));
        addRenderableWidget(new Button(width / 2 - 102, top + 24, 98, 20, Component.literal("Advancements"),
                () -> minecraft.gui.setScreen(new AdvancementsScreen(minecraft.player.connection.getAdvancements()))));
        addRenderableWidget(new Button(width / 2 + 4, top + 24, 98, 20, Component.translatable("menu.options"),
                () -> minecraft.gui.setScreen(new OptionsScreen(this))));
    }
}
