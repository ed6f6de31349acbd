/*
 * A button that runs a supplied action when pressed and paints itself with custom chamfered
 * styling. On every draw it asks `ControllerPlayEntryPlacement` for its position and width: the
 * title-screen placement on a `TitleScreen`, the corner placement elsewhere. It then draws a
 * shadow, border, face, logo, truncated label and a diamond status light. The light is green or
 * red according to the `connected` supplier, which is polled each frame.
 */
package com.sellerel.controllerplay.screen;

import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** Controller Play launcher button that re-places itself on the current screen every frame. */
public final class ControllerPlayEntryButton extends AbstractButton {
    private static final Identifier LOGO = Identifier.fromNamespaceAndPath("controllerplay", "icon.png");
    /**
     * Supplied by the creator; `action` runs on each press and `connected` is read during every
     * draw.
     */
    private final Runnable action;
    private final BooleanSupplier connected;

    public ControllerPlayEntryButton(int x, int y, int width, int height, Runnable action, BooleanSupplier connected) {
        super(x, y, width, height, Component.literal("Controller Play"));
        this.action = action;
        this.connected = connected;
    }

    @Override
    public void onPress(InputWithModifiers input) {
        action.run();
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // Recomputing each frame keeps the button placed after resizes. On the title screen that
        // call may also move the screen's Options/Quit row. Only x, y and width are applied; the
        // height stays as constructed.
        Screen screen = Minecraft.getInstance().gui.screen();
        if (screen != null) {
            ControllerPlayEntryPlacement.Placement placement = screen instanceof TitleScreen
                    ? ControllerPlayEntryPlacement.title(screen)
                    : ControllerPlayEntryPlacement.corner(screen);
            setX(placement.x());
            setY(placement.y());
            setWidth(placement.width());
        }
        int x = getX();
        int y = getY();
        int right = x + width;
        int bottom = y + height;
        boolean highlighted = isHovered() || isFocused();
        // Compact buttons under 24 px tall get a 3 px corner cut, larger ones 4 px.
        int cut = height < 24 ? 3 : 4;
        int edge = highlighted ? 0xFF9AA1A4 : 0xFF4A5052;
        int face = highlighted ? 0xF52C3133 : 0xF51A1E20;

        // Layers are drawn back to front: a 2 px offset shadow, the border, the face inset by 1 px
        // with a smaller cut, then a top highlight line.
        chamfered(context, x + 2, y + 2, right + 2, bottom + 2, cut, 0x62000000);
        chamfered(context, x, y, right, bottom, cut, edge);
        chamfered(context, x + 1, y + 1, right - 1, bottom - 1, Math.max(2, cut - 1), face);
        context.fill(x + 8, y + 2, right - 8, y + 3, highlighted ? 0xFF687074 : 0xFF343A3C);

        // Logo is square, at most 24 px, and vertically centred; a 20 px tall button gives a 16 px
        // logo.
        int logoSize = Math.min(24, height - 4);
        int logoY = y + (height - logoSize) / 2;
        context.blit(RenderPipelines.GUI_TEXTURED, LOGO, x + 4, logoY, 0.0f, 0.0f, logoSize, logoSize, 256, 256, 256, 256);

        Font font = Minecraft.getInstance().font;
        int textX = x + 4 + logoSize + (height < 24 ? 8 : 12);
        // Label is cut to the width left before the status diamond, but never to less than 32 px.
        String label = font.plainSubstrByWidth("Controller Play", Math.max(32, right - 24 - textX));
        int textColor = active ? (highlighted ? 0xFFFFFFFF : 0xFFE3E6E7) : 0xFF777B7D;
        context.text(font, label, textX, y + (height - font.lineHeight) / 2 + 1, textColor);

        // Dark 5-radius diamond behind a 3-radius coloured one forms a 2 px outline around the
        // status light.
        int status = connected.getAsBoolean() ? 0xFF5FD17A : 0xFFE06469;
        int dotX = right - 12;
        int dotY = y + height / 2;
        fillDiamond(context, dotX, dotY, 5, 0xFF0C0E0F);
        fillDiamond(context, dotX, dotY, 3, status);
        if (highlighted) {
            context.fill(x + 8, bottom - 2, right - 8, bottom - 1, 0xFFB8BEC0);
        }
    }

    /**
     * Fills the middle band at full width, then `cut` rows at the top and bottom, each inset by
     * `cut - row`. With a cut of 3 those rows are inset 3, 2 and 1 px, giving stepped diagonal
     * corners.
     */
    private static void chamfered(GuiGraphicsExtractor context, int left, int top, int right, int bottom, int cut,
            int color) {
        context.fill(left, top + cut, right, bottom - cut, color);
        for (int row = 0; row < cut; row++) {
            int inset = cut - row;
            context.fill(left + inset, top + row, right - inset, top + row + 1, color);
            context.fill(left + inset, bottom - row - 1, right - inset, bottom - row, color);
        }
    }

    /**
     * Row widths are 2 × (radius - |row|) + 1; radius 3 yields 1, 3, 5, 7, 5, 3, 1.
     */
    private static void fillDiamond(GuiGraphicsExtractor context, int cx, int cy, int radius, int color) {
        for (int row = -radius; row <= radius; row++) {
            int half = radius - Math.abs(row);
            context.fill(cx - half, cy + row, cx + half + 1, cy + row + 1, color);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput builder) {
        defaultButtonNarrationText(builder);
    }
}
