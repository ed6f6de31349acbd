// Part of the stand-in host (see README): what the player does in menus, with keyboard and mouse, from the console.
package host;

import net.minecraft.client.Minecraft;

final class Menus {
    private Menus() {
    }

    /** Acts on a command and returns what it prints, or null when the command is not one of these. */
    static String run(Minecraft minecraft, String[] words, String rest) {
        return null;
    }

    static void status(Minecraft minecraft, StringBuilder out) {
    }
}
