/*
 * Loads a bundled SDL3 library through JNA on 64-bit Windows, opens the first gamepad it can, and
 * turns that pad's state into Sample snapshots. poll drives the work: it initializes once,
 * refreshes SDL, drops a disconnected pad and rescans at most once a second while none is open. It
 * then builds a Sample from a remapped button mask, scaled axes and cached power info. scan sets
 * the per-pad fields and closeGamepad clears them, while close also shuts the gamepad subsystem.
 * Startup failures are logged, and poll then returns null.
 */
package com.sellerel.controllerplay.input;

import com.sellerel.controllerplay.ControllerPlay;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Locale;

/** Optional SDL3 gamepad backend; all native failures are non-fatal. */
final class SdlControllerBackend implements AutoCloseable {
    // Only the gamepad subsystem is initialized.
    private static final int SDL_INIT_GAMEPAD = 0x00002000;
    /**
     * The library is extracted to the temp directory under NATIVE_NAME. An existing file with that
     * name is reused without copying while it holds the bundled library's bytes.
     */
    private static final String RESOURCE = "/controllerplay/native/windows-x64/SDL3.dll";
    private static final String NATIVE_NAME = "SDL3-controllerplay-3.4.2-789a8bac.dll";

    /**
     * These are SDL button indexes; poll moves them into its own mask layout, so DPAD_RIGHT is SDL
     * 14 but mask bit 12.
     */
    private static final int SOUTH = 0;
    private static final int EAST = 1;
    private static final int WEST = 2;
    private static final int NORTH = 3;
    private static final int BACK = 4;
    private static final int GUIDE = 5;
    private static final int START = 6;
    private static final int LEFT_STICK = 7;
    private static final int RIGHT_STICK = 8;
    private static final int LEFT_SHOULDER = 9;
    private static final int RIGHT_SHOULDER = 10;
    private static final int DPAD_UP = 11;
    private static final int DPAD_DOWN = 12;
    private static final int DPAD_LEFT = 13;
    private static final int DPAD_RIGHT = 14;

    /**
     * One poll's snapshot: stick axes lie in -1..1, triggers in 0..1, and batteryPercent is -1
     * when unknown.
     */
    record Sample(
        String name,
        String id,
        String family,
        int batteryPercent,
        String power,
        boolean vibration,
        int buttons,
        float leftX,
        float leftY,
        float rightX,
        float rightY,
        float leftTrigger,
        float rightTrigger
    ) {
    }

    /**
     * SDL booleans come back as bytes where nonzero means true, and vendor and product come back
     * as signed shorts.
     */
    private interface Sdl3 extends Library {
        byte SDL_SetHint(String name, String value);
        byte SDL_Init(int flags);
        int SDL_AddGamepadMapping(String mapping);
        Pointer SDL_GetGamepads(IntByReference count);
        Pointer SDL_OpenGamepad(int id);
        Pointer SDL_GetGamepadName(Pointer gamepad);
        byte SDL_GamepadConnected(Pointer gamepad);
        void SDL_UpdateGamepads();
        short SDL_GetGamepadAxis(Pointer gamepad, int axis);
        byte SDL_GetGamepadButton(Pointer gamepad, int button);
        short SDL_GetGamepadVendor(Pointer gamepad);
        short SDL_GetGamepadProduct(Pointer gamepad);
        Pointer SDL_GetGamepadSerial(Pointer gamepad);
        int SDL_GetGamepadType(Pointer gamepad);
        int SDL_GetGamepadPowerInfo(Pointer gamepad, IntByReference percent);
        byte SDL_RumbleGamepad(
            Pointer gamepad,
            short low,
            short high,
            int milliseconds
        );
        void SDL_CloseGamepad(Pointer gamepad);
        void SDL_QuitSubSystem(int flags);
        void SDL_free(Pointer pointer);
        Pointer SDL_GetError();
    }

    private Sdl3 sdl;
    private Pointer gamepad;
    /**
     * initialize does its work once; later calls return the stored result, so a failed load is
     * never retried.
     */
    private boolean attempted;
    private boolean initialized;
    private long nextScanNanos;
    private String id = "";
    private String family = "GENERIC";
    private boolean vibration;
    private int batteryPercent = -1;
    private String power = "Unavailable";
    private long nextPowerReadNanos;

    Sample poll() {
        if (!initialize()) {
            return null;
        }
        // Refreshes pad state before the connection check and every read below.
        sdl.SDL_UpdateGamepads();
        if (gamepad != null && sdl.SDL_GamepadConnected(gamepad) == 0) {
            closeGamepad();
        }
        if (gamepad == null && System.nanoTime() >= nextScanNanos) {
            scan();
        }
        if (gamepad == null) {
            return null;
        }

        // Example: with only SOUTH and DPAD_UP down, the mask is 1 | 1<<11 = 2049.
        int buttons = 0;
        buttons = map(buttons, SOUTH, 0);
        buttons = map(buttons, EAST, 1);
        buttons = map(buttons, WEST, 2);
        buttons = map(buttons, NORTH, 3);
        buttons = map(buttons, LEFT_SHOULDER, 4);
        buttons = map(buttons, RIGHT_SHOULDER, 5);
        buttons = map(buttons, BACK, 6);
        buttons = map(buttons, START, 7);
        buttons = map(buttons, GUIDE, 8);
        buttons = map(buttons, LEFT_STICK, 9);
        buttons = map(buttons, RIGHT_STICK, 10);
        buttons = map(buttons, DPAD_UP, 11);
        buttons = map(buttons, DPAD_RIGHT, 12);
        buttons = map(buttons, DPAD_DOWN, 13);
        buttons = map(buttons, DPAD_LEFT, 14);

        readPower();
        // SDL axes 0-3 are the sticks and 4-5 the triggers; the triggers go through positiveAxis,
        // so negative readings become 0.
        return new Sample(
            name(),
            id,
            family,
            batteryPercent,
            power,
            vibration,
            buttons,
            axis(0),
            axis(1),
            axis(2),
            axis(3),
            positiveAxis(4),
            positiveAxis(5)
        );
    }

    boolean active() {
        return gamepad != null;
    }

    /**
     * Starts SDL if needed, rejects null or blank text without a native call, and treats a
     * negative SDL result as failure.
     */
    boolean addMapping(String mapping) {
        return initialize()
            && mapping != null
            && !mapping.isBlank()
            && sdl.SDL_AddGamepadMapping(mapping) >= 0;
    }

    private boolean initialize() {
        if (attempted) {
            return initialized;
        }
        // Set before any work, so an early return or exception still counts as the one attempt.
        attempted = true;
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        String arch = System.getProperty("os.arch", "").toLowerCase(Locale.ROOT);
        // Only Windows on x86-64 continues, matching the single bundled DLL.
        if (!os.contains("win") || !arch.contains("amd64") && !arch.contains("x86_64")) {
            return false;
        }
        try {
            Path directory = Path.of(System.getProperty("java.io.tmpdir"),
                "controller-play-native");
            Files.createDirectories(directory);
            Path library = directory.resolve(NATIVE_NAME);
            byte[] bundled;
            try (InputStream input =
                SdlControllerBackend.class.getResourceAsStream(RESOURCE)) {
                // A missing resource becomes an IOException, so it takes the same logged path as
                // the file errors.
                if (input == null) {
                    throw new IOException("Missing bundled SDL3 library");
                }
                bundled = input.readAllBytes();
            }
            // A file already there is loaded only if it holds the bundled bytes. Otherwise the
            // library is written beside it and moved into place whole, so neither a foreign nor a
            // cut-short file stays under the name.
            if (!Files.exists(library) || !Arrays.equals(Files.readAllBytes(library), bundled)) {
                // The temp file is created in the same directory because an atomic move needs
                // source and target on one file store.
                Path partial = Files.createTempFile(directory, NATIVE_NAME, ".part");
                Files.write(partial, bundled);
                Files.move(partial, library, StandardCopyOption.ATOMIC_MOVE);
            }
            sdl = Native.load(library.toAbsolutePath().toString(), Sdl3.class);
            sdl.SDL_SetHint("SDL_JOYSTICK_HIDAPI_SWITCH", "1");
            sdl.SDL_SetHint("SDL_JOYSTICK_ENHANCED_REPORTS", "1");
            initialized = sdl.SDL_Init(SDL_INIT_GAMEPAD) != 0;
            if (!initialized) {
                ControllerPlay.LOGGER.warn(
                    "SDL3 controller backend unavailable: {}",
                    error()
                );
            }
        } catch (IOException | RuntimeException | LinkageError exception) {
            // LinkageError covers JNA failing to load or bind the library; any of these leaves
            // poll returning null.
            ControllerPlay.LOGGER.warn(
                "SDL3 controller backend could not start; using GLFW fallback",
                exception
            );
            initialized = false;
        }
        return initialized;
    }

    private void scan() {
        // The one-second wait is set first, so an empty or null pad list also delays the next try.
        nextScanNanos = System.nanoTime() + 1_000_000_000L;
        IntByReference count = new IntByReference();
        // The returned array of 32-bit ids is released with SDL_free in the finally block, even
        // after the early return.
        Pointer ids = sdl.SDL_GetGamepads(count);
        if (ids == null) {
            return;
        }
        try {
            int total = Math.max(0, count.getValue());
            for (int index = 0; index < total; index++) {
                Pointer candidate = sdl.SDL_OpenGamepad(ids.getInt(index * 4L));
                if (candidate == null) {
                    continue;
                }
                // The first pad that opens is kept and the loop ends; later ids are ignored.
                gamepad = candidate;
                // Masking turns the signed short into 0..65535, so 0x8000 reads as 32768.
                int vendor = sdl.SDL_GetGamepadVendor(gamepad) & 0xffff;
                int product = sdl.SDL_GetGamepadProduct(gamepad) & 0xffff;
                Pointer serialPointer = sdl.SDL_GetGamepadSerial(gamepad);
                String serial = serialPointer == null
                    ? ""
                    : serialPointer.getString(0);
                int type = sdl.SDL_GetGamepadType(gamepad);
                family = ControllerFamily.fromSdl(type, name());
                // Example: vendor 0x1234, product 0x00ab and serial "A:1" give sdl-1234-00ab-A_1;
                // without a serial, the hex hash of the lowercased name is used.
                id = String.format(
                    Locale.ROOT,
                    "sdl-%04x-%04x-%s",
                    vendor,
                    product,
                    serial.isBlank()
                        ? Integer.toHexString(name().toLowerCase(Locale.ROOT).hashCode())
                        : safe(serial)
                );
                // A zero-strength, zero-length rumble probes vibration support, and rumble refuses
                // to run when it fails.
                vibration = sdl.SDL_RumbleGamepad(
                    gamepad,
                    (short) 0,
                    (short) 0,
                    0
                ) != 0;
                nextPowerReadNanos = 0L;
                ControllerPlay.LOGGER.info("SDL3 controller connected: {}", name());
                return;
            }
        } finally {
            sdl.SDL_free(ids);
        }
    }

    boolean rumble(float strength, int milliseconds) {
        if (gamepad == null || !vibration) {
            return false;
        }
        // Both motors get the same level; 0.5 becomes 32768, and the short cast keeps those 16
        // bits for SDL's unsigned parameter. Duration is held to 0..5000 ms.
        int level = Math.round(StickMath.clamp(strength, 0.0F, 1.0F) * 65535.0F);
        return sdl.SDL_RumbleGamepad(
            gamepad,
            (short) level,
            (short) level,
            Math.max(0, Math.min(5_000, milliseconds))
        ) != 0;
    }

    private void readPower() {
        long now = System.nanoTime();
        if (now < nextPowerReadNanos) {
            return;
        }
        // Power is read at most every two seconds; in between, Samples reuse the cached values.
        nextPowerReadNanos = now + 2_000_000_000L;
        IntByReference percent = new IntByReference(-1);
        int state = sdl.SDL_GetGamepadPowerInfo(gamepad, percent);
        batteryPercent = Math.max(-1, Math.min(100, percent.getValue()));
        // SDL states 1-4 get labels, and any other value reads as Unavailable.
        power = switch (state) {
            case 1 -> "On battery";
            case 2 -> "Wired";
            case 3 -> "Charging";
            case 4 -> "Charged";
            default -> "Unavailable";
        };
    }

    /**
     * Replaces every character other than ASCII letters, digits, dot, underscore and hyphen with
     * an underscore.
     */
    private String safe(String value) {
        return value.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private int map(int mask, int sdlButton, int padButton) {
        return sdl.SDL_GetGamepadButton(gamepad, sdlButton) != 0
            ? mask | (1 << padButton)
            : mask;
    }

    /**
     * Dividing by 32767 maps -32768 slightly below -1, and the clamp pulls it back to -1.
     */
    private float axis(int axis) {
        return StickMath.clamp(sdl.SDL_GetGamepadAxis(
            gamepad,
            axis
        ) / 32767.0F, -1.0F, 1.0F);
    }

    private float positiveAxis(int axis) {
        return StickMath.clamp(sdl.SDL_GetGamepadAxis(
            gamepad,
            axis
        ) / 32767.0F, 0.0F, 1.0F);
    }

    private String name() {
        Pointer name = sdl.SDL_GetGamepadName(gamepad);
        return name == null ? "SDL3 gamepad" : name.getString(0);
    }

    private String error() {
        Pointer error = sdl == null ? null : sdl.SDL_GetError();
        return error == null ? "unknown error" : error.getString(0);
    }

    private void closeGamepad() {
        if (gamepad != null) {
            sdl.SDL_CloseGamepad(gamepad);
        }
        gamepad = null;
        id = "";
        family = "GENERIC";
        vibration = false;
        batteryPercent = -1;
        power = "Unavailable";
    }

    @Override
    public void close() {
        closeGamepad();
        // Quits the subsystem only after a successful SDL_Init; attempted stays true, so a later
        // poll returns null.
        if (initialized) {
            sdl.SDL_QuitSubSystem(SDL_INIT_GAMEPAD);
        }
        initialized = false;
    }
}
