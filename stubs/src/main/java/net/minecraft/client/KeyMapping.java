// Stand-in for Minecraft's KeyMapping (see README): a named key with held state and queued clicks.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final int key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int scancode, String category) {
        this.name = name;
        this.key = scancode;
        ALL.add(this);
    }

    public static List<KeyMapping> all() { return Collections.unmodifiableList(ALL); }

    /** Sets the held state of every mapping bound to this scancode. */
    public static void set(int scancode, boolean down) {
        for (KeyMapping mapping : ALL) if (mapping.key == scancode) mapping.setDown(down);
    }

    /** Queues one press on every mapping bound to this scancode. */
    public static void click(int scancode) {
        for (KeyMapping mapping : ALL) if (mapping.key == scancode) mapping.clickCount++;
    }

    public boolean isDown() {
        return isDown;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public void setDown(boolean down) { this.isDown = down; }

    public String getName() { return name; }

    public int getKey() { return key; }

    @Override public String toString() { return name; }
}
