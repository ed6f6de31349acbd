// Stand-in for Minecraft's GameRenderer (see README): remembers which entity the post effect follows.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;

public final class GameRenderer {
    private Entity postEffectEntity;

    public void checkEntityPostEffect(Entity entity) { postEffectEntity = entity; }
}
