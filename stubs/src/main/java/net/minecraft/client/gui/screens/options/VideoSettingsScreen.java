// Stand-in for Minecraft's VideoSettingsScreen (see README): the video options; closing returns to the screen it came from.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class VideoSettingsScreen extends Screen {
    protected final Screen lastScreen;

    public VideoSettingsScreen(Screen lastScreen) {
        super(Component.literal("Video Settings"));
        this.lastScreen = lastScreen;
    }

    @Override public void onClose() { minecraft.gui.setScreen(lastScreen); }
}
