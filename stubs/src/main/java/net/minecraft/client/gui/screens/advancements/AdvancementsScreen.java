// Stand-in for Minecraft's AdvancementsScreen (see README): the advancements screen for the player's advancements.
package net.minecraft.client.gui.screens.advancements;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.network.chat.Component;

public class AdvancementsScreen extends Screen {
    protected final ClientAdvancements advancements;

    public AdvancementsScreen(ClientAdvancements advancements) {
        super(Component.literal("Advancements"));
        this.advancements = advancements;
    }
}
