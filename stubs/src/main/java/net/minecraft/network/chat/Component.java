// Stand-in for Minecraft's Component (see README): only what the mod calls, with plain state.
package net.minecraft.network.chat;

import java.util.Map;

public interface Component {
    /** English text for the translation keys the mod looks up; other keys read as themselves. */
    Map<String, String> ENGLISH = Map.of("menu.options", "Options...", "menu.quit", "Quit Game");

    String getString();

    static Component literal(String text) { return new Literal(text); }

    static Component translatable(String key) { return new Translatable(key); }

    record Literal(String text) implements Component {
        @Override public String getString() { return text; }
        @Override public String toString() { return text; }
    }

    record Translatable(String key) implements Component {
        @Override public String getString() { return ENGLISH.getOrDefault(key, key); }
        @Override public String toString() { return getString(); }
    }
}
