/*
 * Supplies a fixed, immutable list of mapping lines, each in SDL's format of device GUID, name,
 * element bindings and platform.
 */
package com.sellerel.controllerplay.input;

import java.util.List;

/** Built-in SDL gamepad mapping strings. */
final class ControllerMappingLibrary {
    /**
     * Binds buttons, sticks and triggers to raw button and axis indices and the hat to the d-pad;
     * its platform field limits it to Windows.
     */
    static final String EIGHT_BITDO_ULTIMATE_C_WINDOWS =
            "03000000c82d00001630000000000000,8BitDo Ultimate C,"
                    + "a:b0,b:b1,back:b10,dpdown:h0.4,dpleft:h0.8,dpright:h0.2,dpup:h0.1,"
                    + "guide:b12,leftshoulder:b6,leftstick:b13,lefttrigger:b8,leftx:a0,lefty:a1,"
                    + "rightshoulder:b7,rightstick:b14,righttrigger:b9,rightx:a3,righty:a4,"
                    + "start:b11,x:b3,y:b4,platform:Windows,";

    private ControllerMappingLibrary() {}

    static List<String> builtIn() {
        return List.of(EIGHT_BITDO_ULTIMATE_C_WINDOWS);
    }
}
