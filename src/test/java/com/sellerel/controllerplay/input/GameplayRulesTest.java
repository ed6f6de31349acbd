/*
 * Each test feeds hand-worked numbers to one static rule or enum method, with no state shared
 * between calls, so moving a threshold, cap or fallback breaks the test that names it.
 */
package com.sellerel.controllerplay.input;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The rules for the ring, the sticks, the player's context and rumble strength. */
class GameplayRulesTest {
    @Test
    void theRingPicksTheEntryInTheStickDirectionPastRadiusPointSix() {
        // Pushing 0.7 along any entry's own direction must select that same entry.
        for (QuickAction action : QuickAction.values()) {
            assertEquals(action, QuickAction.select(action.directionX * 0.7F, action.directionY * 0.7F));
        }
        // Straight right, length 0.59 selects nothing and 0.61 selects TOGGLE_HUD, so the cut-off
        // radius lies between the two.
        assertNull(QuickAction.select(0.59F, 0F));
        assertEquals(QuickAction.TOGGLE_HUD, QuickAction.select(0.61F, 0F));
        // At full length, 22 degrees off the +x axis still gives TOGGLE_HUD and 23 degrees gives
        // ADVANCEMENTS, so that sector edge lies between the two angles.
        double in = Math.toRadians(22), out = Math.toRadians(23);
        assertEquals(QuickAction.TOGGLE_HUD, QuickAction.select((float) Math.cos(in), (float) Math.sin(in)));
        assertEquals(QuickAction.ADVANCEMENTS, QuickAction.select((float) Math.cos(out), (float) Math.sin(out)));
    }

    @Test
    void theDeadzoneIsRadialAndTheRestIsRescaledToTheFullRange() {
        // The length of (0.12, 0.12) is about 0.17, inside the 0.18 deadzone, so both axes become
        // exactly zero.
        assertEquals(new StickMath.Stick(0F, 0F), StickMath.applyDeadzone(0.12F, 0.12F, 0.18F));
        // (0.6 - 0.2) / (1 - 0.2) = 0.5: what lies past the deadzone is stretched to reach 1 at
        // the rim.
        assertEquals(0.5F, StickMath.applyDeadzone(0.6F, 0F, 0.2F).x(), 0.001F);
        assertEquals(-1F, StickMath.applyDeadzone(0F, -2F, 0.2F).y(), 0.001F, "past the rim counts as the rim");
        // A deadzone of 1 is cut to 0.9, so (0.95 - 0.9) / 0.1 = 0.5.
        assertEquals(0.5F, StickMath.applyDeadzone(0.95F, 0F, 1F).x(), 0.001F, "deadzone capped at 0.9");
        // NaN becomes 0.18: (0.59 - 0.18) / 0.82 = 0.5.
        assertEquals(0.5F, StickMath.applyDeadzone(0.59F, 0F, Float.NaN).x(), 0.001F, "no deadzone falls back to 0.18");
        // A NaN axis gives the centre rather than a stick with NaN in it.
        assertEquals(new StickMath.Stick(0F, 0F), StickMath.applyDeadzone(Float.NaN, 1F, 0.2F));
    }

    @Test
    void theAimCurveRaisesTheLengthToAnExponentKeptBetweenOneAndThree() {
        StickMath.Stick half = new StickMath.Stick(0F, -0.5F);
        // 0.5 squared is 0.25, and the negative sign of y is kept.
        assertEquals(-0.25F, StickMath.aimResponse(half, 2F).y(), 0.001F);
        // An exponent of 5 is cut to 3: 0.5 cubed is 0.125.
        assertEquals(-0.125F, StickMath.aimResponse(half, 5F).y(), 0.001F);
        // An exponent of 0.2 is raised to 1, which leaves 0.5 unchanged.
        assertEquals(-0.5F, StickMath.aimResponse(half, 0.2F).y(), 0.001F);
    }

    @Test
    void theContextFollowsSpectatorFlyingSwimmingBoatRidingInThatOrder() {
        // Each row clears the highest flag still set, so the next one in priority wins; the fourth
        // flag gives BOAT with the fifth set and RIDING without it.
        assertEquals(GameplayContext.SPECTATOR, GameplayContext.classify(true, true, true, true, true));
        assertEquals(GameplayContext.FLYING, GameplayContext.classify(false, true, true, true, true));
        assertEquals(GameplayContext.SWIMMING, GameplayContext.classify(false, false, true, true, true));
        assertEquals(GameplayContext.BOAT, GameplayContext.classify(false, false, false, true, true));
        assertEquals(GameplayContext.RIDING, GameplayContext.classify(false, false, false, true, false));
        assertEquals(GameplayContext.GROUND, GameplayContext.classify(false, false, false, false, false));
        assertTrue(GameplayContext.FLYING.airborne() && GameplayContext.SPECTATOR.airborne());
        assertFalse(GameplayContext.SWIMMING.airborne());
    }

    @Test
    void rumbleStrengthIsTheEventsShareOfTheMasterKeptBetweenZeroAndOne() {
        // 0.45 at a master of 0.5 means DAMAGE's share is 0.9.
        assertEquals(0.45F, RumbleEvent.DAMAGE.scaled(0.5F), 0.001F);
        assertEquals(0.09F, RumbleEvent.MENU.scaled(2F), 0.001F);
        // A negative master gives 0, never a negative strength.
        assertEquals(0F, RumbleEvent.BLOCK_BREAK.scaled(-1F));
        assertEquals(0F, RumbleEvent.INTERACTION.scaled(0F));
    }
}
