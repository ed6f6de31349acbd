// Stand-in for Minecraft's Entity (see README): name, look, vehicle and the movement states the mod reads.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;

public class Entity {
    private final String name;
    public int tickCount;
    private float yRot;
    private float xRot;
    private Entity vehicle;
    private boolean swimming;
    private boolean sprinting;

    public Entity(String name) { this.name = name; }

    public void tick() { tickCount++; }

    public Component getDisplayName() { return Component.literal(name); }

    public float getYRot() { return yRot; }

    public float getXRot() { return xRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public void setXRot(float xRot) { this.xRot = Math.max(-90F, Math.min(90F, xRot)); }

    /** Turns by mouse-like deltas: 0.15 degrees per unit, pitch kept within -90..90. */
    public void turn(double deltaYaw, double deltaPitch) {
        setYRot(yRot + (float) deltaYaw * 0.15F);
        setXRot(xRot + (float) deltaPitch * 0.15F);
    }

    public Entity getVehicle() { return vehicle; }

    public boolean isPassenger() { return vehicle != null; }

    public void startRiding(Entity vehicle) { this.vehicle = vehicle; }

    public void stopRiding() { this.vehicle = null; }

    public boolean isSwimming() { return swimming; }

    public void setSwimming(boolean swimming) { this.swimming = swimming; }

    /**
     * Always false here, while Minecraft checks whether the entity's eyes are in water.
     */
    public boolean isUnderWater() { return false; }

    /**
     * Always false here; Minecraft reads the entity's crouching flag.
     */
    public boolean isShiftKeyDown() { return false; }

    public boolean isSprinting() { return sprinting; }

    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    public boolean isSpectator() { return false; }

    @Override public String toString() { return name; }
}
