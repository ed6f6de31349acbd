// Stand-in for Minecraft's LivingEntity (see README): an entity with health.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
    private float health = 20F;

    public LivingEntity(String name) { super(name); }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0F, Math.min(getMaxHealth(), health)); }

    public float getMaxHealth() { return 20F; }
}
