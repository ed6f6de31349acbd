/*
 * Animates translucent highlights over a controller picture, driven by live controller state. Each
 * `render` call first eases 17 per-button levels and both stick positions toward their targets,
 * using the time since the previous call. It then draws plates, circles, d-pad segments and sticks
 * at points mapped from a 1320-unit-wide source space onto the on-screen art rectangle. The
 * smoothed values live in fields and carry over between frames, so one instance should serve one
 * art view and be rendered once per frame. The PlayStation layout reads positions from
 * `DualSenseGeometry`; the other layout uses fixed coordinates and coloured face buttons.
 */
package com.sellerel.controllerplay.screen;

import com.sellerel.controllerplay.input.ControllerVisualState;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Animated press and stick highlights drawn over the controller art. */
final class ControllerLiveRenderer {
    private static final int NEUTRAL = 0xFFD2DBDE;
    private static final int FACE_A = 0xFF72D27A;
    private static final int FACE_B = 0xFFE06B70;
    private static final int FACE_X = 0xFF61BDE2;
    private static final int FACE_Y = 0xFFD8C85B;
    /**
     * Button indices drawn as wide plates in the PlayStation layout; the other layout draws these
     * same four indices at fixed coordinates.
     */
    private static final int[] SHOULDERS = {
            15, 4, 16, 5
    };
    /**
     * Indices drawn as narrow, tall plates (24 by 52 source units) in the PlayStation layout.
     */
    private static final int[] SYSTEM_KEYS = {
            6, 7
    };
    /**
     * Indices drawn as d-pad segments in the PlayStation layout.
     */
    private static final int[] DIRECTIONS = {
            11, 12,
            13, 14
    };
    /**
     * Smoothed pressure for each button index from 0 to 16; the array length also bounds which
     * indices are read from `state.pressure`.
     */
    private final float[] levels = new float[17];
    private float leftX;
    private float leftY;
    private float rightX;
    private float rightY;
    /**
     * Zero means no frame has been rendered yet, which selects the default time step.
     */
    private long lastFrameNanos;

    void render(GuiGraphicsExtractor context, ControllerVisualState state, float artX, float artY,
            float artWidth, float artHeight, boolean playStation) {
        long now = System.nanoTime();
        // The first frame assumes 1/60 s. The step is capped at 0.05 s, so a stall can close at
        // most 1 - e^(-1.4), about 75%, of the gap in one frame instead of snapping.
        float dt = lastFrameNanos == 0L ? 0.016666668f : Math.min(0.05f, (now - lastFrameNanos) / 1_000_000_000.0f);
        lastFrameNanos = now;
        // Exponential easing gives the fraction of the remaining gap closed this frame,
        // independent of frame rate. At 60 fps a press closes about 37% per frame and a release
        // about 19%, so highlights light up faster than they fade.
        float pressBlend = 1.0f - (float) Math.exp(-28.0f * dt);
        float releaseBlend = 1.0f - (float) Math.exp(-13.0f * dt);
        for (int button = 0; button < levels.length; button++) {
            // When disconnected every target is zero, so existing highlights fade out instead of
            // vanishing.
            float target = state.connected() ? state.pressure(button) : 0.0f;
            float blend = target > levels[button] ? pressBlend : releaseBlend;
            levels[button] += (target - levels[button]) * blend;
        }
        // At 60 fps the sticks close about 33% of the gap per frame.
        float stickBlend = 1.0f - (float) Math.exp(-24.0f * dt);
        float targetLeftX = state.connected() ? state.leftX() : 0.0f;
        float targetLeftY = state.connected() ? state.leftY() : 0.0f;
        float targetRightX = state.connected() ? state.rightX() : 0.0f;
        float targetRightY = state.connected() ? state.rightY() : 0.0f;
        leftX += (targetLeftX - leftX) * stickBlend;
        leftY += (targetLeftY - leftY) * stickBlend;
        rightX += (targetRightX - rightX) * stickBlend;
        rightY += (targetRightY - rightY) * stickBlend;

        // Pixels per source unit; for example, an art width of 330 gives a scale of 0.25.
        float scale = artWidth / 1320.0f;
        if (playStation) {
            for (int button : SHOULDERS) {
                drawPlate(context, artX, artY, scale, DualSenseGeometry.x(button), DualSenseGeometry.y(button),
                        128.0f, 23.0f, levels[button], NEUTRAL);
            }
            // Indices 0 to 3 become neutral circles of radius 41 in this layout.
            for (int button = 0; button <= 3; button++) {
                drawButton(
                        context,
                        artX,
                        artY,
                        scale,
                        DualSenseGeometry.x(button),
                        DualSenseGeometry.y(button),
                        41.0f,
                        levels[button],
                        NEUTRAL);
            }
            for (int button : SYSTEM_KEYS) {
                drawPlate(context, artX, artY, scale, DualSenseGeometry.x(button), DualSenseGeometry.y(button),
                        24.0f, 52.0f, levels[button], NEUTRAL);
            }
            drawButton(context, artX, artY, scale, DualSenseGeometry.x(8),
                    DualSenseGeometry.y(8), 31.0f,
                    levels[8], NEUTRAL);
            for (int button : DIRECTIONS) {
                drawDpad(context, artX, artY, scale, DualSenseGeometry.x(button), DualSenseGeometry.y(button),
                        51.0f, 51.0f, levels[button]);
            }
            // Sticks 9 and 10 take their smoothed axes as offset and their button level as click
            // glow.
            drawStick(context, artX, artY, scale, DualSenseGeometry.x(9),
                    DualSenseGeometry.y(9), leftX, leftY, levels[9]);
            drawStick(context, artX, artY, scale, DualSenseGeometry.x(10),
                    DualSenseGeometry.y(10), rightX, rightY,
                    levels[10]);
            // Returning here keeps the fixed-coordinate layout below from drawing over the
            // PlayStation one.
            return;
        }
        drawPlate(context, artX, artY, scale, 430.0f, 385.0f, 132.0f, 42.0f,
                levels[15], NEUTRAL);
        drawPlate(context, artX, artY, scale, 555.0f, 410.0f, 116.0f, 34.0f,
                levels[4], NEUTRAL);
        drawPlate(context, artX, artY, scale, 1045.0f, 410.0f, 116.0f, 34.0f,
                levels[5], NEUTRAL);
        drawPlate(context, artX, artY, scale, 1170.0f, 385.0f, 132.0f, 42.0f,
                levels[16], NEUTRAL);
        // Face buttons 0 to 3 each get their own colour; the remaining controls use `NEUTRAL`.
        drawButton(context, artX, artY, scale, 1120.0f, 694.0f, 47.0f, levels[0], FACE_A);
        drawButton(context, artX, artY, scale, 1202.0f, 608.0f, 47.0f, levels[1], FACE_B);
        drawButton(context, artX, artY, scale, 1036.0f, 608.0f, 47.0f, levels[2], FACE_X);
        drawButton(context, artX, artY, scale, 1120.0f, 526.0f, 47.0f, levels[3], FACE_Y);
        drawButton(context, artX, artY, scale, 710.0f, 606.0f, 29.0f, levels[6], NEUTRAL);
        drawButton(context, artX, artY, scale, 890.0f, 606.0f, 29.0f, levels[7], NEUTRAL);
        drawButton(context, artX, artY, scale, 800.0f, 482.0f, 48.0f, levels[8], NEUTRAL);
        // Four segments sit 50 source units from (638, 808); the vertical ones are 58×72 and the
        // horizontal ones 72×58.
        drawDpad(context, artX, artY, scale, 638.0f, 758.0f, 58.0f, 72.0f,
                levels[11]);
        drawDpad(context, artX, artY, scale, 688.0f, 808.0f, 72.0f, 58.0f,
                levels[12]);
        drawDpad(context, artX, artY, scale, 638.0f, 858.0f, 58.0f, 72.0f,
                levels[13]);
        drawDpad(context, artX, artY, scale, 588.0f, 808.0f, 72.0f, 58.0f,
                levels[14]);
        drawStick(context, artX, artY, scale, 480.0f, 608.0f, leftX, leftY,
                levels[9]);
        drawStick(context, artX, artY, scale, 960.0f, 793.0f, rightX, rightY,
                levels[10]);
    }

    /**
     * Levels below 0.015 draw nothing, which ends a fade cleanly. Otherwise it draws a faint fill,
     * a coloured ring 2 px outside the radius, and a thin white inner ring, with all alphas scaled
     * by `level`. Example: radius 41 at scale 0.25 rounds to 10 px, and the floor of 3 keeps tiny
     * art visible.
     */
    private void drawButton(GuiGraphicsExtractor context, float artX, float artY, float scale, float sourceX,
            float sourceY, float sourceRadius, float level, int color) {
        if (level < 0.015f) return;
        float x = mapX(artX, scale, sourceX);
        float y = mapY(artY, scale, sourceY);
        int radius = Math.max(3, Math.round(sourceRadius * scale));
        fillCircle(context, x, y, radius, alpha(color, Math.round(30.0f * level)));
        ring(context, x, y, radius + 2, 2, alpha(color, Math.round(205.0f * level)));
        ring(context, x, y, Math.max(3, radius - 1), 1, alpha(0xFFFFFFFF, Math.round(72.0f * level)));
    }

    /**
     * Outlined rectangle pushed down by level × max(0.35, 2 × scale) to suggest depth; at scale
     * 0.25 a full press moves it 0.5 px. The push/pop pair keeps that translation from leaking
     * into later draws.
     */
    private void drawPlate(GuiGraphicsExtractor context, float artX, float artY, float scale, float sourceX,
            float sourceY, float sourceWidth, float sourceHeight, float level, int color) {
        if (level < 0.015f) return;
        float x = mapX(artX, scale, sourceX);
        float y = mapY(artY, scale, sourceY);
        int halfWidth = Math.max(4, Math.round(sourceWidth * scale / 2.0f));
        int halfHeight = Math.max(2, Math.round(sourceHeight * scale / 2.0f));
        context.pose().pushMatrix();
        context.pose().translate(x, y + level * Math.max(0.35f, scale * 2.0f));
        context.fill(-halfWidth, -halfHeight, halfWidth, halfHeight, alpha(color, Math.round(24.0f * level)));
        int edge = alpha(color, Math.round(190.0f * level));
        // Top and bottom strips span the full width while the side strips stop one row short at
        // each end, so no translucent corner pixel is painted twice.
        context.fill(-halfWidth, -halfHeight, halfWidth, -halfHeight + 1, edge);
        context.fill(-halfWidth, halfHeight - 1, halfWidth, halfHeight, edge);
        context.fill(-halfWidth, -halfHeight + 1, -halfWidth + 1, halfHeight - 1, edge);
        context.fill(halfWidth - 1, -halfHeight + 1, halfWidth, halfHeight - 1, edge);
        context.pose().popMatrix();
    }

    /**
     * Like `drawPlate`, but with only top and bottom edges, a fixed 0.5 px maximum press offset,
     * and extents one pixel larger to the right and bottom.
     */
    private void drawDpad(GuiGraphicsExtractor context, float artX, float artY, float scale, float sourceX,
            float sourceY, float sourceWidth, float sourceHeight, float level) {
        if (level < 0.015f) return;
        float x = mapX(artX, scale, sourceX);
        float y = mapY(artY, scale, sourceY);
        int halfWidth = Math.max(3, Math.round(sourceWidth * scale / 2.0f));
        int halfHeight = Math.max(3, Math.round(sourceHeight * scale / 2.0f));
        context.pose().pushMatrix();
        context.pose().translate(x, y + level * 0.5f);
        context.fill(-halfWidth, -halfHeight, halfWidth + 1, halfHeight + 1,
                alpha(NEUTRAL, Math.round(42.0f * level)));
        int edge = alpha(NEUTRAL, Math.round(175.0f * level));
        context.fill(-halfWidth, -halfHeight, halfWidth + 1, -halfHeight + 1, edge);
        context.fill(-halfWidth, halfHeight, halfWidth + 1, halfHeight + 1, edge);
        context.pose().popMatrix();
    }

    /**
     * Activity is the larger of stick deflection (clamped to 1) and click level; below 0.012
     * nothing is drawn. The knob moves axis × travel from the centre. Example: at scale 0.25,
     * travel is 14 px and the radius is round(17.5) = 18, so an x-axis of 0.5 shifts the knob 7 px
     * right. Drawing order is dark well, offset shadow, knob body, rim, inset cap, then the
     * optional click glow.
     */
    private void drawStick(GuiGraphicsExtractor context, float artX, float artY, float scale, float sourceX,
            float sourceY, float xAxis, float yAxis, float click) {
        float magnitude = Math.min(1.0f, (float) Math.sqrt(xAxis * xAxis + yAxis * yAxis));
        float activity = Math.max(magnitude, click);
        if (activity < 0.012f) return;
        float centerX = mapX(artX, scale, sourceX);
        float centerY = mapY(artY, scale, sourceY);
        float travel = Math.max(3.5f, 56.0f * scale);
        float knobX = centerX + xAxis * travel;
        float knobY = centerY + yAxis * travel;
        int radius = Math.max(7, Math.round(70.0f * scale));
        fillCircle(context, centerX, centerY, radius, alpha(0xFF101314, Math.round(210.0f * activity)));
        fillCircle(context, knobX + 1.0f, knobY + 1.0f, radius + 1, alpha(0xFF000000, Math.round(155.0f * activity)));
        fillCircle(context, knobX, knobY, radius, 0xFF2B3133);
        // Rim alpha starts at 115 and rises to 200, so the knob outline stays clearly visible even
        // at low activity.
        ring(context, knobX, knobY, radius, 2, alpha(NEUTRAL, Math.round(115.0f + 85.0f * activity)));
        fillCircle(context, knobX, knobY - 1.0f, Math.max(3, radius - 4), 0xFF161A1C);
        ring(context, knobX, knobY - 1.0f, Math.max(3, radius - 4), 1, 0xFF485053);
        if (click > 0.015f) {
            fillCircle(context, knobX, knobY + 1.0f, Math.max(2, radius - 6), alpha(NEUTRAL, Math.round(55.0f * click)));
        }
    }

    /**
     * Draws the ring scanline by scanline. Rows outside the inner radius are filled across; other
     * rows get two spans that leave the hole. Example: radius 5 with thickness 2 gives inner
     * radius 3, so row 0 covers pixels -5 to -4 and 4 to 5. A zero-alpha colour or non-positive
     * radius returns before touching the pose stack.
     */
    private void ring(GuiGraphicsExtractor context, float centerX, float centerY, int radius, int thickness, int color) {
        if ((color >>> 24) == 0 || radius <= 0) return;
        int innerRadius = Math.max(0, radius - thickness);
        context.pose().pushMatrix();
        context.pose().translate(centerX, centerY);
        for (int row = -radius; row <= radius; row++) {
            int outerHalf = (int) Math.sqrt(radius * radius - row * row);
            if (Math.abs(row) >= innerRadius) {
                context.fill(-outerHalf, row, outerHalf + 1, row + 1, color);
            } else {
                int innerHalf = (int) Math.sqrt(innerRadius * innerRadius - row * row);
                context.fill(-outerHalf, row, -innerHalf, row + 1, color);
                context.fill(innerHalf + 1, row, outerHalf + 1, row + 1, color);
            }
        }
        context.pose().popMatrix();
    }

    /**
     * One 1-pixel-tall fill per row, each 2 × floor(sqrt(r² - row²)) + 1 wide; radius 3 gives a
     * single pixel at rows ±3.
     */
    private void fillCircle(GuiGraphicsExtractor context, float centerX, float centerY, int radius, int color) {
        if ((color >>> 24) == 0 || radius <= 0) return;
        context.pose().pushMatrix();
        context.pose().translate(centerX, centerY);
        for (int row = -radius; row <= radius; row++) {
            int halfWidth = (int) Math.sqrt(radius * radius - row * row);
            context.fill(-halfWidth, row, halfWidth + 1, row + 1, color);
        }
        context.pose().popMatrix();
    }

    /**
     * Source point (140, 340) maps to the art origin; everything else is offset from there and
     * multiplied by `scale`.
     */
    private float mapX(float artX, float scale, float sourceX) {
        return artX + (sourceX - 140.0f) * scale;
    }

    private float mapY(float artY, float scale, float sourceY) {
        return artY + (sourceY - 340.0f) * scale;
    }

    /**
     * Clamps the alpha to 0–255 and replaces the top byte. A negative value becomes 0, which makes
     * `ring` and `fillCircle` skip the shape.
     */
    private int alpha(int color, int alpha) {
        return Math.max(0, Math.min(255, alpha)) << 24 | (color & 0x00FFFFFF);
    }
}
