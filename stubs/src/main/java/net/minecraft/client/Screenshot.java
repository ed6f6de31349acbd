// Stand-in for Minecraft's Screenshot (see README): records each grab instead of writing a picture.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Screenshot {
    private static final List<String> TAKEN = new ArrayList<>();

    private Screenshot() {}

    public static void grab(Minecraft client, boolean unused) {
        TAKEN.add("screenshot-" + (TAKEN.size() + 1) + ".png");
    }

    public static List<String> taken() { return Collections.unmodifiableList(TAKEN); }
}
