// Stand-in for the player's gamepad and the game window (see README): SDL3's own virtual joystick and a window under SDL's dummy video driver.
package host;

import static org.lwjgl.sdl.SDLJoystick.*;

import java.nio.ByteBuffer;
import org.lwjgl.sdl.SDLError;
import org.lwjgl.sdl.SDLEvents;
import org.lwjgl.sdl.SDLHints;
import org.lwjgl.sdl.SDLInit;
import org.lwjgl.sdl.SDLVideo;
import org.lwjgl.sdl.SDL_VirtualJoystickDesc;
import org.lwjgl.sdl.SDL_VirtualJoystickDescRumbleCallback;
import org.lwjgl.system.MemoryUtil;

public final class VirtualPad {
    /** SDL gamepad axes 4 and 5 are the triggers. */
    private static final int LEFT_TRIGGER = 4;
    private static final int RIGHT_TRIGGER = 5;

    private static long window;
    private static int id;
    private static long joystick;
    private static String kind;
    private static SDL_VirtualJoystickDesc desc;
    private static ByteBuffer name;
    private static SDL_VirtualJoystickDescRumbleCallback rumble;
    private static int rumbleCount;
    private static float rumbleLow;
    private static float rumbleHigh;

    private VirtualPad() {
    }

    /** Starts SDL's video (dummy driver) and gamepad parts and opens the window; call after Native.setUp(). */
    public static synchronized long init() {
        if (window == 0) {
            SDLHints.SDL_SetHint(SDLHints.SDL_HINT_VIDEO_DRIVER, "dummy");
            if (!SDLInit.SDL_Init(SDLInit.SDL_INIT_VIDEO | SDLInit.SDL_INIT_GAMEPAD)) {
                throw new IllegalStateException("SDL_Init: " + SDLError.SDL_GetError());
            }
            // Under SDL's dummy video driver this window is never shown on a display, unlike a
            // real game window.
            window = SDLVideo.SDL_CreateWindow("Minecraft", 854, 480, 0);
            if (window == 0) {
                throw new IllegalStateException("SDL_CreateWindow: " + SDLError.SDL_GetError());
            }
        }
        return window;
    }

    public static long window() {
        return window;
    }

    /** Plugs in a pad of the kind xbox, playstation, nintendo or generic, unplugging the one before. */
    public static synchronized void plug(String newKind) {
        int vendor;
        int product;
        String label;
        switch (newKind) {
            case "xbox" -> { vendor = 0x045e; product = 0x0b12; label = "Xbox Series X Controller"; }
            case "playstation" -> { vendor = 0x054c; product = 0x0ce6; label = "DualSense Wireless Controller"; }
            case "nintendo" -> { vendor = 0x057e; product = 0x2009; label = "Nintendo Switch Pro Controller"; }
            case "generic" -> { vendor = 0x1209; product = 0x0001; label = "USB Gamepad"; }
            default -> throw new IllegalArgumentException("pad kind: xbox, playstation, nintendo or generic");
        }
        unplug();
        if (rumble == null) {
            // A real pad would vibrate here; this callback only counts each rumble request and
            // keeps its two strengths, scaled from 0..65535 to 0..1, for the console to report.
            rumble = SDL_VirtualJoystickDescRumbleCallback.create((userdata, low, high) -> {
                rumbleCount++;
                rumbleLow = (low & 0xffff) / 65535.0F;
                rumbleHigh = (high & 0xffff) / 65535.0F;
                return true;
            });
        }
        name = MemoryUtil.memUTF8(label);
        desc = SDL_VirtualJoystickDesc.calloc();
        SDL_INIT_INTERFACE(desc);
        desc.type((short) SDL_JOYSTICK_TYPE_GAMEPAD).vendor_id((short) vendor).product_id((short) product)
            .naxes((short) 6).nbuttons((short) 15).name(name).Rumble(rumble);
        id = SDL_AttachVirtualJoystick(desc);
        joystick = id == 0 ? 0 : SDL_OpenJoystick(id);
        if (joystick == 0) {
            throw new IllegalStateException("virtual pad: " + SDLError.SDL_GetError());
        }
        kind = newKind;
        axis(LEFT_TRIGGER, 0.0F);
        axis(RIGHT_TRIGGER, 0.0F);
    }

    public static synchronized void unplug() {
        if (joystick != 0) {
            SDL_CloseJoystick(joystick);
            SDL_DetachVirtualJoystick(id);
            desc.free();
            MemoryUtil.memFree(name);
        }
        joystick = 0;
        id = 0;
        kind = null;
    }

    /** The kind plugged in, or null. */
    public static String kind() {
        return kind;
    }

    /** sdlButton is an SDL gamepad button (0 south ... 14 d-pad right). */
    public static void button(int sdlButton, boolean down) {
        if (joystick != 0) {
            SDL_SetJoystickVirtualButton(joystick, sdlButton, down);
        }
    }

    /** Sticks (axes 0-3) take -1..1, triggers (4, 5) 0..1. */
    public static void axis(int sdlAxis, float value) {
        if (joystick == 0) {
            return;
        }
        float raw = sdlAxis >= LEFT_TRIGGER
            ? -32768.0F + Math.max(0.0F, Math.min(1.0F, value)) * 65535.0F
            : Math.max(-1.0F, Math.min(1.0F, value)) * 32767.0F;
        SDL_SetJoystickVirtualAxis(joystick, sdlAxis, (short) Math.round(raw));
    }

    /** Lets SDL handle its events (window, device changes); call once a frame. */
    public static void pump() {
        SDLEvents.SDL_PumpEvents();
    }

    public static int rumbleCount() {
        return rumbleCount;
    }

    public static float rumbleLow() {
        return rumbleLow;
    }

    public static float rumbleHigh() {
        return rumbleHigh;
    }
}
