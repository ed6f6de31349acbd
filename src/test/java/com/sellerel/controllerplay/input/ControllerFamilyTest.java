/*
 * Checks how ControllerFamily names a pad's family, from an SDL type code or from a device name,
 * and how it reorders button bits for one family.
 */
package com.sellerel.controllerplay.input;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ControllerFamilyTest {
    @Test
    void knownSdlTypesMapDirectlyAndOthersFallBackToTheName() {
        // Codes 3, 6 and 10 decide the family even when the name says otherwise, and a null name
        // is accepted. Code 1 falls back to the name, where Sony is matched before Xbox.
        assertEquals("XBOX", ControllerFamily.fromSdl(3, "DualSense"));
        assertEquals("PLAYSTATION", ControllerFamily.fromSdl(6, "Xbox"));
        assertEquals("NINTENDO", ControllerFamily.fromSdl(10, null));
        assertEquals("PLAYSTATION", ControllerFamily.fromSdl(1, "Sony Xbox-style pad"));
    }

    @Test
    void namesMatchInOrderAndWirelessControllerOnlyExactly() {
        assertEquals("XBOX", ControllerFamily.fromName("Microsoft X-Box 360 pad"));
        assertEquals("NINTENDO", ControllerFamily.fromName("Joy-Con (L/R)"));
        assertEquals("PLAYSTATION", ControllerFamily.fromName("Wireless Controller"));
        // Wireless Controller counts as PlayStation only as the whole name; any suffix drops it to
        // GENERIC.
        assertEquals("GENERIC", ControllerFamily.fromName("Wireless Controller 2"));
        assertEquals("GENERIC", ControllerFamily.fromName(null));
    }

    @Test
    void onlyNintendoMasksTradeFaceButtons() {
        // For Nintendo, 0b1001 becomes 0b0110, with bit 0 moving to 1 and bit 3 to 2. 0b0011 is
        // unchanged because both bits of the pair are set, and bit 12 passes through. XBOX returns
        // the mask as given.
        assertEquals(0b0110, ControllerFamily.normalizeButtons("NINTENDO", 0b1001));
        assertEquals(0b0011 | 1 << 12, ControllerFamily.normalizeButtons("NINTENDO", 0b0011 | 1 << 12));
        assertEquals(0b1001, ControllerFamily.normalizeButtons("XBOX", 0b1001));
    }
}
