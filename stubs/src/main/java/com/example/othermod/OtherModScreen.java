// Part of the stand-in host (see README): a screen from another mod, outside net.minecraft: a list of profiles, a
// volume slider and buttons, recording what was pressed; closing returns to the screen it came from.
package com.example.othermod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class OtherModScreen extends Screen {
    public final List<String> pressed = new ArrayList<>();
    private final Screen lastScreen;
    public double volume = 0.5;
    private Profiles profiles;

    public OtherModScreen(Screen lastScreen) {
        super(Component.literal("Other Mod Settings"));
        this.lastScreen = lastScreen;
    }

    /** The selected profile, or "none". */
    public String profile() { return profiles.getSelected() == null ? "none" : profiles.getSelected().name; }

    @Override
    protected void init() {
        profiles = addRenderableWidget(new Profiles(8, 32, 120, height - 64));
        for (int i = 1; i <= 8; i++) profiles.addEntry(new Profile("Profile " + i));
        addRenderableWidget(new AbstractSliderButton(width / 2 - 75, height / 2 - 10, 150, 20, Component.literal(""), volume) {
            { updateMessage(); }

            @Override protected void updateMessage() { setMessage(Component.literal("Volume: " + Math.round(value * 100) + "%")); }

            @Override protected void applyValue() { volume = value; }
        });
        addRenderableWidget(new Button(width / 2 - 75, height / 2 + 20, 72, 20, Component.literal("Apply"), () -> pressed.add("Apply")));
        addRenderableWidget(new Button(width / 2 + 3, height / 2 + 20, 72, 20, Component.literal("Reset"), () -> pressed.add("Reset")));
        addRenderableWidget(new Button(width / 2 - 75, height - 28, 150, 20, Component.literal("Done"), this::onClose));
    }

    @Override public void onClose() { minecraft.gui.setScreen(lastScreen); }

    static final class Profiles extends AbstractSelectionList<Profile> {
        Profiles(int x, int y, int width, int height) { super(x, y, width, height, 20); }
    }

    static final class Profile extends AbstractSelectionList.Entry<Profile> {
        final String name;

        Profile(String name) { this.name = name; }

        @Override
        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float delta) {
            graphics.text(Minecraft.getInstance().font, name, getRectangle().left() + 4, getRectangle().top() + 6, hovered ? 0xFFFFFFA0 : 0xFFFFFFFF);
        }
    }
}
