/*
 * Keeps one static controller pointer for GUI screens and switches the native cursor to match the
 * control mode chosen for the current screen. update compares that mode and screen with the ones
 * last applied. It then follows the real mouse (studio screen), keeps and pushes its own position
 * (container-like screens), moves the cursor off-window (focus navigation), or just resets. SDL
 * cursor changes run only when the mode or screen changed. Positions are stored in GUI units
 * together with the screen size they belong to, and are converted to window pixels before being
 * fed to the mouse handler's cursor callback, with syntheticMouseEvent raised for that call.
 */
package com.sellerel.controllerplay.screen;

import com.sellerel.controllerplay.ControllerPlay;
import com.sellerel.controllerplay.mixin.MouseAccessor;

import net.minecraft.client.InputType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.lwjgl.sdl.SDLMouse;

public final class ControllerCursor {
    /**
     * Raw window-pixel value passed for both axes when parking; being negative and large, it
     * places the reported cursor well outside the window area.
     */
    private static final double PARKED_RAW_COORDINATE = -10_000.0D;

    /**
     * Mode and screen last acted on by update or afterVanillaCursorRelease; a difference from the
     * current ones is what triggers recentring, re-parking and native cursor changes.
     */
    private static ControllerUiMode appliedMode = ControllerUiMode.NATIVE;
    private static Screen appliedScreen;
    /**
     * Pointer position in GUI units, meaningful only while ready is true; width and height record
     * the screen size it was computed for, so a resize can rescale it.
     */
    private static double x;
    private static double y;
    private static int width;
    private static int height;
    private static boolean ready;
    /**
     * True once the cursor has been parked, so focus navigation does not resend the off-window
     * position on every update unless the mode or screen changes.
     */
    private static boolean parked;
    /**
     * True only while one of this class's own cursor callbacks is running, and read through
     * syntheticMouseEvent().
     */
    private static boolean syntheticMouseEvent;

    private ControllerCursor() {}

    public static void update(Minecraft client) {
        ControllerUiMode desired = mode(client);
        Screen screen = client == null ? null : client.gui.screen();
        boolean modeChanged = desired != appliedMode || screen != appliedScreen;

        if (desired == ControllerUiMode.STUDIO_POINTER && screen != null) {
            syncNativePosition(client, screen);
            parked = false;
        } else if (desired == ControllerUiMode.SLOT_POINTER && screen != null) {
            // modeChanged also covers switching between two slot-pointer screens, so each newly
            // opened screen starts with the pointer centred.
            ensurePosition(screen, modeChanged);
            pushPosition(client, screen);
            parked = false;
        } else if (desired == ControllerUiMode.FOCUS_NAVIGATION && screen != null) {
            ready = false;
            if (modeChanged || !parked) parkPointer(client);
        } else {
            ready = false;
            parked = false;
        }

        // applyNativeMode reads appliedMode as the previous mode to decide whether to recentre the
        // native pointer, so it must run before appliedMode is overwritten below.
        if (modeChanged) applyNativeMode(client, desired);
        appliedMode = desired;
        appliedScreen = screen;
    }

    /**
     * Re-applies the controller-owned native mode after vanilla releases the cursor.
     */
    public static void afterVanillaCursorRelease(Minecraft client) {
        ControllerUiMode desired = mode(client);
        // Only controller-owned GUI modes are re-applied; NATIVE and GAMEPLAY leave the release in
        // effect.
        if (desired != ControllerUiMode.FOCUS_NAVIGATION
            && desired != ControllerUiMode.STUDIO_POINTER
            && desired != ControllerUiMode.SLOT_POINTER) return;

        applyNativeMode(client, desired);
        if (desired == ControllerUiMode.FOCUS_NAVIGATION) parkPointer(client);
        appliedMode = desired;
        appliedScreen = client.gui.screen();
    }

    public static void render(Screen screen, GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        Minecraft client = Minecraft.getInstance();
        ControllerUiMode desired = mode(client);
        // The mouseX and mouseY arguments are not used; the drawn position comes from this class's
        // state, and only the two pointer modes draw anything.
        if (screen == null || screen != client.gui.screen()
            || (desired != ControllerUiMode.STUDIO_POINTER && desired != ControllerUiMode.SLOT_POINTER)) return;
        // In the studio mode the drawn pointer follows the real mouse, converted to GUI units.
        if (desired == ControllerUiMode.STUDIO_POINTER) syncNativePosition(client, screen);
        else ensurePosition(screen, false);
        drawPointer(context, (int) Math.round(x), (int) Math.round(y));
    }

    public static boolean usesPointer(Screen screen) {
        Minecraft client = Minecraft.getInstance();
        return screen != null && screen == client.gui.screen()
            && mode(client) == ControllerUiMode.SLOT_POINTER;
    }

    public static double x(Screen screen) {
        ensurePosition(screen, false);
        return x;
    }

    public static double y(Screen screen) {
        ensurePosition(screen, false);
        return y;
    }

    /** Moves and pushes the position through the same private mouse callback as a physical mouse. */
    public static void move(Minecraft client, Screen screen, double deltaX, double deltaY) {
        ensurePosition(screen, false);
        // Clamped to the last pixel, so a width of 427 allows 0 to 426; a zero width collapses the
        // range to 0.
        x = clamp(x + deltaX, 0.0D, Math.max(0, screen.width - 1));
        y = clamp(y + deltaY, 0.0D, Math.max(0, screen.height - 1));
        pushPosition(client, screen);
    }

    /** Moves the pointer to an absolute GUI position and pushes it. */
    public static void warp(Minecraft client, Screen screen, double guiX, double guiY) {
        ensurePosition(screen, false);
        x = clamp(guiX, 0.0D, Math.max(0, screen.width - 1));
        y = clamp(guiY, 0.0D, Math.max(0, screen.height - 1));
        pushPosition(client, screen);
    }

    /**
     * Native mouse delivery is blocked only while the window is focused and a
     * controller-owned mode other than the Studio pointer is active.
     */
    public static boolean blocksNativeMouse() {
        Minecraft client = Minecraft.getInstance();
        ControllerUiMode desired = mode(client);
        // Blocks in GAMEPLAY, FOCUS_NAVIGATION and SLOT_POINTER; mode() already yields NATIVE when
        // the window is unfocused or the controller is not in control.
        return controllerOwnsInput() && client != null && client.isWindowActive()
            && desired != ControllerUiMode.NATIVE && desired != ControllerUiMode.STUDIO_POINTER;
    }

    public static boolean syntheticMouseEvent() {
        return syntheticMouseEvent;
    }

    public static void close(Minecraft client) {
        ready = false;
        parked = false;
        appliedScreen = null;
        appliedMode = ControllerUiMode.NATIVE;
        // State is reset before the window check, so it is cleared even when there is no window to
        // restore.
        if (client == null || client.getWindow() == null) return;
        long handle = client.getWindow().handle();
        SDLMouse.SDL_SetWindowRelativeMouseMode(handle, false);
        SDLMouse.SDL_ShowCursor();
    }

    private static ControllerUiMode mode(Minecraft client) {
        // NATIVE whenever the window is unfocused or the controller is disabled, missing or
        // disconnected, so every caller falls back to vanilla behaviour in those cases.
        if (client == null || client.getWindow() == null || !client.isWindowActive() || !controllerOwnsInput()) {
            return ControllerUiMode.NATIVE;
        }
        Screen screen = client.gui.screen();
        if (screen == null) return ControllerUiMode.GAMEPLAY;
        // Tested before the container check, so the studio screen gets STUDIO_POINTER even if a
        // later test would also match it.
        if (screen instanceof ControllerStudioScreen) return ControllerUiMode.STUDIO_POINTER;
        if (screen instanceof AbstractContainerScreen<?>
            || screen instanceof AdvancementsScreen
            || ExternalScreenSupport.requiresAdaptivePointer(screen)) return ControllerUiMode.SLOT_POINTER;
        return ControllerUiMode.FOCUS_NAVIGATION;
    }

    private static boolean controllerOwnsInput() {
        return ControllerPlay.config != null && ControllerPlay.config.enabled
            && ControllerPlay.controller != null && ControllerPlay.controller.visualState().connected();
    }

    private static void applyNativeMode(Minecraft client, ControllerUiMode desired) {
        if (client == null || client.getWindow() == null) return;
        long handle = client.getWindow().handle();
        switch (desired) {
            case NATIVE -> {
                // With no screen open the cursor is left to vanilla; otherwise it is made visible
                // and, when leaving a controller mode, recentred.
                if (client.gui.screen() == null) return;
                SDLMouse.SDL_SetWindowRelativeMouseMode(handle, false);
                SDLMouse.SDL_ShowCursor();
                if (appliedMode != ControllerUiMode.NATIVE) restoreNativePointer(client);
            }
            case GAMEPLAY -> client.mouseHandler.grabMouse();
            case FOCUS_NAVIGATION -> {
                client.setLastInputType(InputType.KEYBOARD_ARROW);
                SDLMouse.SDL_SetWindowRelativeMouseMode(handle, false);
                SDLMouse.SDL_HideCursor();
            }
            case STUDIO_POINTER -> {
                // Recentres only on entering the studio mode, so the real mouse starts from the
                // window centre.
                if (appliedMode != ControllerUiMode.STUDIO_POINTER) restoreNativePointer(client);
                SDLMouse.SDL_SetWindowRelativeMouseMode(handle, false);
                SDLMouse.SDL_HideCursor();
            }
            case SLOT_POINTER -> {
                SDLMouse.SDL_SetWindowRelativeMouseMode(handle, false);
                SDLMouse.SDL_HideCursor();
            }
        }
    }

    private static void syncNativePosition(Minecraft client, Screen screen) {
        if (client == null || screen == null || client.getWindow() == null) return;
        // Scales window pixels to GUI units: the mouse at 640 in a 1280-pixel-wide window on a
        // 427-wide screen gives x = 213.5; Math.max(1, ...) avoids dividing by zero.
        x = clamp(client.mouseHandler.xpos() * screen.width / Math.max(1.0D, client.getWindow().getScreenWidth()),
            0.0D, Math.max(0, screen.width - 1));
        y = clamp(client.mouseHandler.ypos() * screen.height / Math.max(1.0D, client.getWindow().getScreenHeight()),
            0.0D, Math.max(0, screen.height - 1));
        width = screen.width;
        height = screen.height;
        ready = true;
    }

    private static void ensurePosition(Screen screen, boolean force) {
        if (screen == null) return;
        // Forced or not-yet-set positions recentre; otherwise a changed screen size rescales
        // proportionally, e.g. x = 100 at width 200 becomes 200 at width 400.
        if (force || !ready) {
            x = screen.width / 2.0D;
            y = screen.height / 2.0D;
            ready = true;
        } else if (width != screen.width || height != screen.height) {
            x = clamp(x * screen.width / Math.max(1.0D, width), 0.0D, Math.max(0, screen.width - 1));
            y = clamp(y * screen.height / Math.max(1.0D, height), 0.0D, Math.max(0, screen.height - 1));
        }
        width = screen.width;
        height = screen.height;
    }

    /**
     * Feeds the pointer position through Minecraft's cursor callback so the
     * current screen handles hover and clicks as it would for a physical mouse.
     */
    private static void pushPosition(Minecraft client, Screen screen) {
        // Skips unless the screen is the one shown and a position exists, so a screen that is no
        // longer current receives no events.
        if (client == null || screen == null || client.gui.screen() != screen || !ready) return;
        // GUI units to window pixels: x = 100 on a 427-wide screen in a 1280-pixel window gives
        // rawX ≈ 299.8.
        double rawX = x * Math.max(1, client.getWindow().getScreenWidth()) / Math.max(1, screen.width);
        double rawY = y * Math.max(1, client.getWindow().getScreenHeight()) / Math.max(1, screen.height);
        // Cleared in finally, so an exception from the callback cannot leave the flag set.
        syntheticMouseEvent = true;
        try {
            ((MouseAccessor) client.mouseHandler).controllerplay$cursor(client.getWindow().handle(), rawX, rawY, 0.0D, 0.0D);
        } finally {
            syntheticMouseEvent = false;
        }
    }

    private static void parkPointer(Minecraft client) {
        if (client == null || client.getWindow() == null || client.gui.screen() == null) return;
        syntheticMouseEvent = true;
        try {
            ((MouseAccessor) client.mouseHandler).controllerplay$cursor(client.getWindow().handle(),
                PARKED_RAW_COORDINATE, PARKED_RAW_COORDINATE, 0.0D, 0.0D);
            // Set only after the callback returns, so a failed callback leaves parking to be
            // retried on the next update.
            parked = true;
        } finally {
            syntheticMouseEvent = false;
        }
    }

    private static void restoreNativePointer(Minecraft client) {
        long handle = client.getWindow().handle();
        // Window centre, e.g. 640, 360 for 1280x720; the OS cursor is warped there and the same
        // point is fed to the handler so its stored position matches. Expects a window;
        // applyNativeMode, the only caller, checks for it.
        double rawX = Math.max(1, client.getWindow().getScreenWidth()) / 2.0D;
        double rawY = Math.max(1, client.getWindow().getScreenHeight()) / 2.0D;
        syntheticMouseEvent = true;
        try {
            SDLMouse.SDL_WarpMouseInWindow(handle, (float) rawX, (float) rawY);
            ((MouseAccessor) client.mouseHandler).controllerplay$cursor(handle, rawX, rawY, 0.0D, 0.0D);
        } finally {
            syntheticMouseEvent = false;
        }
    }

    private static void drawPointer(GuiGraphicsExtractor context, int x, int y) {
        // Two concentric rings, then a 5x5 centre square with a single pixel at the exact pointer
        // position.
        drawRing(context, x, y, 10, 7, 0xEF111519);
        drawRing(context, x, y, 9, 8, 0xFFF4F6F7);
        context.fill(x - 2, y - 2, x + 3, y + 3, 0xEE111519);
        context.fill(x, y, x + 1, y + 1, 0xFFFFFFFF);
    }

    private static void drawRing(GuiGraphicsExtractor context, int cx, int cy, int outer, int inner, int color) {
        int outer2 = outer * outer;
        int inner2 = inner * inner;
        // Each row fills the span between the inner and outer circle: for outer 10 and inner 7, dy
        // = 0 gives columns -10..-7 and 7..10, while rows with |dy| >= inner get one full span,
        // e.g. dy = 8 covers -6..6.
        for (int dy = -outer; dy <= outer; dy++) {
            int xOuter = (int) Math.floor(Math.sqrt(Math.max(0, outer2 - dy * dy)));
            int xInner = Math.abs(dy) >= inner ? 0 : (int) Math.ceil(Math.sqrt(Math.max(0, inner2 - dy * dy)));
            if (xInner <= 0) context.fill(cx - xOuter, cy + dy, cx + xOuter + 1, cy + dy + 1, color);
            else {
                context.fill(cx - xOuter, cy + dy, cx - xInner + 1, cy + dy + 1, color);
                context.fill(cx + xInner, cy + dy, cx + xOuter + 1, cy + dy + 1, color);
            }
        }
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
