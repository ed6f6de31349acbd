package com.sellerel.controllerplay.screen;

/**
 * Pure helpers for GUI-scale-aware overlay geometry.
 */
public final class GuiSizing {
    private GuiSizing() {}

    /**
     * Width is picked by breakpoint, then capped to leave 205 for the rest, but never below 176.
     * Examples: 1000 gives 300, 700 gives 238, 350 gives 176.
     */
    public static int studioSidebarWidth(int guiWidth) {
        int desired;
        if (guiWidth >= 900) desired = clamp(Math.round(guiWidth * 0.30f), 230, 310);
        else if (guiWidth >= 600) desired = clamp(Math.round(guiWidth * 0.34f), 210, 270);
        else desired = clamp(Math.round(guiWidth * 0.45f), 176, 210);
        return Math.min(desired, Math.max(176, guiWidth - 205));
    }

    /**
     * Scales gameplay hints from the scaled-screen size, clamped to 0.82–1.15.
     */
    public static float gameplayHintScale(int guiWidth, int guiHeight) {
        // Example: 640x360 gives min(1.28, 1.2) = 1.2, which is clamped to 1.15.
        float responsive = Math.min(guiWidth / 500f, guiHeight / 300f);
        return Math.max(.82f, Math.min(1.15f, responsive));
    }

    /**
     * Vertical anchor for the quick-actions panel in scaled-screen coordinates.
     * Windows shorter than 260 shift the anchor up by half of the shortfall.
     */
    public static int quickActionsCenterY(int guiHeight) {
        // Example: height 200 gives 100 - 30 = 70.
        return guiHeight / 2 - Math.max(0, (260 - guiHeight) / 2);
    }

    /**
     * Controller HUD width in scaled-screen coordinates: 300 divided by the GUI
     * scale and clamped to 108–260, then fitted to the screen while keeping the
     * 2048:1443 aspect ratio.
     */
    public static int controllerHudWidth(int guiWidth, int guiHeight, double guiScale) {
        // GUI scales below 1 count as 1. Scale 2 gives 150; scale 3 gives 100, which is raised to
        // 108.
        int desired = clamp((int) Math.round(300d / Math.max(1d, guiScale)), 108, 260);
        int availableWidth = Math.max(72, guiWidth - 16);
        // Available height is converted to an equivalent width through the aspect ratio. Height
        // 200 gives about 261.
        int availableHeight = Math.max(72, Math.round((guiHeight - 16) * 2048f / 1443f));
        return Math.min(desired, Math.min(availableWidth, availableHeight));
    }

    /**
     * Callout magnification by stage width. The width returned by
     * {@link #calloutWidth(float)} is divided by this value.
     */
    public static float calloutMagnification(float stageNeighborhoodWidth) {
        if (stageNeighborhoodWidth >= 1300f) return 1.75f;
        if (stageNeighborhoodWidth >= 650f) return 1.5f;
        return 1.25f;
    }

    /**
     * Callout box width in scaled-screen coordinates: 18% of the stage width,
     * clamped to 84–250, divided by the magnification.
     */
    public static int calloutWidth(float stageNeighborhoodWidth) {
        // Example: stage width 1000 gives 180 / 1.5 = 120.
        float physical = Math.max(84f, Math.min(250f, stageNeighborhoodWidth * 0.18f));
        return Math.round(physical / calloutMagnification(stageNeighborhoodWidth));
    }

    /**
     * Display scale for callout artwork and text: the GUI scale divided by the
     * magnification, never below 0.5.
     */
    public static float calloutDetailScale(float guiScale, float stageNeighborhoodWidth) {
        return Math.max(.5f, guiScale / calloutMagnification(stageNeighborhoodWidth));
    }

    /**
     * Vertical step between side callouts: at least 42, normally 52 times the
     * detail scale, reduced so three steps fit in the available height minus 60.
     */
    public static int sideCalloutStep(float detailScale, int availableHeight) {
        int separatedStep = Math.max(42, Math.round(52f * detailScale));
        // Example: available height 200 gives (140)/3 = 46, so the step is at most 46.
        int arcSafeStep = Math.max(42, (availableHeight - 60) / 3);
        return Math.min(separatedStep, arcSafeStep);
    }

    private static int clamp(int value, int minimum, int maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }
}
