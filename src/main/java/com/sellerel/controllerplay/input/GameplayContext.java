/*
 * Picks one movement context from five state flags, and airborne groups the flying and spectator
 * contexts.
 */
package com.sellerel.controllerplay.input;

/** The context that decides which player-control profile is active. */
public enum GameplayContext {
    GROUND,
    SWIMMING,
    RIDING,
    BOAT,
    FLYING,
    SPECTATOR;

    public static GameplayContext classify(
        boolean spectator,
        boolean flying,
        boolean swimming,
        boolean riding,
        boolean boat
    ) {
        // Flags are checked in priority order, so spectator beats flying, and a boat beats riding
        // when both are set.
        if (spectator) {
            return SPECTATOR;
        }
        if (flying) {
            return FLYING;
        }
        if (swimming) {
            return SWIMMING;
        }
        if (boat) {
            return BOAT;
        }
        if (riding) {
            return RIDING;
        }
        return GROUND;
    }

    public boolean airborne() {
        return this == FLYING || this == SPECTATOR;
    }
}
