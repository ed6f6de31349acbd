/*
 * Gives each vibration effect a fixed strength and a duration in milliseconds.
 */
package com.sellerel.controllerplay.input;

/** Named vibration effects, each scaled by the player's intensity setting. */
public enum RumbleEvent {
    DAMAGE(0.90F, 180),
    BLOCK_PROGRESS(0.18F, 42),
    BLOCK_BREAK(0.42F, 85),
    INTERACTION(0.16F, 48),
    MENU(0.09F, 32);

    public final float strength;
    public final int milliseconds;

    RumbleEvent(float strength, int milliseconds) {
        this.strength = strength;
        this.milliseconds = milliseconds;
    }

    /**
     * The master setting is clamped to 0..1 first, so 1.5 on DAMAGE gives 0.90.
     */
    public float scaled(float master) {
        return StickMath.clamp(master, 0.0F, 1.0F) * strength;
    }
}
