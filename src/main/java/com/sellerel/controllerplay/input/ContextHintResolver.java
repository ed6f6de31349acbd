/*
 * Builds the four on-screen button hints shown during play. resolve first checks what is being
 * targeted: an entity or a block gets attack and use hints that name it, followed by two movement
 * hints taken from the gameplay context. With no target, base picks a set for the context alone.
 * Each Hint either names an Action, with fixedButton -1, or carries a raw button index with a null
 * action.
 */
package com.sellerel.controllerplay.input;

public final class ContextHintResolver {
    public enum TargetKind {NONE, BLOCK, ENTITY}
    public enum UseKind {EMPTY, PLACE, EAT, DRINK, DEFEND, CHARGE, ZOOM, HORN, BRUSH, USE}

    public record Hint(Action action, int fixedButton, String label) {
        public static Hint action(Action action, String label) { return new Hint(action, -1, label); }
        public static Hint fixed(int button, String label) { return new Hint(null, button, label); }
    }

    private ContextHintResolver() {}

    public static Hint[] resolve(GameplayContext context, TargetKind target, UseKind use,
                                 boolean breaking, String targetName, String itemName) {
        // A null or blank target name falls back to "target" for entities and "block" otherwise,
        // so labels never end with an empty noun.
        String noun = clean(targetName, target == TargetKind.ENTITY ? "target" : "block");
        if (target == TargetKind.ENTITY) {
            return new Hint[]{
                    Hint.action(Action.ATTACK, "Attack " + noun),
                    Hint.action(Action.USE, "Interact " + noun),
                    mobilityPrimary(context), mobilitySecondary(context)};
        }
        if (target == TargetKind.BLOCK) {
            return new Hint[]{
                    Hint.action(Action.ATTACK, (breaking ? "Breaking " : "Break ") + noun),
                    Hint.action(Action.USE, useLabel(use, noun, itemName)),
                    mobilityPrimary(context), mobilitySecondary(context)};
        }
        // NONE, or any target kind other than ENTITY and BLOCK, falls through to hints chosen by
        // context alone.
        return base(context, use, itemName);
    }

    private static Hint[] base(GameplayContext context, UseKind use, String itemName) {
        return switch (context) {
            case SWIMMING -> new Hint[]{
                    mobilityPrimary(context), mobilitySecondary(context),
                    Hint.action(Action.SPRINT, "Sprint swim"), Hint.action(Action.INVENTORY, "Inventory")};
            // BOAT never calls mobilityPrimary; its SNEAK "Leave boat" hint is the same one that
            // mobilitySecondary returns for BOAT.
            case BOAT -> new Hint[]{
                    Hint.action(Action.SNEAK, "Leave boat"), Hint.action(Action.ATTACK, "Attack"),
                    Hint.action(Action.USE, useLabel(use, "", itemName)), Hint.action(Action.INVENTORY, "Inventory")};
            case RIDING -> new Hint[]{
                    mobilityPrimary(context), mobilitySecondary(context),
                    Hint.action(Action.ATTACK, "Attack"), Hint.action(Action.INVENTORY, "Inventory")};
            case FLYING, SPECTATOR -> new Hint[]{
                    mobilityPrimary(context), mobilitySecondary(context),
                    Hint.action(Action.SPRINT, "Faster"), Hint.action(Action.INVENTORY, "Inventory")};
            // Walking and every context not listed above show attack, use, jump and crafting.
            default -> new Hint[]{
                    Hint.action(Action.ATTACK, "Attack"), Hint.action(Action.USE, useLabel(use, "", itemName)),
                    Hint.action(Action.JUMP, "Jump"), Hint.action(Action.CRAFTING, "Crafting")};
        };
    }

    private static Hint mobilityPrimary(GameplayContext context) {
        return switch (context) {
            case SWIMMING -> Hint.action(Action.JUMP, "Swim up");
            case FLYING, SPECTATOR -> Hint.action(Action.JUMP, "Ascend");
            case RIDING -> Hint.action(Action.JUMP, "Mount action");
            default -> Hint.action(Action.JUMP, "Jump");
        };
    }

    private static Hint mobilitySecondary(GameplayContext context) {
        return switch (context) {
            case SWIMMING -> Hint.action(Action.SNEAK, "Swim down");
            // Descend has no Action, so it is pinned to raw button 10, which is also PICK's
            // default button.
            case FLYING, SPECTATOR -> Hint.fixed(10, "Descend");
            case RIDING -> Hint.action(Action.SNEAK, "Dismount");
            case BOAT -> Hint.action(Action.SNEAK, "Leave boat");
            // Covers walking and any context not listed, and also the entity and block paths when
            // the context is one of these.
            default -> Hint.action(Action.INVENTORY, "Inventory");
        };
    }

    /**
     * The block path always passes a non-blank noun, so USE reads "Use / place" and EMPTY reads
     * e.g. "Use Stone". base passes "", so USE with itemName "Bucket" gives "Use Bucket" and EMPTY
     * gives plain "Use".
     */
    private static String useLabel(UseKind use, String target, String itemName) {
        String item = clean(itemName, "item");
        return switch (use) {
            case PLACE -> "Place " + item;
            case EAT -> "Eat " + item;
            case DRINK -> "Drink " + item;
            case DEFEND -> "Defend";
            case CHARGE -> "Charge " + item;
            case ZOOM -> "Zoom";
            case HORN -> "Play horn";
            case BRUSH -> "Brush";
            case USE -> target.isBlank() ? "Use " + item : "Use / place";
            case EMPTY -> target.isBlank() ? "Use" : "Use " + target;
        };
    }

    /**
     * Null and whitespace-only values both take the fallback.
     */
    private static String clean(String value, String fallback) {
        return value == null || value.isBlank() ? fallback : value;
    }
}
