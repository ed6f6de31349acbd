// Part of the stand-in host (see README): what the player does in the world, from the console.
package host;

import java.util.Locale;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.GameType;

import org.lwjgl.sdl.SDLKeyboard;

final class Game {
    private Game() {
    }

    /** Acts on a world command and returns what it prints, or null when the command is not one of these. */
    static String run(Minecraft minecraft, String[] words, String rest) {
        switch (words[0]) {
            case "join" -> join(minecraft, rest.isEmpty() ? "survival" : rest);
            case "key" -> key(minecraft, words[1], words.length > 2 ? words[2] : "");
            default -> { return null; }
        }
        return "";
    }

    static void status(Minecraft minecraft, StringBuilder out) {
    }

    /**
     * A keyboard key, by a key mapping's name (jump, sneak, inventory...) or a key's (f8, escape, e, 1...):
     * "down" or "up", or both when neither is given. With a screen open the screen gets it; else key mappings.
     */
    private static void key(Minecraft minecraft, String name, String state) {
        int scancode = scancode(name);
        KeyEvent event = new KeyEvent(scancode, SDLKeyboard.SDL_GetKeyFromScancode(scancode, (short) 0, false), 0);
        Screen screen = minecraft.gui.screen();
        if (!state.equals("up")) {
            if (screen != null) screen.keyPressed(event);
            else {
                KeyMapping.set(scancode, true);
                KeyMapping.click(scancode);
            }
        }
        if (!state.equals("down")) {
            if (screen != null) screen.keyReleased(event);
            KeyMapping.set(scancode, false);
        }
    }

    /** SDL scancodes: letters 4-29, digits 30-39, F1-F12 58-69, and a few named keys. */
    private static int scancode(String name) {
        String key = name.toLowerCase(Locale.ROOT);
        for (KeyMapping mapping : KeyMapping.all()) {
            if (mapping.getName().toLowerCase(Locale.ROOT).endsWith("." + key)) return mapping.getKey();
        }
        if (key.matches("[a-z]")) return 4 + key.charAt(0) - 'a';
        if (key.matches("[0-9]")) return key.equals("0") ? 39 : 29 + key.charAt(0) - '0';
        if (key.matches("f([1-9]|1[0-2])")) return 57 + Integer.parseInt(key.substring(1));
        return switch (key) {
            case "enter" -> 40;
            case "escape" -> 41;
            case "backspace" -> 42;
            case "tab" -> 43;
            case "space" -> 44;
            case "right" -> 79;
            case "left" -> 80;
            case "down" -> 81;
            case "up" -> 82;
            default -> throw new IllegalArgumentException("no key or key mapping named " + name);
        };
    }

    /** Joins a new world with a local player, in survival or creative, and closes the open screen. */
    private static void join(Minecraft minecraft, String mode) {
        minecraft.level = new ClientLevel();
        minecraft.gameMode = new MultiPlayerGameMode();
        minecraft.gameMode.setLocalMode(mode.equalsIgnoreCase("creative") ? GameType.CREATIVE : GameType.SURVIVAL);
        minecraft.player = new LocalPlayer("Player", new ClientPacketListener(new ClientAdvancements(), FeatureFlagSet.of()));
        minecraft.player.input = new KeyboardInput(minecraft.options);
        minecraft.gui.setScreen(null);
    }

}
