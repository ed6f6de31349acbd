// Stand-in for Minecraft's FeatureFlagSet (see README): the world's enabled features, passed along unread.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    public static FeatureFlagSet of() { return new FeatureFlagSet(); }
}
