/*
 * Pins each sizing function to exact outputs at chosen screen sizes; the floats are compared
 * without a tolerance, so the rules must give exactly these values, not merely close ones.
 */
package com.sellerel.controllerplay.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GuiSizingTest {
    @Test
    void theStudioSidebarWidensByBreakpointWithinItsBounds() {
        // Narrower screens step the sidebar down from 300 to 176 over these widths.
        assertEquals(300, GuiSizing.studioSidebarWidth(1000));
        assertEquals(270, GuiSizing.studioSidebarWidth(899));
        assertEquals(238, GuiSizing.studioSidebarWidth(700));
        assertEquals(210, GuiSizing.studioSidebarWidth(599));
        assertEquals(176, GuiSizing.studioSidebarWidth(350));
    }

    @Test
    void theHudControllerShrinksWithTheGuiScaleAndFitsTheScreen() {
        // On the same screen, raising the GUI scale from 2 to 3 shrinks the width from 150 to 108.
        assertEquals(150, GuiSizing.controllerHudWidth(427, 240, 2));
        assertEquals(108, GuiSizing.controllerHudWidth(427, 240, 3));
        assertEquals(260, GuiSizing.controllerHudWidth(1920, 1080, 0.5));
        assertEquals(119, GuiSizing.controllerHudWidth(427, 100, 2), "the height limits it, at the picture's aspect");
        // A 40 by 40 screen still gets 72, so a lower limit wins over fitting the screen.
        assertEquals(72, GuiSizing.controllerHudWidth(40, 40, 2));
    }

    @Test
    void hintsAndCalloutsScaleWithinTheirLimits() {
        assertEquals(1.15F, GuiSizing.gameplayHintScale(640, 360));
        assertEquals(0.82F, GuiSizing.gameplayHintScale(300, 200));
        assertEquals(1.0F, GuiSizing.gameplayHintScale(500, 300));
        assertEquals(120, GuiSizing.calloutWidth(1000));
        assertEquals(134, GuiSizing.calloutWidth(1300));
        assertEquals(67, GuiSizing.calloutWidth(400));
        assertEquals(0.5F, GuiSizing.calloutDetailScale(0.5F, 1300));
        // A detail scale of 3 is capped at 2.0, while 0.5 passes through unchanged.
        assertEquals(2.0F, GuiSizing.calloutDetailScale(3F, 1000));
    }

    @Test
    void sideCalloutsCloseUpOnShortStagesButNotBelow42() {
        assertEquals(52, GuiSizing.sideCalloutStep(1F, 400));
        assertEquals(46, GuiSizing.sideCalloutStep(1F, 200));
        assertEquals(42, GuiSizing.sideCalloutStep(1F, 100));
        // A scale of 0.5 already reaches the 42 floor, even on a 400-high stage.
        assertEquals(42, GuiSizing.sideCalloutStep(0.5F, 400));
    }

    @Test
    void theQuickActionRingRisesOnShortScreens() {
        assertEquals(240, GuiSizing.quickActionsCenterY(480));
        // At height 480 the ring is centred at the midpoint 240, but at 200 it sits at 70 rather
        // than 100.
        assertEquals(70, GuiSizing.quickActionsCenterY(200));
    }
}
