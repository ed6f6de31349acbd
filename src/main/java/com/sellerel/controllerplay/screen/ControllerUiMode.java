/*
 * Lists five controller interaction modes as plain constants without data.
 */
package com.sellerel.controllerplay.screen;

public enum ControllerUiMode {
    NATIVE,
    GAMEPLAY,
    FOCUS_NAVIGATION,
    STUDIO_POINTER,
    SLOT_POINTER
}
