/*
 * Eight right-stick shortcuts, each with a display label, a key hint and a unit direction whose
 * signs match the octant that select gives it.
 */
package com.sellerel.controllerplay.input;

/** Directions on the right stick for in-game shortcuts. */
public enum QuickAction {
    DEBUG_INFO("Debug info", "F3", 0, -1),
    SCREENSHOT("Screenshot", "F2", 1, -1),
    TOGGLE_HUD("Toggle HUD", "F1", 1, 0),
    ADVANCEMENTS("Advancements", "L", 1, 1),
    SETTINGS("Controller settings", "F8", 0, 1),
    CHAT("Open chat", "T", -1, 1),
    PERSPECTIVE("Change view", "F5", -1, 0),
    PICK_BLOCK("Pick block", "MMB", -1, -1);

    public final String label;
    public final String key;
    public final int directionX;
    public final int directionY;

    QuickAction(String label, String key, int directionX, int directionY) {
        this.label = label;
        this.key = key;
        this.directionX = directionX;
        this.directionY = directionY;
    }

    /**
     * Converts a stick vector into a 45-degree selection.
     * Below a stick radius of 0.6 no action is selected.
     */
    public static QuickAction select(float x, float y) {
        float distanceSquared = x * x + y * y;
        // Compares against 0.6 squared, so no square root is taken.
        if (distanceSquared < 0.36F) {
            return null;
        }
        // The atan2 angle is rounded to whole 45-degree steps, so each action covers 22.5 degrees
        // either side; floorMod folds negative steps into 0-7, so (0.7, -0.7) gives -1, then 7,
        // then SCREENSHOT.
        int octant = Math.floorMod(
            (int) Math.round(Math.atan2(y, x) / (Math.PI / 4.0D)),
            8
        );
        return switch (octant) {
            case 0 -> TOGGLE_HUD;
            case 1 -> ADVANCEMENTS;
            case 2 -> SETTINGS;
            case 3 -> CHAT;
            case 4 -> PERSPECTIVE;
            case 5 -> PICK_BLOCK;
            case 6 -> DEBUG_INFO;
            default -> SCREENSHOT;
        };
    }
}
