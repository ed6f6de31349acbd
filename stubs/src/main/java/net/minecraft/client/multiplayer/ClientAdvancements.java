// Stand-in for Minecraft's ClientAdvancements (see README): the advancements the advancements screen shows.
package net.minecraft.client.multiplayer;

public class ClientAdvancements {
}
