/*
 * Adds a controller "Play" hint to the world selection screen. It finds the world list among the
 * screen's children. When the list has focus and a selected entry, it draws a button glyph and
 * label at the right end of that entry's row. The row position comes from the list's accessor, and
 * drawing is clipped to the part of the row inside the list.
 */
package com.sellerel.controllerplay.screen;

import com.sellerel.controllerplay.ControllerPlay;
import com.sellerel.controllerplay.mixin.EntryListWidgetAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;

public final class WorldSelectionHintOverlay {
    private WorldSelectionHintOverlay() {
    }

    public static void prepare(Screen screen) {
    }

    /**
     * Returns true whenever a world is selected, whether or not the list has focus.
     */
    public static boolean hasSelectedWorld(Screen screen) {
        WorldSelectionList list = worldList(screen);
        return list != null && list.getSelectedOpt().isPresent();
    }

    public static boolean shouldShowPlay(Screen screen) {
        WorldSelectionList list = worldList(screen);
        return list != null && screen.getFocused() == list && list.getSelectedOpt().isPresent();
    }

    public static void render(Screen screen, GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        if (!shouldShowPlay(screen)) {
            return;
        }
        WorldSelectionList list = worldList(screen);
        if (list == null) {
            return;
        }
        WorldSelectionList.WorldListEntry selected = (WorldSelectionList.WorldListEntry) list.getSelectedOpt()
                .orElse(null);
        if (selected == null) {
            return;
        }
        int index = list.children().indexOf(selected);
        // The selected entry may be missing from the children, and then nothing is drawn.
        if (index < 0) {
            return;
        }
        EntryListWidgetAccessor accessor = (EntryListWidgetAccessor) list;
        int rowTop = accessor.controllerplay$rowTop(index);
        int rowHeight = accessor.controllerplay$itemHeight();
        int rowBottom = rowTop + rowHeight;
        int listTop = list.getY();
        int listBottom = list.getY() + list.getHeight();
        // Rows scrolled fully above or below the visible list area are skipped.
        if (rowBottom <= listTop || rowTop >= listBottom) {
            return;
        }

        Minecraft client = Minecraft.getInstance();
        // The PLAYSTATION config value forces that artwork, while AUTO follows the connected
        // device.
        boolean playStation = "PLAYSTATION".equals(ControllerPlay.config.artwork) ||
                ("AUTO".equals(ControllerPlay.config.artwork) && ControllerPlay.controller.playStationDevice());
        String label = "Play";
        // Glyph size is the row height minus 8, clamped to 16..20, so a 36-pixel row gives 20.
        int glyph = Math.max(16, Math.min(20, rowHeight - 8));
        int contentWidth = glyph + 5 + client.font.width(label);
        int rowRight = list.getRowLeft() + list.getRowWidth();
        int x = rowRight - contentWidth - 8;
        int centerY = rowTop + glyph / 2 + 3;
        // The scissor clips to the overlap of the row and the list, so a half-scrolled row shows
        // only the visible part of the hint.
        context.enableScissor(list.getX(), Math.max(listTop, rowTop),
                list.getX() + list.getWidth(), Math.min(listBottom, rowBottom));
        ControlGlyphRenderer.draw(context, 0, playStation, x + glyph / 2, centerY, glyph);
        context.text(client.font, label, x + glyph + 5, centerY - 4, 0xFFF2F3F3);
        context.disableScissor();
    }

    private static WorldSelectionList worldList(Screen screen) {
        // Returns the first WorldSelectionList child of a SelectWorldScreen, and null for any
        // other screen.
        if (screen instanceof SelectWorldScreen worlds) {
            for (GuiEventListener child : worlds.children()) {
                if (child instanceof WorldSelectionList list) {
                    return list;
                }
            }
        }
        return null;
    }
}
