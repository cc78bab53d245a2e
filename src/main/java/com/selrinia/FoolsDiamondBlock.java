/*
 * A trap block that, when a player hits, uses or breaks it on the server, removes itself and
 * spawns a primed TNT credited to that player, then warns nearby players on their HUD. All four
 * player hooks funnel into spring. The server-side checks that the block is still present and that
 * removeBlock succeeded mean one block yields at most one TNT. Once placed, the block also deletes
 * itself after 600 ticks if nobody triggers it.
 */
package com.selrinia;

import com.mojang.serialization.MapCodec;
import com.selrinia.network.HudMessages;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

public final class FoolsDiamondBlock extends Block {
    public FoolsDiamondBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override public MapCodec<FoolsDiamondBlock> codec() { return SelriNia.FOOLS_DIAMOND_TYPE.get(); }

    /**
     * Returns false only when the player may not act here or removal fails. On the client, or when
     * the block is already gone, it returns true without doing anything, so the interaction still
     * counts as handled.
     */
    private boolean spring(Level level, BlockPos pos, Player player) {
        if (player.isSpectator() || !player.mayBuild() || !level.mayInteract(player, pos)) return false;
        if (level instanceof ServerLevel server && server.getBlockState(pos).is(this)) {
            if (!server.removeBlock(pos, false)) return false;
            PrimedTnt tnt = new PrimedTnt(server, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, player);
            // 40 ticks is two seconds at 20 ticks per second, which matches the warning text.
            tnt.setFuse(40);
            tnt.addTag("ulb_damage_only");
            server.addFreshEntity(tnt);
            server.playSound(null, pos, SoundEvents.TNT_PRIMED, SoundSource.BLOCKS, 1f, 1f);
            // Compares squared distance from the block centre with 144, i.e. 12 blocks. A player
            // 10 blocks away (100) is warned; one 13 blocks away (169) is not.
            for (ServerPlayer nearby : server.players()) if (nearby.distanceToSqr(pos.getX()+0.5,pos.getY()+0.5,pos.getZ()+0.5)<144) HudMessages.send(nearby, "Fool's Diamond", "That diamond has a fuse! Two seconds — move!", -1);
        }
        return true;
    }

    @Override protected void attack(BlockState state, Level level, BlockPos pos, Player player) { spring(level, pos, player); }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return spring(level, pos, player) ? InteractionResult.sidedSuccess(level.isClientSide) : InteractionResult.FAIL;
    }

    @Override protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return spring(level, pos, player) ? (level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME) : ItemInteractionResult.FAIL;
    }

    @Override public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean harvest, FluidState fluid) {
        spring(level, pos, player);
        // Always reports that this hook removed nothing, because spring has already done any
        // removal itself.
        return false;
    }

    @Override protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Skips scheduling when the replaced state was already this block, so replacing it with
        // itself does not start a second timer. 600 ticks is 30 seconds.
        if (!level.isClientSide && !oldState.is(this)) level.scheduleTick(pos, this, 600);
    }

    @Override protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Removes only if the block is still here, so a position that has since changed is left
        // alone.
        if (level.getBlockState(pos).is(this)) level.removeBlock(pos, false);
    }
}
