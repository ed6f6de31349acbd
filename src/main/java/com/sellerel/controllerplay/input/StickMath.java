/*
 * Stateless helpers that shape analog stick vectors: a radial dead zone, a response curve on
 * magnitude and a float clamp.
 */
package com.sellerel.controllerplay.input;

/**
 * Pure stick math for controller input.
 */
public final class StickMath {
    private StickMath() {
    }

    public record Stick(float x, float y) {
    }

    /**
     * Applies a radial dead zone and scales the remaining range back to 1.
     * Non-finite input is treated as centered.
     */
    public static Stick applyDeadzone(float x, float y, float deadzone) {
        if (!Float.isFinite(x) || !Float.isFinite(y)) {
            return new Stick(0F, 0F);
        }

        float magnitude = (float) Math.sqrt(x * x + y * y);
        // A non-finite dead zone falls back to 0.18, and the 0.9 cap keeps the divisor below at
        // least 0.1.
        float safeDeadzone = Float.isFinite(deadzone)
            ? clamp(deadzone, 0F, 0.90F)
            : 0.18F;

        // The zero check covers a dead zone of 0, where the direction divide would otherwise use
        // zero.
        if (magnitude <= safeDeadzone || magnitude == 0F) {
            return new Stick(0F, 0F);
        }

        // Example: a dead zone of 0.2 with magnitude 0.6 gives (0.6-0.2)/0.8 = 0.5 in the same
        // direction.
        float clampedMagnitude = Math.min(magnitude, 1F);
        float newMagnitude = (clampedMagnitude - safeDeadzone) / (1F - safeDeadzone);
        return new Stick(x / magnitude * newMagnitude, y / magnitude * newMagnitude);
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static Stick aimResponse(Stick stick, float exponent) {
        float length = (float) Math.hypot(stick.x(), stick.y());
        if (!Float.isFinite(length) || length == 0F) {
            return new Stick(0F, 0F);
        }
        // With exponent 2, a half-tilted stick drops to 0.25 and keeps its direction.
        float safeExponent = Float.isFinite(exponent) ? clamp(exponent, 1F, 3F) : 1F;
        float magnitude = (float) Math.pow(Math.min(1F, length), safeExponent);
        return new Stick(stick.x() / length * magnitude, stick.y() / length * magnitude);
    }
}
