// Stand-in for Minecraft's WorldSelectionList (see README): the list of saved worlds, 36-pixel rows.
package net.minecraft.client.gui.screens.worldselection;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.navigation.ScreenRectangle;

public class WorldSelectionList extends AbstractSelectionList<WorldSelectionList.Entry> {
    public WorldSelectionList(int x, int y, int width, int height) {
        super(x, y, width, height, 36);
    }

    public Optional<Entry> getSelectedOpt() { return Optional.ofNullable(getSelected()); }

    public abstract static class Entry extends AbstractSelectionList.Entry<Entry> {
    }

    /** One saved world, shown by its name. */
    public static class WorldListEntry extends Entry {
        private final String worldName;

        public WorldListEntry(String worldName) {
            this.worldName = worldName;
        }

        public String worldName() { return worldName; }

        @Override
        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float delta) {
            ScreenRectangle row = getRectangle();
            // Draws only the name; the game's entry also draws the world's icon and detail lines
            // beneath it.
            graphics.text(Minecraft.getInstance().font, worldName, row.left() + 36, row.top() + 2, 0xFFFFFFFF);
        }
    }
}
