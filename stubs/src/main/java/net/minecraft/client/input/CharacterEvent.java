// Stand-in for Minecraft's CharacterEvent (see README): one typed character.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint) {
}
