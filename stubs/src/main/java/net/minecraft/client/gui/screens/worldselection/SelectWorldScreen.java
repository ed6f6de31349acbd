// Stand-in for Minecraft's SelectWorldScreen (see README): the singleplayer world list screen; closing returns
// to the screen it came from.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SelectWorldScreen extends Screen {
    protected final Screen lastScreen;

    public SelectWorldScreen(Screen lastScreen) {
        super(Component.literal("Select World"));
        this.lastScreen = lastScreen;
    }

    @Override public void onClose() { minecraft.gui.setScreen(lastScreen); }
}
