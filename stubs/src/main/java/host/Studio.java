// Part of the stand-in host (see README): what the player sees drawn and does with the studio, from the console.
package host;

import net.minecraft.client.Minecraft;

final class Studio {
    private Studio() {
    }

    /** Acts on a command and returns what it prints, or null when the command is not one of these. */
    static String run(Minecraft minecraft, String[] words, String rest) {
        return null;
    }

    static void status(Minecraft minecraft, StringBuilder out) {
    }
}
