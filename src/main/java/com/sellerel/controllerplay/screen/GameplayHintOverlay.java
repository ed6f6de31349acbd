/*
 * Draws a fading, sliding list of context hints in the top-left corner of the gameplay HUD. It
 * also draws the hotbar shoulder hints first on every call. Once per player tick it builds a key
 * from the controller context, the crosshair target, the held item's use kind, the mining state
 * and the item name. Only when that key changes does it ask ContextHintResolver for new hints,
 * keeping the old list as previous. The static fields carry this state between frames and are
 * cleared whenever the overlay is not shown.
 */
package com.sellerel.controllerplay.screen;

import com.sellerel.controllerplay.ControllerPlay;
import com.sellerel.controllerplay.input.ContextHintResolver;
import com.sellerel.controllerplay.input.GameplayContext;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public final class GameplayHintOverlay {
    /**
     * This is the length of the cross-fade, 170 ms, measured in System.nanoTime units.
     */
    private static final long TRANSITION_NANOS = 170_000_000L;
    private static ContextHintResolver.Hint[] current = new ContextHintResolver.Hint[0];
    private static ContextHintResolver.Hint[] previous = new ContextHintResolver.Hint[0];
    private static String currentKey = "";
    private static long changedAt;
    private static int lastSampleTick = Integer.MIN_VALUE;

    private GameplayHintOverlay() {}

    public static void register() {
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("controllerplay", "gameplay_hints"),
                GameplayHintOverlay::render);
    }

    private static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        // The shoulder overlay is drawn before the checks below and makes its own visibility
        // checks, so it can appear even when the hints are hidden.
        HotbarShoulderOverlay.render(graphics);
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.gui.screen() != null || client.gui.hud.isHidden()
                || ControllerPlay.config == null || !ControllerPlay.config.gameHints
                || ControllerPlay.controller == null || !ControllerPlay.controller.visualState().connected()
                || ControllerPlay.controller.quickActionsOpen()) {
            // Every built key contains separators, so the reset key can never match it. The next
            // shown frame therefore resolves fresh hints. Emptying both arrays stops a stale
            // fade-out from playing when the overlay returns.
            currentKey = "";
            current = previous = new ContextHintResolver.Hint[0];
            lastSampleTick = Integer.MIN_VALUE;
            return;
        }

        long now = System.nanoTime();
        // Sampling happens at most once per tick, not once per frame. The sampled values can only
        // change when the tick count advances.
        if (client.player.tickCount != lastSampleTick) {
            lastSampleTick = client.player.tickCount;
            GameplayContext context = ControllerPlay.controller.gameplayContext();
            Target target = target(client);
            ItemStack stack = client.player.getMainHandItem();
            ContextHintResolver.UseKind use = useKind(stack);
            boolean mining = client.gameMode != null && client.gameMode.isDestroying();
            String itemName = stack.isEmpty() ? "" : stack.getHoverName().getString();
            String key = context + "|" + target.kind + "|" + target.name + "|" + use + "|" + mining + "|" + itemName;
            if (!key.equals(currentKey)) {
                // The outgoing list becomes previous and fades out from changedAt. A change during
                // a fade restarts the timer and drops the list that was already fading.
                previous = current;
                current = ContextHintResolver.resolve(context, target.kind, use, mining, target.name, itemName);
                currentKey = key;
                changedAt = now;
            }
        }

        boolean playStation = "PLAYSTATION".equals(ControllerPlay.config.artwork)
                || ("AUTO".equals(ControllerPlay.config.artwork) && ControllerPlay.controller.playStationDevice());
        // Worked example: 85 ms after a change, progress is 0.5. The old list then draws at alpha
        // 0.5 shifted -5, and the new list draws at alpha 0.5 shifted +6. At 170 ms or later only
        // the new list draws, at offset 0.
        float progress = Math.min(1f, Math.max(0f, (now - changedAt) / (float) TRANSITION_NANOS));
        if (progress < 1f && previous.length > 0) drawHints(graphics, previous, playStation, 1f - progress, Math.round(-10f * progress));
        drawHints(graphics, current, playStation, progress, Math.round(12f * (1f - progress)));
    }

    public static void drawPreview(GuiGraphicsExtractor graphics, ContextHintResolver.Hint[] hints, boolean playStation) {
        drawHints(graphics, hints, playStation, 1f, 0);
    }

    private static void drawHints(GuiGraphicsExtractor graphics, ContextHintResolver.Hint[] hints, boolean playStation,
            float alpha, int slideX) {
        // Lists that are almost fully transparent are skipped so that no invisible text is drawn.
        if (hints.length == 0 || alpha <= .01f) return;
        Minecraft client = Minecraft.getInstance();
        float scale = GuiSizing.gameplayHintScale(graphics.guiWidth(), graphics.guiHeight());
        final int w = 124;
        final int row = 22;
        final int x = 8 + slideX;
        final int y = 8;
        // The fade alpha goes into the top byte of the text colour; the lower 24 bits stay fixed.
        final int textArgb = (Math.round(255f * alpha) << 24) | 0x00F1F2F2;
        graphics.pose().pushMatrix();
        // The translation is applied before the scale, so the slide offset and the 8-pixel margin
        // stay in unscaled GUI units. Row geometry below is scaled.
        graphics.pose().translate(x, y);
        graphics.pose().scale(scale, scale);
        for (int i = 0; i < hints.length; i++) {
            ContextHintResolver.Hint hint = hints[i];
            int cy = 11 + i * row;
            // A hint tied to an action shows whichever button the config currently binds to it.
            // Otherwise it shows its fixed button.
            int button = hint.action() == null ? hint.fixedButton() : ControllerPlay.config.button(hint.action());
            ControlGlyphRenderer.draw(graphics, button, playStation, 12, cy, 22, alpha);
            // Labels are cut to 94 units (124 - 30), leaving room for the glyph column before text
            // at x 28.
            graphics.text(client.font, client.font.plainSubstrByWidth(hint.label(), w - 30), 28, cy - 4, textArgb, true);
        }
        graphics.pose().popMatrix();
    }

    private static Target target(Minecraft client) {
        // An entity under the crosshair takes priority over blocks. Air blocks and empty results
        // give NONE with an empty name.
        if (client.hitResult instanceof EntityHitResult hit) {
            return new Target(ContextHintResolver.TargetKind.ENTITY, hit.getEntity().getDisplayName().getString());
        }
        if (client.hitResult instanceof BlockHitResult hit && client.level != null) {
            BlockState state = client.level.getBlockState(hit.getBlockPos());
            if (!state.isAir()) return new Target(ContextHintResolver.TargetKind.BLOCK, state.getBlock().getName().getString());
        }
        return new Target(ContextHintResolver.TargetKind.NONE, "");
    }

    private static ContextHintResolver.UseKind useKind(ItemStack stack) {
        if (stack.isEmpty()) return ContextHintResolver.UseKind.EMPTY;
        // Block items are reported as PLACE before their use animation is checked.
        if (stack.getItem() instanceof BlockItem) return ContextHintResolver.UseKind.PLACE;
        ItemUseAnimation animation = stack.getUseAnimation();
        return switch (animation) {
            case EAT -> ContextHintResolver.UseKind.EAT;
            case DRINK -> ContextHintResolver.UseKind.DRINK;
            case BLOCK -> ContextHintResolver.UseKind.DEFEND;
            case BOW, SPEAR, CROSSBOW -> ContextHintResolver.UseKind.CHARGE;
            case SPYGLASS -> ContextHintResolver.UseKind.ZOOM;
            case TOOT_HORN -> ContextHintResolver.UseKind.HORN;
            case BRUSH -> ContextHintResolver.UseKind.BRUSH;
            default -> ContextHintResolver.UseKind.USE;
        };
    }

    private record Target(ContextHintResolver.TargetKind kind, String name) {}
}
