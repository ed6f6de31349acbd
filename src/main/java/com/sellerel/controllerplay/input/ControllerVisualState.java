/*
 * Immutable snapshot of a controller for drawing: a button bit mask plus stick and trigger values,
 * with EMPTY standing for no connected controller.
 */
package com.sellerel.controllerplay.input;

public record ControllerVisualState(boolean connected, int buttons, float leftX, float leftY,
                                    float rightX, float rightY, float leftTrigger, float rightTrigger) {
    public static final ControllerVisualState EMPTY =
            new ControllerVisualState(false, 0, 0f, 0f, 0f, 0f, 0f, 0f);

    public boolean down(int button) {
        // Indices outside 0 to 31 read as not pressed, since Java's int shift would otherwise wrap
        // them onto a low bit.
        return button >= 0 && button < 32 && (buttons & (1 << button)) != 0;
    }

    public float pressure(int button) {
        // 15 and 16 are the virtual left and right trigger buttons
        if (button == 15) return leftTrigger;
        if (button == 16) return rightTrigger;
        // Mask buttons report all or nothing, either 0 or 1.
        return down(button) ? 1f : 0f;
    }
}
