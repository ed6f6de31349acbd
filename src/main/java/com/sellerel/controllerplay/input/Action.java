/*
 * Lists the player actions a controller can trigger, each with a display label and the raw button
 * index bound to it by default.
 */
package com.sellerel.controllerplay.input;

public enum Action {
    JUMP("Jump", 0),
    SNEAK("Sneak (hold)", 1),
    CRAFTING("Crafting", 2),
    DROP("Drop item", 13),
    INVENTORY("Inventory", 3),
    // 15 and 16 are the virtual left and right trigger buttons
    ATTACK("Attack / break", 16),
    USE("Use / place", 15),
    SPRINT("Sprint", 9),
    PICK("Pick block", 10),
    PREVIOUS_SLOT("Previous slot", 4),
    NEXT_SLOT("Next slot", 5),
    PERSPECTIVE("Change view", 11),
    SWAP_HANDS("Swap hands", 14),
    CHAT("Open chat", 12),
    SCREENSHOT("Take screenshot", 8);

    public final String label;
    /**
     * Default index into the button bit mask; indices 15 and 16 are read as trigger pressure
     * rather than as mask bits.
     */
    public final int defaultButton;

    Action(String label, int defaultButton) {
        this.label = label;
        this.defaultButton = defaultButton;
    }
}
