/*
 * Tests the three static navigator rules against four targets: one at the origin, one diagonal at
 * (6, 6) and two 18 to either side of the origin.
 */
package com.sellerel.controllerplay.input;

import static com.sellerel.controllerplay.input.InventorySlotNavigator.Direction.DOWN;
import static com.sellerel.controllerplay.input.InventorySlotNavigator.Direction.LEFT;
import static com.sellerel.controllerplay.input.InventorySlotNavigator.Direction.RIGHT;
import static com.sellerel.controllerplay.input.InventorySlotNavigator.Direction.UP;
import static com.sellerel.controllerplay.input.InventorySlotNavigator.nearest;
import static com.sellerel.controllerplay.input.InventorySlotNavigator.next;
import static com.sellerel.controllerplay.input.InventorySlotNavigator.shouldScrollCreative;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellerel.controllerplay.input.InventorySlotNavigator.Target;

import java.util.List;

import org.junit.jupiter.api.Test;

class InventorySlotNavigatorTest {
    private static final List<Target> TARGETS = List.of(new Target(0, 0), new Target(6, 6), new Target(18, 0), new Target(-18, 0));

    @Test
    void nearestIsTheClosestTargetAndTheFirstOfATie() {
        // (7, 5) is the square root of 2 from (6, 6), nearer than any other target.
        assertEquals(1, nearest(TARGETS, 7, 5));
        // (-9, 0) is 9 from both (0, 0) and (-18, 0), and the tie goes to the lower index.
        assertEquals(0, nearest(TARGETS, -9, 0));
        // An empty list gives -1.
        assertEquals(-1, nearest(List.of(), 0, 0));
    }

    @Test
    void nextGoesOnlyAheadAndWeighsSidewaysDistanceNineTimes() {
        // From (0, 0), target 1 is 6 ahead but also 6 aside, and that sideways distance weighed
        // nine times puts it behind target 2, 18 straight ahead.
        assertEquals(2, next(TARGETS, 0, RIGHT), "18 straight ahead beats 6 ahead and 6 aside");
        assertEquals(3, next(TARGETS, 0, LEFT));
        // Only (6, 6) has a larger y than the origin, so DOWN means increasing y.
        assertEquals(1, next(TARGETS, 0, DOWN));
        assertEquals(0, next(TARGETS, 0, UP), "nothing ahead: it stays");
        assertEquals(0, next(TARGETS, 9, UP), "an unknown current goes to the first");
    }

    @Test
    void theCreativeGridScrollsOnlyFromItsEdgeRowTowardsRowsLeftToShow() {
        // Arguments are slot, direction, scroll position from 0 at the top to 1 at the bottom, and
        // whether scrolling is possible; slot 4 counts as the top edge row and slot 40 as the
        // bottom one.
        assertTrue(shouldScrollCreative(4, UP, 0.5F, true));
        assertFalse(shouldScrollCreative(4, UP, 0F, true), "at the top");
        assertTrue(shouldScrollCreative(40, DOWN, 0F, true));
        assertFalse(shouldScrollCreative(40, DOWN, 1F, true), "at the bottom");
        assertFalse(shouldScrollCreative(31, DOWN, 0F, true), "not the bottom row");
        assertFalse(shouldScrollCreative(49, DOWN, 0F, true), "the hotbar");
        assertFalse(shouldScrollCreative(40, DOWN, 0F, false), "nothing to scroll");
    }
}
