// Stand-in for Minecraft's InteractionResult (see README): the outcome of a use or attack.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS(true),
    CONSUME(true),
    PASS(false),
    FAIL(false);

    private final boolean consumes;

    InteractionResult(boolean consumes) { this.consumes = consumes; }

    public boolean consumesAction() { return consumes; }
}
