/*
 * A sealed set of reward steps that one reveal runs against a shared Context. Actions read the
 * level, position and player from the context, and Items and Spawn also spend its item and entity
 * budgets. Each action adds a readable line to details as its result. The allowed method lets
 * config switches or the challenge kind veto an action, and Spawn and Explosion check it again
 * inside execute.
 */
package com.selrinia.reward;

import com.selrinia.Config;
import com.selrinia.challenge.ChallengeManager;
import com.selrinia.challenge.EventKind;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.event.EventHooks;

public sealed interface RewardAction permits RewardAction.Items, RewardAction.Spawn, RewardAction.ResourceCache,
        RewardAction.Effect, RewardAction.Experience, RewardAction.Challenge, RewardAction.Restore,
        RewardAction.LightningShow, RewardAction.Explosion {

    void execute(Context context);

    default boolean allowed() {
        return true;
    }

    /** Mutable scarce budgets shared across a single reveal. */
    final class Context {
        public final ServerLevel level;
        public final BlockPos pos;
        public final ServerPlayer player;
        public final ItemStack refund;
        public final List<String> details = new ArrayList<>();

        /**
         * Both budgets are read from config once per Context, and every action in the reveal draws
         * on the same counters.
         */
        int itemsRemaining = Config.MAX_ITEMS.get();
        int entitiesRemaining = Config.MAX_ENTITIES.get();

        public Context(ServerLevel level, BlockPos pos, ServerPlayer player, ItemStack refund) {
            // The position is stored immutable and the refund stack is copied, so later changes by
            // the caller do not affect the context.
            this.level = level; this.pos = pos.immutable(); this.player = player; this.refund = refund.copy();
        }
    }

    record Items(Item item, int min, int max) implements RewardAction {
        public void execute(Context c) {
            // Rolls between min and max inclusive, then caps the result by the budget, so min 2,
            // max 5 with 3 left gives at most 3; max must be at least min for the bound to be
            // valid.
            int count = Math.min(c.itemsRemaining, min + c.level.random.nextInt(max - min + 1));
            // The full count is charged even if some drops fail to spawn.
            c.itemsRemaining -= count;
            int granted = 0, maxStack = new ItemStack(item).getMaxStackSize();
            // Splits the count into stacks no larger than the item's max stack size; 70 of an item
            // that stacks to 64 drop as 64 and 6.
            while (count > 0) {
                int size = Math.min(count, maxStack);
                ItemEntity drop = new ItemEntity(c.level, c.pos.getX() + .5, c.pos.getY() + .5,
                        c.pos.getZ() + .5, new ItemStack(item, size));
                drop.setDefaultPickUpDelay();
                if (c.level.addFreshEntity(drop)) granted += size;
                count -= size;
            }
            if (granted > 0) c.details.add(granted + " × " + item.getDescription().getString());
        }
    }

    record Spawn(EntityType<?> type, int count, boolean potentiallyDestructive) implements RewardAction {
        public boolean allowed() {
            // A destructive spawn needs the destructive switch, and a monster-category type also
            // needs the hostile switch.
            return (!potentiallyDestructive || Config.DESTRUCTIVE.get())
                    && (type.getCategory() != MobCategory.MONSTER || Config.HOSTILE.get());
        }

        public void execute(Context c) {
            if (!allowed()) return;
            // The entity budget is charged for the whole amount up front, including mobs that
            // later fail to place.
            int amount = Math.min(count, c.entitiesRemaining);
            c.entitiesRemaining -= amount;
            int spawned = 0;
            for (int i = 0; i < amount; i++) {
                Entity entity = type.create(c.level);
                if (!(entity instanceof Mob mob)) continue;
                if (mob instanceof Creeper) mob.addTag("ulb_damage_only");

                boolean placed = false;
                // Tries up to 24 random spots within ±3 horizontally and 0..2 above the position.
                // A spot needs a loaded chunk, border and height limits met, a solid block below
                // and no fluid. Then the mob's box must fit without collisions.
                for (int attempt = 0; attempt < 24 && !placed; attempt++) {
                    BlockPos candidate = c.pos.offset(
                            c.level.random.nextInt(7) - 3,
                            c.level.random.nextInt(3),
                            c.level.random.nextInt(7) - 3);
                    if (!c.level.hasChunkAt(candidate)
                            || !c.level.getWorldBorder().isWithinBounds(candidate)
                            || c.level.isOutsideBuildHeight(candidate)
                            || !c.level.getBlockState(candidate.below()).isSolidRender(
                                    c.level, candidate.below())
                            || !c.level.getFluidState(candidate).isEmpty()) {
                        continue;
                    }
                    mob.moveTo(candidate.getX() + .5, candidate.getY(), candidate.getZ() + .5,
                            c.level.random.nextFloat() * 360f, 0f);
                    placed = c.level.noCollision(mob)
                            && c.level.getWorldBorder().isWithinBounds(mob.getBoundingBox());
                }
                if (!placed) continue;

                // Collision and border are checked again after finalizing, before the mob is added
                // to the world.
                EventHooks.finalizeMobSpawn(
                        mob, c.level, c.level.getCurrentDifficultyAt(mob.blockPosition()),
                        MobSpawnType.TRIGGERED, null);
                if (c.level.noCollision(mob)
                        && c.level.getWorldBorder().isWithinBounds(mob.getBoundingBox())
                        && c.level.addFreshEntity(mob)) {
                    spawned++;
                }
            }
            // Only mobs that were actually added are counted; zero gives the no-space message.
            c.details.add(spawned > 0 ? spawned + " × " + type.getDescription().getString() + " appeared nearby"
                    : "No clear space for the visitors.");
        }
    }

    record ResourceCache(Block block, int count, boolean trap) implements RewardAction {
        public void execute(Context c) { ResourceCaches.place(c, block, count, trap); }
    }

    record Effect(Holder<MobEffect> effect, int ticks, int amplifier) implements RewardAction {
        public void execute(Context c) {
            c.player.addEffect(new MobEffectInstance(effect, ticks, amplifier));
            // The amplifier is shown plus one and the duration in whole seconds at 20 ticks each,
            // so amplifier 1 with 610 ticks reads "2 · 30s".
            c.details.add(effect.value().getDisplayName().getString() + " " + (amplifier + 1)
                    + " · " + ticks / 20 + "s");
        }
    }

    record Experience(int amount) implements RewardAction {
        public void execute(Context c) { c.player.giveExperiencePoints(amount); c.details.add("+" + amount + " XP"); }
    }

    record Challenge(EventKind kind) implements RewardAction {
        public boolean allowed() { return kind.allowed(); }
        public void execute(Context c) {
            // If the challenge starts, nothing else happens. Otherwise a copy of the refund stack
            // goes into the inventory, or is dropped at the player if it does not fit.
            if (ChallengeManager.start(c.player, c.pos, kind)) return;
            ItemStack ticket = c.refund.copy();
            if (ticket.isEmpty()) return;
            if (!c.player.getInventory().add(ticket)) c.player.drop(ticket, false);
        }
    }

    record Restore(int health, int food) implements RewardAction {
        public void execute(Context c) {
            c.details.add("Restored health and hunger");
            c.player.heal(health);
            // Adds food points with a saturation modifier of 0.5.
            c.player.getFoodData().eat(food, .5f);
            c.level.sendParticles(ParticleTypes.HEART, c.player.getX(), c.player.getY() + 1,
                    c.player.getZ(), 16, .7, .8, .7, .02);
        }
    }

    record LightningShow() implements RewardAction {
        public void execute(Context c) {
            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(c.level);
            if (bolt != null) {
                // A visual-only bolt.
                bolt.setVisualOnly(true);
                bolt.moveTo(c.pos.getX() + .5, c.pos.getY(), c.pos.getZ() + .5);
                c.level.addFreshEntity(bolt);
                c.details.add("A flash of lucky lightning");
            }
        }
    }

    record Explosion(float strength) implements RewardAction {
        public boolean allowed() { return Config.DESTRUCTIVE.get(); }
        public void execute(Context c) {
            if (!allowed()) return;
            c.details.add("The rune exploded!");
            // Strength is capped by the configured maximum; the blast is attributed to the player,
            // starts no fire and uses block interaction.
            c.level.explode(c.player, c.pos.getX() + .5, c.pos.getY() + .5, c.pos.getZ() + .5,
                    (float) Math.min(strength, Config.MAX_EXPLOSION.get()), false,
                    Level.ExplosionInteraction.BLOCK);
        }
    }
}
