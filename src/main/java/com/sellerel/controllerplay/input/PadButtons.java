package com.sellerel.controllerplay.input;

/**
 * Names of the button mask bits in SdlControllerBackend.poll()'s order, plus the virtual triggers
 * 15 and 16.
 */
public final class PadButtons {
    private static final String[] NAMES = {
        "A", "B", "X", "Y", "LB", "RB", "Back", "Start", "Guide", "LS", "RS",
        "D-pad up", "D-pad right", "D-pad down", "D-pad left", "LT", "RT"
    };

    /** Start and Back (7 and 6) stay fixed, so they are never offered for binding. */
    public static final int[] BINDABLE = {0, 1, 2, 3, 4, 5, 8, 9, 10, 11, 12, 13, 14, 15, 16};

    private PadButtons() {}

    public static String name(int button) {
        return button >= 0 && button < NAMES.length ? NAMES[button] : "Button " + button;
    }
}
