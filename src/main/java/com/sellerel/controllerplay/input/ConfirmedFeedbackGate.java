/*
 * Rate-limits a confirmation pulse so that it fires only when the controller is held and the
 * action was accepted, then stays quiet until the cooldown has passed.
 */
package com.sellerel.controllerplay.input;

public final class ConfirmedFeedbackGate {
    private final double cooldownSeconds;
    private double nextAllowed;

    public ConfirmedFeedbackGate(double cooldownSeconds) {
        this.cooldownSeconds = Math.max(0.0, cooldownSeconds);
    }

    public boolean shouldPulse(boolean controllerHeld, boolean accepted, double now) {
        if (!controllerHeld || !accepted || now < nextAllowed) return false;
        // With a 0.5 cooldown, a pulse at now=2.0 sets nextAllowed to 2.5, so a call at 2.3
        // returns false.
        nextAllowed = now + cooldownSeconds;
        return true;
    }

    public void reset() {
        nextAllowed = 0.0;
    }
}
