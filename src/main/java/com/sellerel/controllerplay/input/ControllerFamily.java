/*
 * Sorts a controller into one of four family strings, first by a numeric type and otherwise by
 * keywords in its lowercased name. For Nintendo pads it also rewrites the button mask by
 * exchanging bits 0 and 1 and bits 2 and 3; other families pass through unchanged.
 */
package com.sellerel.controllerplay.input;

import java.util.Locale;

final class ControllerFamily {
    static final String XBOX = "XBOX";
    static final String PLAYSTATION = "PLAYSTATION";
    static final String NINTENDO = "NINTENDO";
    static final String GENERIC = "GENERIC";

    private ControllerFamily() {}

    /**
     * Any type not listed, such as 0 or 1, is decided by name matching.
     */
    static String fromSdl(int type, String name) {
        return switch (type) {
            case 2, 3 -> XBOX;
            case 4, 5, 6 -> PLAYSTATION;
            case 7, 8, 9, 10 -> NINTENDO;
            default -> fromName(name);
        };
    }

    static String fromName(String name) {
        String value = name == null ? "" : name.toLowerCase(Locale.ROOT);
        // The checks run in order, so a name that contains both "sony" and "xbox" is classed as
        // PlayStation.
        if (contains(value, "playstation", "dualsense", "dualshock", "sony", "ps3", "ps4", "ps5"))
            return PLAYSTATION;
        if (contains(value, "xbox", "xinput", "microsoft")) return XBOX;
        if (contains(value, "nintendo", "switch", "joy-con", "joycon")) return NINTENDO;
        // Only the exact whole name counts here, and only after every keyword check has failed.
        if (value.equals("wireless controller")) return PLAYSTATION;
        return GENERIC;
    }

    static int normalizeButtons(String family, int buttons) {
        if (!NINTENDO.equals(family)) return buttons;
        int normalized = buttons;
        normalized = swap(normalized, 0, 1);
        normalized = swap(normalized, 2, 3);
        return normalized;
    }

    /**
     * For example, mask 0b01 with bits 0 and 1: both bits are cleared and then bit 1 is set,
     * giving 0b10. When both bits are down, the mask comes back unchanged.
     */
    private static int swap(int mask, int first, int second) {
        boolean firstDown = (mask & (1 << first)) != 0;
        boolean secondDown = (mask & (1 << second)) != 0;
        mask &= ~((1 << first) | (1 << second));
        if (firstDown) mask |= 1 << second;
        if (secondDown) mask |= 1 << first;
        return mask;
    }

    private static boolean contains(String value, String... candidates) {
        for (String candidate : candidates) {
            if (value.contains(candidate)) return true;
        }
        return false;
    }
}
