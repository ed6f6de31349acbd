// Stand-in for Minecraft's GameRenderer (see README): remembers which entity the post effect follows.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;

public final class GameRenderer {
    private Entity postEffectEntity;
    private int postEffectChecks;

    public void checkEntityPostEffect(Entity entity) {
        postEffectEntity = entity;
        postEffectChecks++;
    }

    public Entity postEffectEntity() { return postEffectEntity; }

    public int postEffectChecks() { return postEffectChecks; }
}
