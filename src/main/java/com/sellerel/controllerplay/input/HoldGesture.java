/*
 * Turns a pressed flag sampled each frame, plus a timestamp, into tap and hold events. Call update
 * once per frame with the current time. It returns TAP on a release before thresholdSeconds,
 * HOLD_STARTED once when the threshold passes, and HOLD_RELEASED on a release after that. progress
 * reads the same state for a fill indicator.
 */
package com.sellerel.controllerplay.input;

/** Distinguishes an ordinary controller tap from a deliberate hold. */
public final class HoldGesture {
    private final double thresholdSeconds;

    private boolean pressed;
    private boolean holding;
    private double startedAt;

    public HoldGesture(double thresholdSeconds) {
        this.thresholdSeconds = thresholdSeconds;
    }

    public Event update(boolean nowPressed, double now) {
        // The press frame only records the start time and returns NONE, so even a zero threshold
        // reports HOLD_STARTED one update later.
        if (nowPressed && !pressed) {
            pressed = true;
            holding = false;
            startedAt = now;
            return Event.NONE;
        }
        if (nowPressed && pressed && !holding && now - startedAt >= thresholdSeconds) {
            holding = true;
            return Event.HOLD_STARTED;
        }
        if (!nowPressed && pressed) {
            pressed = false;
            if (holding) {
                holding = false;
                return Event.HOLD_RELEASED;
            }
            return Event.TAP;
        }
        return Event.NONE;
    }

    public boolean pressed() {
        return pressed;
    }

    public boolean holding() {
        return holding;
    }

    /** Returns zero to one while the gesture is pending, and one once held. */
    public float progress(double now) {
        if (pressed && !holding) {
            // Example: with a threshold of 0.5, a press at 2.0 and now at 2.25, this gives 0.5.
            return (float) Math.max(0.0D, Math.min(1.0D, (now - startedAt) / thresholdSeconds));
        }
        return holding ? 1.0F : 0.0F;
    }

    public void reset() {
        pressed = false;
        holding = false;
        startedAt = 0.0D;
    }

    public enum Event {
        NONE,
        TAP,
        HOLD_STARTED,
        HOLD_RELEASED
    }
}
