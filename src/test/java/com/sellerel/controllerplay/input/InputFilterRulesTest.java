/*
 * Drives the stateful filters one reading per call, where each result depends on the readings
 * before it, so these tests fix how many readings each rule waits for. Every test builds fresh
 * instances, so learned centres and debounce history never carry between tests.
 */
package com.sellerel.controllerplay.input;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The rules that turn raw pad readings into input: the gate, debounce, calibration, tap versus hold. */
class InputFilterRulesTest {
    /**
     * What a stick reads at rest, after learning and while calibrating.
     */
    private static final StickMath.Stick CENTRE = new StickMath.Stick(0F, 0F);

    @Test
    void theGateActsOnlyOnPressesAfterEverythingWasReleasedAndNeutral() {
        InputGate gate = new InputGate();
        // The gate starts disarmed: a button already down at the first update cannot act, and
        // neither can anything while a stick is off centre.
        assertFalse(gate.update(true, 1, true), "a button held from before");
        assertFalse(gate.update(true, 0, false), "a stick still pushed");
        // All released and neutral arms the gate, but the arming frame still reports false; only a
        // press on a later frame acts.
        assertFalse(gate.update(true, 0, true), "arms on this frame");
        assertTrue(gate.update(true, 1, true));
        // rising keeps reporting the press until finish(1) records that mask as handled.
        assertTrue(gate.rising(1, 0));
        gate.finish(1);
        assertFalse(gate.rising(1, 0), "held, no new press");
        // Losing availability disarms, so the next press first needs another released-and-neutral
        // frame.
        assertFalse(gate.update(false, 0, true), "unavailable disarms");
        assertFalse(gate.update(true, 1, true));
    }

    @Test
    void aButtonChangesOnlyAfterTwoMatchingReadingsInARow() {
        ControllerInputFilter filter = new ControllerInputFilter();
        // Readings 1, 0, 1, 1, 0, 0 give 0, 0, 0, 1, 1, 0: the output changes only once two
        // readings in a row agree.
        assertEquals(0, filter.buttons(1));
        assertEquals(0, filter.buttons(0), "a one-reading glitch");
        assertEquals(0, filter.buttons(1));
        assertEquals(1, filter.buttons(1));
        assertEquals(1, filter.buttons(0));
        assertEquals(0, filter.buttons(0));
    }

    @Test
    void theStickCentreIsLearnedFromItsFirstRestingReadings() {
        ControllerInputFilter filter = new ControllerInputFilter();
        // Twelve readings alternating 0.08 and 0.12 are taken as rest and read as centre, and
        // their average 0.1 becomes the x centre.
        for (int i = 0; i < 12; i++) assertEquals(CENTRE, filter.stick(0, i % 2 == 0 ? 0.08F : 0.12F, 0F, 0F));
        assertEquals(0.5F, filter.stick(0, 0.6F, 0F, 0F).x(), 0.001F, "measured from the learned centre 0.1");
        ControllerInputFilter pushed = new ControllerInputFilter();
        // A first reading of 0.9 is not rest, so no centre is learned and it passes through as
        // 0.9.
        assertEquals(0.9F, pushed.stick(0, 0.9F, 0F, 0F).x(), 0.001F, "a pushed stick ends the learning at once");
    }

    @Test
    void aTriggerIsMeasuredFromItsLearnedRestTowardItsFarEnd() {
        ControllerInputFilter filter = new ControllerInputFilter();
        // Twelve readings of -1 teach -1 as the rest end.
        for (int i = 0; i < 12; i++) assertEquals(0F, filter.trigger(0, -1F));
        assertEquals(0F, filter.trigger(0, -1F));
        // Raw 0 is halfway from -1 to 1, so 0.5; less the 0.12 deadzone and rescaled, (0.5 - 0.12)
        // / 0.88 is about 0.43.
        assertEquals((0.5F - 0.12F) / 0.88F, filter.trigger(0, 0F), 0.001F, "halfway, less the trigger's deadzone");
        assertEquals(1F, filter.trigger(0, 1F), 0.001F);
    }

    @Test
    void manualCalibrationWaitsThroughPushedSticksUntilAllFourAreSampled() {
        ControllerInputFilter filter = new ControllerInputFilter();
        // Both sticks and both triggers must each give 20 rest readings before calibration ends;
        // pushed readings are skipped, not counted.
        filter.beginCalibration(20);
        for (int i = 0; i < 19; i++) {
            assertEquals(CENTRE, filter.stick(0, 0.9F, 0F, 0F), "pushed: not sampled, reads centred");
            filter.stick(0, 0F, 0F, 0F);
            filter.stick(1, 0F, 0F, 0F);
            filter.trigger(0, 0F);
            filter.trigger(1, 0F);
        }
        // After 19 rounds every input has 19 samples, one short.
        assertTrue(filter.calibrating());
        filter.stick(0, 0F, 0F, 0F);
        filter.stick(1, 0F, 0F, 0F);
        filter.trigger(0, 0F);
        assertTrue(filter.calibrating(), "one trigger still to sample");
        filter.trigger(1, 0F);
        assertFalse(filter.calibrating());
    }

    @Test
    void aPressIsATapUnlessHeldPastTheThresholdThenItHoldsOnceAndReleases() {
        // Threshold 0.4; update takes the pressed state and the current time.
        HoldGesture gesture = new HoldGesture(0.4);
        assertEquals(HoldGesture.Event.NONE, gesture.update(true, 0));
        // Released after 0.39, under the threshold, so TAP.
        assertEquals(HoldGesture.Event.TAP, gesture.update(false, 0.39));
        assertEquals(HoldGesture.Event.NONE, gesture.update(true, 1));
        // Pressed at 1, so at time 1.2 progress is 0.2 / 0.4 = 0.5.
        assertEquals(0.5F, gesture.progress(1.2), 0.001F);
        // Held 0.41 by time 1.41, past 0.4: HOLD_STARTED fires once and later held frames give
        // NONE.
        assertEquals(HoldGesture.Event.HOLD_STARTED, gesture.update(true, 1.41));
        assertEquals(HoldGesture.Event.NONE, gesture.update(true, 2));
        assertEquals(HoldGesture.Event.HOLD_RELEASED, gesture.update(false, 2.1));
        // After the release, progress is back to 0.
        assertEquals(0F, gesture.progress(2.1));
    }
}
