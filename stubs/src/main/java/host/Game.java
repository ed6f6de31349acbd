// Part of the stand-in host (see README): what the player does in the world, from the console.
package host;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.GameType;

final class Game {
    private Game() {
    }

    /** Acts on a world command and returns what it prints, or null when the command is not one of these. */
    static String run(Minecraft minecraft, String[] words, String rest) {
        switch (words[0]) {
            case "join" -> join(minecraft, rest.isEmpty() ? "survival" : rest);
            default -> { return null; }
        }
        return "";
    }

    static void status(Minecraft minecraft, StringBuilder out) {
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
