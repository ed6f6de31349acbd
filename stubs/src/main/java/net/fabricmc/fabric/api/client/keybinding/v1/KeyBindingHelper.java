// Stand-in for Fabric API's KeyBindingHelper (see README): the key mappings mods add.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.client.KeyMapping;

public final class KeyBindingHelper {
    private KeyBindingHelper() {}

    public static KeyMapping registerKeyBinding(KeyMapping mapping) { return mapping; }
}
