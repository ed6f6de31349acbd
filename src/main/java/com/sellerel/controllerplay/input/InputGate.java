package com.sellerel.controllerplay.input;

/**
 * Prevents a held confirm button from immediately acting when a menu opens.
 *
 * <p>Input stays ignored until all buttons are released and the sticks are
 * neutral; after that only newly pressed buttons count as rising edges.
 */
public final class InputGate {
    private boolean armed;
    private int previous;

    /**
     * Returns true only once armed. Until then it records the held buttons and arms only when
     * nothing is pressed and the sticks are neutral. Losing availability disarms it.
     */
    public boolean update(boolean available, int buttons, boolean sticksNeutral) {
        if (!available) {
            reset();
            return false;
        }
        if (!armed) {
            previous = buttons;
            if (buttons == 0 && sticksNeutral) {
                armed = true;
                // Clearing this makes every button pressed after arming count as a rising edge.
                previous = 0;
            }
            return false;
        }
        return true;
    }

    public boolean rising(int buttons, int button) {
        int bit = 1 << button;
        return armed && (buttons & bit) != 0 && (previous & bit) == 0;
    }

    /**
     * Call after reading rising() each frame, so the next frame compares against this frame's
     * buttons.
     */
    public void finish(int buttons) {
        previous = buttons;
    }

    public void reset() {
        armed = false;
        previous = 0;
    }
}
