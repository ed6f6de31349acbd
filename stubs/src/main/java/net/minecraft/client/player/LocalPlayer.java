// Stand-in for Minecraft's LocalPlayer (see README): the client's player, its connection, its input and where it has moved.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec2;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;
    public ClientInput input = new ClientInput();
    private double x;
    private double y;
    private double z;

    public LocalPlayer(String name, ClientPacketListener connection) {
        super(name);
        this.connection = connection;
    }

    @Override
    public void tick() {
        super.tick();
        input.tick();
        step();
    }

    /**
     * Sprints while the sprint key is held moving forward, until it stops or sneaks; then steps a tenth of a block
     * (sprinting more) along the move vector turned by the yaw, and up or down with jump / sneak while flying.
     */
    private void step() {
        Vec2 move = input.moveVector;
        if (move.y <= 0F || isShiftKeyDown()) setSprinting(false);
        else if (input.keyPresses.sprint()) setSprinting(true);
        double speed = isSprinting() ? 0.13 : 0.1;
        double yaw = Math.toRadians(getYRot());
        x += (move.x * Math.cos(yaw) - move.y * Math.sin(yaw)) * speed;
        z += (move.y * Math.cos(yaw) + move.x * Math.sin(yaw)) * speed;
        if (getAbilities().flying) y += ((input.keyPresses.jump() ? 1 : 0) - (input.keyPresses.shift() ? 1 : 0)) * speed;
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    /** Sneaking follows the input's shift key. */
    @Override
    public boolean isShiftKeyDown() { return input.keyPresses.shift(); }

    @Override
    public boolean isSpectator() {
        Minecraft client = Minecraft.getInstance();
        return client != null && client.gameMode != null && client.gameMode.getPlayerMode() == GameType.SPECTATOR;
    }
}
