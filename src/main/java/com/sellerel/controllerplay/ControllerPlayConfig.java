/*
 * Holds the pad settings as public fields and persists them, together with one profile per device
 * key, to a single pretty-printed JSON file through Gson. The settings are exactly the public
 * non-static fields, copied by reflection. A new public field therefore joins device switching,
 * reset and the defaults check with no further code. activateDevice and save both first write the
 * live fields into profiles under the active key, so switching or saving keeps the current
 * device's edits. Load repairs null collections and returns defaults for missing, empty or
 * malformed files.
 */
package com.sellerel.controllerplay;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sellerel.controllerplay.input.Action;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings the studio edits, stored as JSON. The public fields hold the active device's
 * profile; each device key keeps its own copy in profiles.
 */
public final class ControllerPlayConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean enabled = true;
    public float deadzone = 0.18F;
    public float lookSpeed = 240.0F;
    public boolean invertX;
    public boolean invertY;
    public String artwork = "AUTO";
    public float vibrationStrength = 0.8F;
    public boolean damageVibration = true;
    public boolean blockVibration = true;
    public boolean interactionVibration = true;
    public boolean menuVibration = true;
    /** Null follows the deadzone. */
    public Float aimRest;
    public float verticalRate = 1.0F;
    public float aimRamp = 1.6F;
    public float triggerPoint = 0.5F;
    public float cursorSpeed = 600.0F;
    public boolean gameHints = true;
    public boolean screenKeyboard = true;
    public boolean controllerOverlay = true;
    public boolean hotbarShoulderHints = true;
    public Map<Action, Integer> bindings = defaultBindings();
    /** The family the device reported when its profile was made. */
    public String family;

    /**
     * Empty means no device has been activated yet. In that case switching and saving store no
     * profile for the live fields.
     */
    private String activeDevice = "";
    /**
     * Insertion-ordered, so saved profiles appear in the order devices were first seen. Each value
     * comes from profile(), which has null bookkeeping fields.
     */
    private Map<String, ControllerPlayConfig> profiles = new LinkedHashMap<>();

    /** A missing or unreadable file gives defaults. */
    public static ControllerPlayConfig load(Path path) {
        if (!Files.exists(path)) return new ControllerPlayConfig();
        try {
            // Gson builds the object through the no-argument constructor, so keys absent from the
            // file keep their field defaults. An empty file makes fromJson return null, and an
            // explicit JSON null overwrites a default, hence the repairs below.
            ControllerPlayConfig config = GSON.fromJson(Files.readString(path), ControllerPlayConfig.class);
            if (config == null) return new ControllerPlayConfig();
            // A partial bindings map is kept as it is. button() falls back to each missing
            // action's defaultButton.
            if (config.bindings == null) config.bindings = defaultBindings();
            if (config.profiles == null) config.profiles = new LinkedHashMap<>();
            if (config.activeDevice == null) config.activeDevice = "";
            return config;
        } catch (IOException | RuntimeException error) {
            ControllerPlay.LOGGER.warn("Could not read {}; using defaults", path, error);
            return new ControllerPlayConfig();
        }
    }

    public int button(Action action) {
        // getOrDefault covers actions missing from a loaded map.
        return bindings.getOrDefault(action, action.defaultButton);
    }

    /** Occupied inputs swap: the action that held the button takes this action's old one. */
    public void assign(Action action, int button) {
        // Example: JUMP holds a and CRAFTING holds b. assign(JUMP, b) reads previous = a, moves
        // CRAFTING to a, then puts JUMP on b. Re-assigning a button the action already holds
        // leaves both maps equal. Several actions that share the target button, as from a
        // hand-edited file, all move to previous.
        int previous = button(action);
        for (Action other : Action.values())
            if (other != action && button(other) == button) bindings.put(other, previous);
        bindings.put(action, button);
    }

    /** Keeps the current settings under the old device and switches to the new device's profile. */
    public void activateDevice(String key, String family) {
        // The outgoing device's edits must be stored before copySettings overwrites the live
        // fields.
        if (!activeDevice.isEmpty()) profiles.put(activeDevice, profile());
        ControllerPlayConfig profile = profiles.get(key);
        // An unseen device starts from defaults tagged with the family it reports. The family is
        // set only when the profile is created.
        if (profile == null) {
            profile = new ControllerPlayConfig().profile();
            profile.family = family;
            profiles.put(key, profile);
        }
        // Overwrites every public field, family included, so the live family becomes the stored
        // profile's family.
        copySettings(profile, this);
        activeDevice = key;
    }

    public void resetActiveToDefaults() {
        ControllerPlayConfig defaults = new ControllerPlayConfig();
        // Family is carried over so a reset does not clear the device's reported family.
        // activeDevice and profiles are left untouched.
        defaults.family = family;
        copySettings(defaults, this);
    }

    public boolean isAtDefaults() {
        ControllerPlayConfig defaults = new ControllerPlayConfig();
        defaults.family = family;
        // Both sides go through profile() and Gson trees, so device bookkeeping is left out,
        // family matches by construction and null fields such as aimRest are omitted on both sides
        // alike.
        return GSON.toJsonTree(profile()).equals(GSON.toJsonTree(defaults.profile()));
    }

    /** Returns false when the file cannot be written. */
    public boolean save(Path path) {
        // Stores the active profile so the file includes edits made since the last device switch.
        if (!activeDevice.isEmpty()) profiles.put(activeDevice, profile());
        try {
            // getParent() is null for a bare file name, which needs no directory.
            if (path.getParent() != null) Files.createDirectories(path.getParent());
            // Serialises this whole object, including the private activeDevice and profiles
            // fields.
            Files.writeString(path, GSON.toJson(this));
            return true;
        } catch (IOException | RuntimeException error) {
            ControllerPlay.LOGGER.warn("Could not save {}", path, error);
            return false;
        }
    }

    /** A copy of the settings alone, without the device bookkeeping. */
    private ControllerPlayConfig profile() {
        ControllerPlayConfig copy = new ControllerPlayConfig();
        copySettings(this, copy);
        // Gson drops null fields, so stored profiles carry no nested activeDevice or profiles.
        copy.activeDevice = null;
        copy.profiles = null;
        return copy;
    }

    private static void copySettings(ControllerPlayConfig from, ControllerPlayConfig to) {
        try {
            // Only public instance fields are settings. The private bookkeeping and the static
            // Gson are skipped.
            for (Field field : ControllerPlayConfig.class.getDeclaredFields())
                if (Modifier.isPublic(field.getModifiers()) && !Modifier.isStatic(field.getModifiers()))
                    field.set(to, field.get(from));
        } catch (IllegalAccessException error) {
            // The selected fields are public, so this wraps a checked exception rather than
            // handling it.
            throw new IllegalStateException(error);
        }
        // The field loop copied the bindings reference, so both objects would share one mutable
        // map. A fresh EnumMap keeps a profile and the live settings independent. from.bindings
        // must be non-null, which load ensures.
        to.bindings = new EnumMap<>(Action.class);
        to.bindings.putAll(from.bindings);
    }

    private static Map<Action, Integer> defaultBindings() {
        Map<Action, Integer> bindings = new EnumMap<>(Action.class);
        // Every action gets an entry at its own defaultButton.
        for (Action action : Action.values()) bindings.put(action, action.defaultButton);
        return bindings;
    }
}
