/*
 * Computes where the entry button sits on a screen. On the title screen it finds the Options and
 * Quit buttons by their translated labels and places the entry 4 px under that row. If that would
 * run off the bottom, it first moves the row and the widgets above it up, changing the screen's
 * own widgets. Elsewhere the entry goes in the top-right corner.
 */
package com.sellerel.controllerplay.screen;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Locates and, when necessary, relocates the native Options/Quit pair on the vanilla title screen. */
public final class ControllerPlayEntryPlacement {
    private static final int TITLE_WIDTH = 154;
    private static final int NORMAL_HEIGHT = 28;
    private static final int COMPACT_HEIGHT = 20;
    private static final int COMPACT_SCREEN_HEIGHT = 260;

    private ControllerPlayEntryPlacement() {
    }

    /**
     * Width is screen width minus 16, clamped between 116 and 154. Without both labelled buttons
     * it estimates the row at height / 4 + 132 with a 20 px row height. `maxY` keeps a 12 px
     * bottom margin.
     */
    public static Placement title(Screen screen) {
        int height = entryHeight(screen);
        int width = Math.min(TITLE_WIDTH, Math.max(116, screen.width - 16));
        AbstractWidget options = find(screen, "menu.options");
        AbstractWidget quit = find(screen, "menu.quit");
        int rowY = options != null && quit != null
                ? Math.max(options.getY(), quit.getY())
                : screen.height / 4 + 48 + 72 + 12;
        int rowHeight = options != null && quit != null ? Math.max(options.getHeight(), quit.getHeight()) : 20;
        int y = rowY + rowHeight + 4;
        int maxY = screen.height - height - 12;

        // Relocation runs only when both buttons were found. The next call finds the row at
        // `targetRowY`, which gives y equal to `maxY`, so unless clamped at 4 the move happens
        // once per layout.
        if (y > maxY && options != null && quit != null) {
            int targetRowY = Math.max(4, maxY - rowHeight - 4);
            int upperBottom = 0;
            for (var child : screen.children()) {
                if (child instanceof AbstractWidget widget
                        && !(widget instanceof ControllerPlayEntryButton)
                        && widget.getY() < rowY - 2) {
                    upperBottom = Math.max(upperBottom, widget.getY() + widget.getHeight());
                }
            }
            // Widgets above the row move up by at most 10 px, and only as much as needed to keep 4
            // px clear. Example: upper bottom 150 and target row 148 give min(10, 6) = 6.
            int upperShift = Math.min(10, Math.max(0, upperBottom + 4 - targetRowY));
            if (upperShift > 0) {
                for (var child : screen.children()) {
                    if (child instanceof AbstractWidget widget
                            && !(widget instanceof ControllerPlayEntryButton)
                            && widget.getY() < rowY - 2) {
                        widget.setY(widget.getY() - upperShift);
                    }
                }
            }
            // Any widget within 2 px of the old row height counts as part of the row. The entry
            // button is excluded so it never shifts itself.
            for (var child : screen.children()) {
                if (child instanceof AbstractWidget widget
                        && !(widget instanceof ControllerPlayEntryButton)
                        && Math.abs(widget.getY() - rowY) <= 2) {
                    widget.setY(targetRowY);
                }
            }
            y = targetRowY + rowHeight + 4;
        }

        // Centred horizontally, and never placed higher than 4 px from the top.
        return new Placement((screen.width - width) / 2, Math.max(4, y), width, height);
    }

    public static Placement corner(Screen screen) {
        int height = entryHeight(screen);
        // Width is clamped between 116 and 170; the entry sits 8 px from the top and right edges.
        int width = Math.min(170, Math.max(116, screen.width - 16));
        return new Placement(screen.width - width - 8, 8, width, height);
    }

    private static int entryHeight(Screen screen) {
        return screen.height < COMPACT_SCREEN_HEIGHT ? COMPACT_HEIGHT : NORMAL_HEIGHT;
    }

    /**
     * Matches the rendered label in the current language and returns the first match, or null if
     * none.
     */
    private static AbstractWidget find(Screen screen, String translationKey) {
        String expected = Component.translatable(translationKey).getString();
        for (var child : screen.children()) {
            if (child instanceof AbstractWidget widget && widget.getMessage().getString().equals(expected)) {
                return widget;
            }
        }
        return null;
    }

    public record Placement(int x, int y, int width, int height) {
    }
}
