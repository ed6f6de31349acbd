// Stand-in for Minecraft's DeltaTracker (see README): the partial tick handed to HUD elements.
package net.minecraft.client;

public final class DeltaTracker {
    public static final DeltaTracker ZERO = new DeltaTracker();
}
