// Stand-in for Minecraft's OptionsScreen (see README): a tab bar, the field of view slider, Video Settings... and
// Done; closing returns to the screen it came from.
package net.minecraft.client.gui.screens.options;

import java.util.List;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.TabButton;
import net.minecraft.client.gui.components.tabs.TabNavigationBar;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class OptionsScreen extends Screen {
    private final Screen lastScreen;

    public OptionsScreen(Screen lastScreen) {
        super(Component.literal("Options"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void init() {
        addRenderableWidget(new TabNavigationBar(List.of(tab(-120, "Game"), tab(-40, "Video"), tab(40, "Sound"))));
        addRenderableWidget(new AbstractSliderButton(width / 2 - 75, 40, 150, 20, Component.literal(""),
                (minecraft.options.fov().get() - 30) / 80.0) {
            { updateMessage(); }

            // Always shows the number; the game's option shows Normal at 70 and Quake Pro at 110
            // instead.
            @Override protected void updateMessage() { setMessage(Component.literal("FOV: " + minecraft.options.fov().get())); }

            @Override protected void applyValue() { minecraft.options.fov().set((int) Math.round(30 + value * 80)); }
        });
        addRenderableWidget(new Button(width / 2 - 75, 64, 150, 20, Component.literal("Video Settings..."),
                () -> minecraft.gui.setScreen(new VideoSettingsScreen(this))));
        addRenderableWidget(new Button(width / 2 - 100, height - 27, 200, 20, Component.literal("Done"), this::onClose));
    }

    private TabButton tab(int offset, String title) {
        return new TabButton(width / 2 + offset, 4, 80, 20, Component.literal(title));
    }

    @Override public void onClose() { minecraft.gui.setScreen(lastScreen); }
}
