package com.sellerel.controllerplay.screen;

import com.sellerel.controllerplay.ControllerPlay;
import com.sellerel.controllerplay.mixin.CreativeInventoryAccessor;
import com.sellerel.controllerplay.mixin.HandledScreenAccessor;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.inventory.Slot;

/**
 * Adds a controller hint bar and focus drawing to container and advancement screens. attach hooks
 * render to a screen's after-draw event. render chooses hint labels from what the cursor carries
 * and what the focused slot holds, then lays them out as centred chips. Rows wrap upward from the
 * bottom edge when the screen is narrow. For containers it also frames the slot chosen by
 * controller navigation and, on the creative inventory, places tab-switch glyphs beside the panel.
 */
public final class MenuHintOverlay {
    private MenuHintOverlay() {}

    private record Hint(int button, String label) {}

    public static void attach(Screen screen) {
        // Only these two screen kinds get the listener; render also returns early for any other
        // screen.
        if (screen instanceof AbstractContainerScreen<?> || screen instanceof AdvancementsScreen)
            ScreenEvents.afterExtract(screen).register(MenuHintOverlay::render);
    }

    public static void render(Screen screen, GuiGraphicsExtractor graphics, int mx, int my, float partial) {
        if (ControllerPlay.config == null || !ControllerPlay.config.gameHints
                || ControllerPlay.controller == null
                || !ControllerPlay.controller.visualState().connected()) return;
        Minecraft client = Minecraft.getInstance();
        boolean playStation = "PLAYSTATION".equals(ControllerPlay.config.artwork)
                || ("AUTO".equals(ControllerPlay.config.artwork) && ControllerPlay.controller.playStationDevice());
        if (screen instanceof AdvancementsScreen) {
            List<Hint> hints = new ArrayList<>();
            hints.add(new Hint(9, "Move cursor"));
            hints.add(new Hint(0, "Select / drag"));
            hints.add(new Hint(1, "Back"));
            drawHints(graphics, client, hints, playStation, screen.width, screen.height);
            return;
        }
        if (!(screen instanceof AbstractContainerScreen<?> container)) return;
        Slot navigatedSlot = ControllerPlay.controller.inventoryNavigationSlot(screen);
        // The controller-navigated slot is preferred; the mouse-focused slot from the accessor is
        // the fallback. Only the navigated slot gets the focus frame.
        Slot contextualSlot = navigatedSlot != null
                ? navigatedSlot
                : ((HandledScreenAccessor) container).controllerplay$focusedSlot();
        if (navigatedSlot != null) drawFocus(graphics, container, navigatedSlot);
        if (screen instanceof CreativeModeInventoryScreen creativeScreen) drawTabShoulders(graphics, creativeScreen, playStation);
        boolean cursorHasItem = !container.getMenu().getCarried().isEmpty();
        boolean hasItem = contextualSlot != null && contextualSlot.hasItem();
        // The labels follow a two-by-two table of carried item × slot item. For example, carrying
        // an item over an empty slot gives "Place" and "Place one".
        String primary = cursorHasItem
                ? (hasItem ? "Swap" : "Place") : (hasItem ? "Take" : "Select");
        String secondary = cursorHasItem ? "Place one" : hasItem ? "Take half" : "One item";
        boolean compact = screen.width < 600;
        List<Hint> hints = new ArrayList<>();
        hints.add(new Hint(ControlGlyphRenderer.D_PAD, compact ? "Move" : "Navigate"));
        if (screen instanceof CreativeModeInventoryScreen creative
                && ((CreativeInventoryAccessor) creative).controllerplay$hasScrollbar())
            hints.add(new Hint(10, "Scroll"));
        hints.add(new Hint(0, primary));
        hints.add(new Hint(2, compact ? (cursorHasItem ? "One" : hasItem ? "Half" : "One") : secondary));
        if (hasItem) hints.add(new Hint(3, compact ? "Quick" : "Quick move"));
        hints.add(new Hint(1, "Back"));
        drawHints(graphics, client, hints, playStation, screen.width, screen.height);
    }

    private static void drawTabShoulders(GuiGraphicsExtractor graphics, CreativeModeInventoryScreen screen, boolean playStation) {
        HandledScreenAccessor accessor = (HandledScreenAccessor) screen;
        int glyphSize = screen.width < 400 ? 29 : 34;
        int half = glyphSize / 2;
        // The glyphs sit 15 above and 23 outside the panel's edges. They are clamped so a whole
        // glyph stays on screen at small sizes.
        int y = Math.max(half + 2, accessor.controllerplay$y() - 15);
        int leftX = Math.max(half + 3, accessor.controllerplay$x() - 23);
        int rightX = Math.min(screen.width - half - 3,
                accessor.controllerplay$x() + accessor.controllerplay$backgroundWidth() + 23);
        ControlGlyphRenderer.draw(graphics, 4, playStation, leftX, y, glyphSize);
        ControlGlyphRenderer.draw(graphics, 5, playStation, rightX, y, glyphSize);
    }

    private static void drawFocus(GuiGraphicsExtractor graphics, AbstractContainerScreen<?> screen, Slot slot) {
        HandledScreenAccessor accessor = (HandledScreenAccessor) screen;
        // The frame is a 20-pixel square starting 2 pixels up and left of the slot position. A
        // one-pixel translucent halo sits outside the light border, and two short highlights mark
        // opposite corners.
        int x = accessor.controllerplay$x() + slot.x - 2;
        int y = accessor.controllerplay$y() + slot.y - 2;
        int right = x + 20;
        int bottom = y + 20;
        int halo = 0x48000000;
        int ink = 0xFFF2F3F3;
        graphics.fill(x - 1, y - 1, right + 1, y, halo);
        graphics.fill(x - 1, bottom, right + 1, bottom + 1, halo);
        graphics.fill(x - 1, y, x, bottom, halo);
        graphics.fill(right, y, right + 1, bottom, halo);
        graphics.fill(x, y, right, y + 1, ink);
        graphics.fill(x, bottom - 1, right, bottom, ink);
        graphics.fill(x, y, x + 1, bottom, ink);
        graphics.fill(right - 1, y, right, bottom, ink);
        graphics.fill(x + 1, y + 1, x + 4, y + 2, 0xFFFFFFFF);
        graphics.fill(right - 4, bottom - 2, right - 1, bottom - 1, 0xFFFFFFFF);
    }

    private static void drawHints(GuiGraphicsExtractor graphics, Minecraft client, List<Hint> hints,
            boolean playStation, int screenWidth, int screenHeight) {
        int icon = screenWidth < 500 ? 16 : 18;
        int height = icon + 6;
        int gap = 4;
        int maximumRowWidth = Math.max(120, screenWidth - 16);
        List<List<Hint>> rows = new ArrayList<>();
        List<Hint> row = new ArrayList<>();
        int rowWidth = 0;
        for (Hint hint : hints) {
            int hintWidth = hintWidth(client, hint, icon);
            // Wrapping is greedy. A hint that is wider than the maximum on its own still gets a
            // row, because an empty row always accepts its first hint.
            if (!row.isEmpty() && rowWidth + gap + hintWidth > maximumRowWidth) {
                rows.add(row);
                row = new ArrayList<>();
                rowWidth = 0;
            }
            row.add(hint);
            rowWidth += (row.size() == 1 ? 0 : gap) + hintWidth;
        }
        if (!row.isEmpty()) rows.add(row);
        // Rows stack so the last one ends 5 pixels above the bottom edge. Worked example: two rows
        // with icon 18 give a chip height of 24, so the first row starts at screenHeight - 5 - 2 ×
        // 28 = screenHeight - 61.
        int y = screenHeight - 5 - rows.size() * (height + gap);
        for (List<Hint> visibleRow : rows) {
            // Each row's width is recalculated here so the row can be centred on its own.
            int totalWidth = visibleRow.stream().mapToInt(value -> hintWidth(client, value, icon)).sum()
                    + gap * Math.max(0, visibleRow.size() - 1);
            int x = (screenWidth - totalWidth) / 2;
            for (Hint hint : visibleRow) {
                int width = hintWidth(client, hint, icon);
                drawChip(graphics, x, y, width, height);
                ControlGlyphRenderer.draw(graphics, hint.button, playStation, x + 5 + icon / 2,
                        y + height / 2, icon);
                graphics.text(client.font, hint.label, x + icon + 9, y + (height - 8) / 2, 0xFFF1F2F2, false);
                x += width + gap;
            }
            y += height + gap;
        }
    }

    private static int hintWidth(Minecraft client, Hint hint, int icon) {
        // Width is 5 pixels of padding, the icon, a 4-pixel gap, the text and 5 more pixels of
        // padding. This matches the glyph centre at x+5+icon/2 and the text at x+icon+9 used by
        // drawHints.
        return icon + client.font.width(hint.label) + 14;
    }

    private static void drawChip(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        int border = 0xD9888D91;
        int fill = 0xE615181B;
        // As in the face-layout button, two offset border fills make stepped corners. The last
        // fill is a thin shade line along the bottom edge.
        graphics.fill(x + 2, y, x + width - 2, y + height, border);
        graphics.fill(x, y + 2, x + width, y + height - 2, border);
        graphics.fill(x + 2, y + 1, x + width - 2, y + height - 1, fill);
        graphics.fill(x + 1, y + 2, x + width - 1, y + height - 2, fill);
        graphics.fill(x + 4, y + height - 2, x + width - 4, y + height - 1, 0x7042474B);
    }
}
