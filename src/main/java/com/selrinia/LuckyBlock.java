/*
 * A lucky block that picks and runs a reward when it is opened by use or by breaking. On the
 * server, each path first pulls the opener out of any challenge, then asks RewardManager.choose
 * for a reward using this block's luck and pool. The block is removed only after a reward was
 * found, so an empty result leaves the block in place and calls noRewards. The reward then runs
 * with an item stack of this block. The three registered variants share this class and are told
 * apart by identity in luck().
 */
package com.selrinia;

import com.mojang.serialization.MapCodec;
import com.selrinia.challenge.ChallengeManager;
import com.selrinia.reward.RewardDefinition;
import com.selrinia.reward.RewardManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

public final class LuckyBlock extends Block {
    public LuckyBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override public MapCodec<LuckyBlock> codec() { return SelriNia.LUCKY_TYPE.get(); }

    /**
     * Compares this instance with the registered holders: Super Lucky gives 100, Super Unlucky
     * gives -100, and the plain Lucky block or any other instance gives 0.
     */
    public int luck() {
        if (this == SelriNia.SUPER_LUCKY_BLOCK.get()) return 100;
        if (this == SelriNia.SUPER_UNLUCKY_BLOCK.get()) return -100;
        return 0;
    }
    /**
     * Every variant draws from the same pool; the tiers differ only by the luck value passed to
     * choose.
     */
    public String pool() { return "standard"; }

    private boolean open(Level level, BlockPos pos, Player player) {
        if (player.isSpectator() || !player.mayBuild() || !level.mayInteract(player, pos)) return false;
        // On the client, or for a non-server player, nothing happens past the permission check and
        // the method returns true, so the client shows a successful interaction.
        if (level instanceof ServerLevel server && player instanceof ServerPlayer opener) {
            // Re-checks the live state so that an interaction arriving after the block is gone
            // cannot open it a second time.
            if (!server.getBlockState(pos).is(this)) return false;
            ChallengeManager.leave(opener);
            RewardDefinition reward = RewardManager.INSTANCE.choose(server, luck(), pool(), opener);
            if (reward == null) { RewardManager.noRewards(opener); return false; }
            // If removal fails, the chosen reward is dropped unexecuted and the interaction fails.
            if (!server.removeBlock(pos, false)) return false;
            RewardManager.INSTANCE.execute(reward, server, pos, opener, new ItemStack(this));
        }
        return true;
    }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return open(level, pos, player) ? InteractionResult.sidedSuccess(level.isClientSide) : InteractionResult.FAIL;
    }

    @Override protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Sneaking with an item in hand skips opening and lets the held item's own use run
        // instead.
        if (player.isShiftKeyDown()) return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        if (!open(level, pos, player)) return ItemInteractionResult.FAIL;
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        if (level instanceof ServerLevel server && player instanceof ServerPlayer opener) {
            if (!server.getBlockState(pos).is(this)) return false;
            // A sneaking creative player breaks the block plainly, with no reward and no challenge
            // exit.
            if (player.isCreative() && player.isShiftKeyDown()) return super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
            ChallengeManager.leave(opener);
            RewardDefinition reward = RewardManager.INSTANCE.choose(server, luck(), pool(), opener);
            if (reward == null) { RewardManager.noRewards(opener); return false; }
            // The superclass performs the actual removal. The reward runs only if it reports
            // success, and that result is returned unchanged.
            boolean removed = super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
            if (removed) RewardManager.INSTANCE.execute(reward, server, pos, opener, new ItemStack(this));
            return removed;
        }
        // Client side and non-server players fall back to default breaking.
        return super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
    }
}
