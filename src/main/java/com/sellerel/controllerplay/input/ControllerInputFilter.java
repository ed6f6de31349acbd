/*
 * Cleans up raw gamepad readings. A button's state changes only after its raw bit has differed
 * from the stable state for two frames in a row. Sticks and triggers first average their resting
 * position over a calibration window, returning zero meanwhile, and then report values relative to
 * that rest. reset restarts the automatic window. beginCalibration starts a manual window of at
 * least 12 frames, during which a moved stick is ignored instead of ending calibration.
 */
package com.sellerel.controllerplay.input;

import java.util.Arrays;

/** Debouncing plus calibration for raw buttons, sticks and triggers. */
final class ControllerInputFilter {
    /**
     * Only bits 0 to 14 are debounced; higher bits of the raw mask never reach the stable mask.
     */
    private static final int BUTTON_COUNT = 15;
    private static final int BUTTON_CONFIRM_FRAMES = 2;
    private static final int CALIBRATION_FRAMES = 12;
    private static final float CENTER_SAMPLE_LIMIT = 0.45f;
    private static final float TRIGGER_DEADZONE = 0.12f;

    private final boolean[] buttonCandidate = new boolean[BUTTON_COUNT];
    private final byte[] buttonStreak = new byte[BUTTON_COUNT];
    private final float[] centerX = new float[2];
    private final float[] centerY = new float[2];
    private final int[] centerSamples = new int[2];
    private final float[] triggerRest = new float[2];
    private final int[] triggerSamples = new int[2];
    private int stableButtons;
    private int calibrationFrames = CALIBRATION_FRAMES;
    private boolean manualCalibration;

    /**
     * Example: a stable bit is off and the raw bit turns on. Frame 1 sets the candidate on with
     * streak 1, and frame 2 raises the streak to 2 and sets the stable bit. If the raw bit
     * flickers back off on frame 2, the streak resets instead.
     */
    int buttons(int rawButtons) {
        for (int button = 0; button < BUTTON_COUNT; button++) {
            int bit = 1 << button;
            boolean raw = (rawButtons & bit) != 0;
            boolean stable = (stableButtons & bit) != 0;
            if (raw == stable) {
                buttonCandidate[button] = raw;
                buttonStreak[button] = 0;
            } else if (buttonCandidate[button] != raw) {
                buttonCandidate[button] = raw;
                buttonStreak[button] = 1;
            } else if (++buttonStreak[button] >= BUTTON_CONFIRM_FRAMES) {
                if (raw) stableButtons |= bit;
                else stableButtons &= ~bit;
                buttonStreak[button] = 0;
            }
        }
        return stableButtons;
    }

    StickMath.Stick stick(int index, float rawX, float rawY, float deadzone) {
        float x = finiteAxis(rawX);
        float y = finiteAxis(rawY);
        if (centerSamples[index] < calibrationFrames) {
            if (Math.abs(x) > CENTER_SAMPLE_LIMIT || Math.abs(y) > CENTER_SAMPLE_LIMIT) {
                // During manual calibration, a moved stick neither counts as a sample nor ends
                // calibration.
                if (manualCalibration) return new StickMath.Stick(0f, 0f);
                centerSamples[index] = calibrationFrames; // do not trap real input at startup
            } else {
                int samples = ++centerSamples[index];
                // Running mean: samples of 0.02 and then 0.04 give centres of 0.02 and then 0.03.
                centerX[index] += (x - centerX[index]) / samples;
                centerY[index] += (y - centerY[index]) / samples;
                return new StickMath.Stick(0f, 0f);
            }
        }
        return StickMath.applyDeadzone(x - centerX[index], y - centerY[index], deadzone);
    }

    float trigger(int index, float rawAxis) {
        float axis = finiteAxis(rawAxis);
        // Triggers have no displacement limit, so a trigger held down during calibration shifts
        // its rest value.
        if (triggerSamples[index] < calibrationFrames) {
            int samples = ++triggerSamples[index];
            triggerRest[index] += (axis - triggerRest[index]) / samples;
            return 0f;
        }
        float delta = axis - triggerRest[index];
        // Range is the distance from rest to the end in the pressed direction. With rest -1 and
        // axis 0, delta is 1, range is 2 and pressure is 0.5, giving (0.5 - 0.12) / 0.88, about
        // 0.43. The 0.1 floor avoids dividing by zero when rest is at 1.
        float range = delta >= 0f ? 1f - triggerRest[index] : 1f + triggerRest[index];
        float pressure = Math.abs(delta) / Math.max(0.1f, range);
        if (pressure <= TRIGGER_DEADZONE) return 0f;
        return StickMath.clamp((pressure - TRIGGER_DEADZONE) / (1f - TRIGGER_DEADZONE), 0f, 1f);
    }

    void reset() {
        calibrationFrames = CALIBRATION_FRAMES;
        manualCalibration = false;
        clearCalibration();
    }

    void beginCalibration(int frames) {
        calibrationFrames = Math.max(CALIBRATION_FRAMES, frames);
        manualCalibration = true;
        clearCalibration();
    }

    boolean calibrating() {
        // Both sticks and both triggers must reach the frame count. Once they do, the manual flag
        // is cleared, so automatic calibration never reports true.
        boolean unfinished = centerSamples[0] < calibrationFrames
                || centerSamples[1] < calibrationFrames
                || triggerSamples[0] < calibrationFrames
                || triggerSamples[1] < calibrationFrames;
        if (!unfinished) manualCalibration = false;
        return manualCalibration && unfinished;
    }

    /**
     * Also clears the debounced buttons, so held buttons must be confirmed again.
     */
    private void clearCalibration() {
        stableButtons = 0;
        Arrays.fill(buttonCandidate, false);
        Arrays.fill(buttonStreak, (byte) 0);
        Arrays.fill(centerX, 0f);
        Arrays.fill(centerY, 0f);
        Arrays.fill(centerSamples, 0);
        Arrays.fill(triggerRest, 0f);
        Arrays.fill(triggerSamples, 0);
    }

    private float finiteAxis(float value) {
        // NaN and infinite readings become 0; other values are clamped to -1..1.
        return Float.isFinite(value) ? StickMath.clamp(value, -1f, 1f) : 0f;
    }
}
