// Stand-in for Minecraft's LocalPlayer (see README): the client's player, its connection and its input.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;
    public ClientInput input = new ClientInput();

    public LocalPlayer(String name, ClientPacketListener connection) {
        super(name);
        this.connection = connection;
    }

    @Override
    public void tick() {
        super.tick();
        input.tick();
    }

    /** Sneaking follows the input's shift key. */
    @Override
    public boolean isShiftKeyDown() { return input.keyPresses.shift(); }

    @Override
    public boolean isSpectator() {
        Minecraft client = Minecraft.getInstance();
        return client != null && client.gameMode != null && client.gameMode.getPlayerMode() == GameType.SPECTATOR;
    }
}
