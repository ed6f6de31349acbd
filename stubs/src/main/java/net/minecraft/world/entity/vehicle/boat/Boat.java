// Stand-in for Minecraft's Boat (see README): an entity a player can ride.
package net.minecraft.world.entity.vehicle.boat;

import net.minecraft.world.entity.Entity;

public class Boat extends Entity {
    public Boat() { super("Boat"); }
}
