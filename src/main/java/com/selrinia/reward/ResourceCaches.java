/*
 * Places prize blocks in empty spots ahead of a player, charging the shared item budget, and pays
 * any shortfall as dropped items. The search rings outward from a point three blocks in front, in
 * the facing direction. Each placed block costs one from itemsRemaining, and the leftover count is
 * paid through RewardAction.Items.
 */
package com.selrinia.reward;

import com.selrinia.SelriNia;
import com.selrinia.challenge.ChallengeManager;
import com.selrinia.challenge.EventWorldData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;

/** Bounded ahead-of-player placement with deterministic item fallback. */
final class ResourceCaches {
    private ResourceCaches() {}

    static void place(RewardAction.Context c, Block prize, int count, boolean trap) {
        // Capped by the remaining item budget; nothing happens if the budget is spent or count is
        // not positive.
        int amount = Math.min(count, c.itemsRemaining);
        if (amount <= 0) return;
        // A trap places the FOOLS_DIAMOND block, but the detail text still names the prize.
        Block block = trap ? SelriNia.FOOLS_DIAMOND.get() : prize;
        BlockPos origin = c.player.blockPosition().relative(c.player.getDirection(), 3);
        int placed = 0;
        outer:
        for (int radius = 0; radius <= 3; radius++) {
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    if (Math.max(Math.abs(x), Math.abs(z)) != radius) continue;
                    // Heights are tried nearest first: level, one down, one up, two down, two up.
                    for (int dy : new int[]{0, -1, 1, -2, 2}) {
                        BlockPos pos = origin.offset(x, dy, z);
                        // A spot must be loaded, inside build height and the border, editable by
                        // the player, and air above a solid-rendering block. It must also be
                        // neither reserved nor tracked, and free of living entities.
                        if (!c.level.hasChunkAt(pos)
                                || c.level.isOutsideBuildHeight(pos)
                                || !c.level.getWorldBorder().isWithinBounds(pos)
                                || !c.level.mayInteract(c.player, pos)
                                || !c.level.getBlockState(pos).isAir()
                                || !c.level.getBlockState(pos.below()).isSolidRender(c.level, pos.below())
                                || ChallengeManager.reserved(c.level, pos)
                                || EventWorldData.get(c.level).tracked(pos)
                                || !c.level.getEntitiesOfClass(LivingEntity.class, new AABB(pos).inflate(0.15)).isEmpty()) continue;
                        if (c.level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL)) {
                            c.level.sendParticles(ParticleTypes.FIREWORK, pos.getX() + 0.5, pos.getY() + 0.7,
                                    pos.getZ() + 0.5, 12, 0.4, 0.4, 0.4, 0.03);
                            c.itemsRemaining--;
                            placed++;
                            if (placed >= amount) break outer;
                            // At most one block goes in each column: a success ends the height
                            // loop and moves on to the next column.
                            break;
                        }
                    }
                }
            }
        }
        if (placed > 0) c.details.add(placed + " × " + prize.getName().getString() + " appeared ahead. Mine your prize!");
        int missing = amount - placed;
        if (missing > 0) {
            c.details.add("No clear space for " + missing + " block" + (missing == 1 ? "" : "s") + "; paid as items instead.");
            // The budget left always covers missing, because amount was capped by it, so the exact
            // count is paid; a trap pays diamonds rather than the fools block.
            new RewardAction.Items(trap ? Items.DIAMOND : prize.asItem(), missing, missing).execute(c);
        }
    }
}
