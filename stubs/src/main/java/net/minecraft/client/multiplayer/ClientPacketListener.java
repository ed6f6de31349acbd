// Stand-in for Minecraft's ClientPacketListener (see README): the connection's advancements, features and sent chat.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.flag.FeatureFlagSet;

public class ClientPacketListener {
    private final ClientAdvancements advancements;
    private final FeatureFlagSet enabledFeatures;
    private final List<String> sentChat = new ArrayList<>();

    public ClientPacketListener(ClientAdvancements advancements, FeatureFlagSet enabledFeatures) {
        this.advancements = advancements;
        this.enabledFeatures = enabledFeatures;
    }

    public ClientAdvancements getAdvancements() { return advancements; }

    public FeatureFlagSet enabledFeatures() { return enabledFeatures; }

    /**
     * Only records the message, unlike Minecraft, which sends it to the server.
     */
    public void sendChat(String message) { sentChat.add(message); }

    public List<String> sentChat() { return Collections.unmodifiableList(sentChat); }
}
