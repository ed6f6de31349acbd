/*
 * Draws one controller glyph from an atlas of 64-pixel cells in eight columns and six rows,
 * centred on a point and scaled to a square. D_PAD and SHARE map to cells 17 and 18, values
 * outside 0 to 16 fall back to cell 8, and PlayStation glyphs are offset 24 cells.
 */
package com.sellerel.controllerplay.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

final class ControlGlyphRenderer {
	static final int D_PAD = 100;
	static final int SHARE = 101;

	private static final Identifier ATLAS =
			Identifier.fromNamespaceAndPath("controllerplay", "textures/gui/control_glyphs.png");
	private static final int CELL = 64;
	private static final int COLUMNS = 8;
	private static final int ATLAS_WIDTH = CELL * COLUMNS;
	private static final int ATLAS_HEIGHT = CELL * 6;

	private ControlGlyphRenderer() {
	}

	static void draw(GuiGraphicsExtractor context, int control, boolean playStation, int cx, int cy, int size) {
		draw(context, control, playStation, cx, cy, size, 1F);
	}

	static void draw(GuiGraphicsExtractor context, int control, boolean playStation,
			int cx, int cy, int size, float alpha) {
		// PlayStation glyphs start three rows further down the atlas
		int cell = (playStation ? COLUMNS * 3 : 0) + normalize(control);
		// Example: a PlayStation SHARE glyph is cell 24 + 18 = 42, which gives u = 2 * 64 = 128
		// and v = 5 * 64 = 320, the last row.
		int u = cell % COLUMNS * CELL;
		int v = cell / COLUMNS * CELL;
		// The full 64-pixel cell is scaled into a size-by-size square whose top-left corner is
		// half the size up and left of cx, cy.
		context.blit(RenderPipelines.GUI_TEXTURED, ATLAS, cx - size / 2, cy - size / 2, u, v,
				size, size, CELL, CELL, ATLAS_WIDTH, ATLAS_HEIGHT);
	}

	private static int normalize(int control) {
		if (control == D_PAD) {
			return 17;
		}
		if (control == SHARE) {
			return 18;
		}
		return control < 0 || control > 16 ? 8 : control;
	}
}
