// Stand-in for Minecraft's MultiPlayerGameMode (see README): game mode, mining progress, use / attack results, drops.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    private GameType playerMode = GameType.SURVIVAL;
    private BlockPos destroyBlockPos;
    private float destroyProgress;
    private final List<Entity> attacked = new ArrayList<>();
    private final List<ItemStack> dropped = new ArrayList<>();
    private InteractionResult lastUseResult;

    public GameType getPlayerMode() { return playerMode; }

    public void setLocalMode(GameType mode) { this.playerMode = mode; }

    public void startDestroyBlock(BlockPos pos) {
        destroyBlockPos = pos;
        destroyProgress = 0F;
    }

    public void stopDestroyBlock() {
        destroyBlockPos = null;
        destroyProgress = 0F;
    }

    /** A frame of mining the block: a second a block, then it breaks (turns to air); another block starts over. */
    public void continueDestroyBlock(BlockPos pos) {
        if (!pos.equals(destroyBlockPos)) {
            startDestroyBlock(pos);
            return;
        }
        destroyProgress += 1F / 60F;
        if (destroyProgress < 1F) return;
        Minecraft.getInstance().level.setBlock(pos, Blocks.AIR.defaultBlockState());
        stopDestroyBlock();
    }

    public boolean isDestroying() { return destroyBlockPos != null; }

    /** 0..9 while mining has progressed, otherwise -1. */
    public int getDestroyStage() { return isDestroying() && destroyProgress > 0F ? Math.min(9, (int) (destroyProgress * 10F)) : -1; }

    /** An item with a use animation (food, bow, shield...) is used; anything else passes. */
    public InteractionResult useItem(Player player, InteractionHand hand) {
        ItemStack stack = held(player, hand);
        lastUseResult = !stack.isEmpty() && stack.getUseAnimation() != ItemUseAnimation.NONE ? InteractionResult.CONSUME : InteractionResult.PASS;
        return lastUseResult;
    }

    /** A block item is placed against the block; anything else passes. */
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        lastUseResult = held(player, hand).getItem() instanceof BlockItem ? InteractionResult.SUCCESS : InteractionResult.PASS;
        return lastUseResult;
    }

    public void attack(Player player, Entity target) { attacked.add(target); }

    /** Drops one item, or the whole stack, from the selected hotbar slot. */
    public void dropItem(Player player, boolean fullStack) {
        Inventory inventory = player.getInventory();
        ItemStack selected = inventory.getSelectedItem();
        if (selected.isEmpty()) return;
        dropped.add(selected.split(fullStack ? selected.getCount() : 1));
        if (selected.isEmpty()) inventory.setItem(inventory.getSelectedSlot(), ItemStack.EMPTY);
    }

    public InteractionResult lastUseResult() { return lastUseResult; }

    public List<Entity> attacked() { return Collections.unmodifiableList(attacked); }

    public List<ItemStack> dropped() { return Collections.unmodifiableList(dropped); }

    private static ItemStack held(Player player, InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? player.getMainHandItem() : player.getInventory().getItem(Inventory.OFFHAND_SLOT);
    }
}
