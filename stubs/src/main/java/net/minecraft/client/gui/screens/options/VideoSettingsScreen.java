// Stand-in for Minecraft's VideoSettingsScreen (see README): the video options; the GUI Scale button sets the
// option (0 = auto) without applying it; closing returns to the screen it came from.
package net.minecraft.client.gui.screens.options;

import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

public class VideoSettingsScreen extends Screen {
    protected final Screen lastScreen;

    public VideoSettingsScreen(Screen lastScreen) {
        super(Component.literal("Video Settings"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void init() {
        addRenderableWidget(new CycleButton<>(width / 2 - 155, 40, 150, 20, Component.literal("GUI Scale"),
                List.of(0, 1, 2, 3, 4), minecraft.options.guiScale().get()) {
            @Override
            public void onPress(InputWithModifiers input) {
                super.onPress(input);
                minecraft.options.guiScale().set(getValue());
            }
        });
        addRenderableWidget(new Button(width / 2 - 100, height - 27, 200, 20, Component.literal("Done"), this::onClose));
    }

    @Override public void onClose() { minecraft.gui.setScreen(lastScreen); }
}
