// Stand-in for Minecraft's SelectWorldScreen (see README): the singleplayer world list screen, with a search field
// above the list and buttons below, both kept when it is built again; closing returns to the screen it came from.
package net.minecraft.client.gui.screens.worldselection;

import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SelectWorldScreen extends Screen {
    protected final Screen lastScreen;
    private final List<String> worlds;
    private EditBox searchBox;
    private WorldSelectionList list;

    public SelectWorldScreen(Screen lastScreen) {
        this(lastScreen, "New World", "Survival Island", "Creative Test", "Skyblock", "Redstone Lab");
    }

    /** The saved worlds, by name. */
    public SelectWorldScreen(Screen lastScreen, String... worlds) {
        super(Component.literal("Select World"));
        this.lastScreen = lastScreen;
        this.worlds = List.of(worlds);
    }

    /** Playing and creating worlds is left to the console's join; those two buttons do nothing here. */
    @Override
    protected void init() {
        String search = searchBox == null ? "" : searchBox.getValue();
        int selected = list == null ? -1 : list.children().indexOf(list.getSelected());
        searchBox = addRenderableWidget(new EditBox(font, width / 2 - 100, 22, 200, 20, Component.literal("Search")));
        searchBox.setValue(search);
        list = addRenderableWidget(new WorldSelectionList(0, 48, width, height - 112));
        for (String world : worlds) list.addEntry(new WorldSelectionList.WorldListEntry(world));
        if (selected >= 0) list.setSelected(list.children().get(selected));
        addRenderableWidget(new Button(width / 2 - 154, height - 52, 150, 20, Component.literal("Play Selected World"), () -> {}));
        addRenderableWidget(new Button(width / 2 + 4, height - 52, 150, 20, Component.literal("Create New World"), () -> {}));
        addRenderableWidget(new Button(width / 2 + 4, height - 28, 150, 20, Component.literal("Cancel"), this::onClose));
    }

    @Override public void onClose() { minecraft.gui.setScreen(lastScreen); }
}
