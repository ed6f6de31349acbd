/*
 * Calls ContextHintResolver.resolve with a gameplay context, a target kind, a use kind, a breaking
 * flag and two names, then compares the four hint labels joined with commas. A second test checks
 * that while flying the Descend hint carries no action, only a fixed button number.
 */
package com.sellerel.controllerplay.input;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ContextHintResolverTest {
    /** A target replaces the first two hints but keeps the movement ones; blank names get a generic noun. */
    @ParameterizedTest
    @CsvSource(nullValues = "null", value = {
        "SWIMMING, ENTITY, EMPTY, false, Cow, '', 'Attack Cow, Interact Cow, Swim up, Swim down'",
        "FLYING, BLOCK, USE, true, Stone, Stick, 'Breaking Stone, Use / place, Ascend, Descend'",
        "GROUND, BLOCK, EMPTY, false, Chest, '', 'Break Chest, Use Chest, Jump, Inventory'",
        "GROUND, ENTITY, EMPTY, false, ' ', '', 'Attack target, Interact target, Jump, Inventory'",
        "GROUND, BLOCK, EAT, false, null, '', 'Break block, Eat item, Jump, Inventory'",
        "GROUND, NONE, USE, false, '', null, 'Attack, Use item, Jump, Crafting'",
        "BOAT, NONE, EAT, false, '', Bread, 'Leave boat, Attack, Eat Bread, Inventory'",
        "RIDING, NONE, EMPTY, false, '', '', 'Mount action, Dismount, Attack, Inventory'",
        "SPECTATOR, NONE, EMPTY, false, '', '', 'Ascend, Descend, Faster, Inventory'",
    })
    void theHintsFollowTheTargetTheHeldItemAndTheContext(GameplayContext context, ContextHintResolver.TargetKind target,
            ContextHintResolver.UseKind use, boolean breaking, String targetName, String itemName, String expected) {
        // The nullValues marker passes real nulls. A null target name falls back like a blank one,
        // giving Break block, and a null item name gives Use item.
        ContextHintResolver.Hint[] hints = ContextHintResolver.resolve(context, target, use, breaking, targetName, itemName);
        // Joining with ", " rebuilds the CSV column's form, so the order of the hints is checked
        // too.
        assertEquals(expected, String.join(", ", Arrays.stream(hints).map(ContextHintResolver.Hint::label).toList()));
    }

    @Test
    void descendShowsTheFixedRightStickButtonNotABinding() {
        List<ContextHintResolver.Hint> hints = List.of(ContextHintResolver.resolve(GameplayContext.FLYING,
                ContextHintResolver.TargetKind.NONE, ContextHintResolver.UseKind.EMPTY, false, "", ""));
        assertEquals(Action.JUMP, hints.get(0).action());
        // Descend has no bound action and shows button 10 instead, while Jump keeps its action.
        assertNull(hints.get(1).action());
        assertEquals(10, hints.get(1).fixedButton());
    }
}
