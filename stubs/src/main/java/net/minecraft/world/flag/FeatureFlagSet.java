// Stand-in for Minecraft's FeatureFlagSet (see README): the world's enabled features, passed along unread.
package net.minecraft.world.flag;

import java.util.Set;

public final class FeatureFlagSet {
    private final Set<String> flags;

    public FeatureFlagSet(Set<String> flags) { this.flags = Set.copyOf(flags); }

    public static FeatureFlagSet of(String... flags) { return new FeatureFlagSet(Set.of(flags)); }

    public boolean contains(String flag) { return flags.contains(flag); }
}
