/*
 * Maps a control index to a point in the controller art's source space. Each position is stored in
 * a layout 3.5 times smaller and converted with x = 145 + 3.5·sx and y = 166 + 3.5·sy. Example:
 * control 0 maps to (1177.5, 712).
 */
package com.sellerel.controllerplay.screen;

/** Positions of DualSense controls, projected into the controller art's source coordinates. */
final class DualSenseGeometry {
    private DualSenseGeometry() {}

    static float x(int control) {
        float sourceX;
        switch (control) {
            case 0, 3 -> sourceX = 295.0f;
            case 1 -> sourceX = 320.0f;
            case 2 -> sourceX = 270.0f;
            case 4 -> sourceX = 81.0f;
            case 5 -> sourceX = 293.0f;
            case 6 -> sourceX = 106.0f;
            case 7 -> sourceX = 268.0f;
            case 9 -> sourceX = 130.0f;
            case 10 -> sourceX = 244.0f;
            // D_PAD and SHARE also have positions here, although the live renderer never draws
            // them.
            case 11, 13, ControlGlyphRenderer.D_PAD -> sourceX = 79.0f;
            case 12 -> sourceX = 99.0f;
            case 14 -> sourceX = 59.0f;
            case 15 -> sourceX = 78.0f;
            case 16 -> sourceX = 296.0f;
            // Indices without an explicit case, such as 8 for x, fall back to 187, which maps to
            // 799.5.
            default -> sourceX = 187.0f;
        }
        return 145.0f + sourceX * 3.5f;
    }

    static float y(int control) {
        float sourceY;
        switch (control) {
            case 0 -> sourceY = 156.0f;
            case 1, 2, 12, 14, ControlGlyphRenderer.D_PAD -> sourceY = 131.0f;
            case 3 -> sourceY = 106.0f;
            case 4, 5 -> sourceY = 78.0f;
            case 6, 7 -> sourceY = 94.0f;
            case 8, 9, 10 -> sourceY = 179.0f;
            case 11 -> sourceY = 111.0f;
            case 13 -> sourceY = 151.0f;
            case 15, 16 -> sourceY = 69.0f;
            case ControlGlyphRenderer.SHARE -> sourceY = 197.0f;
            // Unlisted indices use 113, which maps to 561.5.
            default -> sourceY = 113.0f;
        }
        return 166.0f + sourceY * 3.5f;
    }
}
