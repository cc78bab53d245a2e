/*
 * Loads lucky-event definitions from JSON data files on each resource reload, then picks and runs
 * one when a block is opened. The reload parses every file under the ulb_rewards directory through
 * RewardParser in id order, drops files that throw or return null, and publishes the result as one
 * immutable list. choose narrows that list by player stage, pool, allowed status and peaceful
 * difficulty, then draws by luck-adjusted weight. execute runs each action against one shared
 * context whose collected details become the player's HUD summary.
 */
package com.selrinia.reward;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.selrinia.Config;
import com.selrinia.SelriNia;
import com.selrinia.challenge.Balance;
import com.selrinia.challenge.EventKind;
import com.selrinia.network.HudMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;

public final class RewardManager extends SimpleJsonResourceReloadListener {
    public static final RewardManager INSTANCE = new RewardManager();
    /**
     * Replaced as a whole on each reload and never changed in place; volatile so a reload on
     * another thread is seen by later reads without locking.
     */
    private volatile List<RewardDefinition> rewards = List.of();

    /**
     * Gson is the JSON parser, and ulb_rewards is the data directory whose files arrive in apply.
     */
    private RewardManager() { super(new Gson(), "ulb_rewards"); }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> resources, ResourceManager manager, ProfilerFiller profiler) {
        List<RewardDefinition> next = new ArrayList<>();
        // Sorting by id keeps the list order, and so find's first match and choose's candidate
        // order, the same on every reload whatever order the map iterates in.
        resources.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(entry -> {
            try {
                RewardDefinition reward = RewardParser.parse(entry.getKey(), entry.getValue());
                // parse returns null for a disabled event or one whose required mods are missing,
                // which is left out without a log line.
                if (reward != null) next.add(reward);
            } catch (RuntimeException e) {
                // One broken file is logged and skipped so the remaining definitions still load.
                SelriNia.LOGGER.warn("Skipping lucky event {}: {}", entry.getKey(), e.getMessage());
            }
        });
        // Copied into an unmodifiable list before publishing, so readers never see a half-built
        // list.
        rewards = List.copyOf(next);
        SelriNia.LOGGER.info("Loaded {} Ultimate Lucky Blocks events", next.size());
    }

    public RewardDefinition find(ResourceLocation id) {
        // Linear scan; returns null when no definition has the id.
        return rewards.stream().filter(r -> r.id().equals(id)).findFirst().orElse(null);
    }
    public List<String> ids() { return rewards.stream().map(r -> r.id().toString()).toList(); }
    public int size() { return rewards.size(); }
    public long eligibleCount() { return rewards.stream().filter(RewardDefinition::allowed).count(); }

    public RewardDefinition choose(ServerLevel level, int tierLuck, String pool, ServerPlayer player) {
        int stage = Balance.stage(player);
        List<RewardDefinition> candidates = rewards.stream()
                .filter(r -> r.minStage() <= stage).filter(r -> r.pools().contains(pool)).filter(RewardDefinition::allowed)
                .filter(r -> level.getDifficulty() != Difficulty.PEACEFUL || r.actions().stream().noneMatch(a ->
                        a instanceof RewardAction.Spawn s && s.type().getCategory() == MobCategory.MONSTER
                        || a instanceof RewardAction.Challenge c && c.kind().hostile))
                .toList();
        // Returns null when no candidate survives the filters.
        if (candidates.isEmpty()) return null;

        // Combined luck is clamped to -100..100; tier luck 80 plus base luck 40 gives 120, which
        // becomes 100.
        int luck = Math.max(-100, Math.min(100, tierLuck + Config.BASE_LUCK.get()));
        // The weights array must stay in the same order as candidates, because select turns one
        // uniform random double into an index into both.
        double[] weights = candidates.stream().mapToDouble(r -> LuckWeights.adjusted(r.weight(), r.quality(), luck)).toArray();
        return candidates.get(LuckWeights.select(weights, level.random.nextDouble()));
    }

    public long poolCount(String pool) {
        return rewards.stream().filter(r -> r.pools().contains(pool)).filter(RewardDefinition::allowed).count();
    }

    public void execute(RewardDefinition reward, ServerLevel level, BlockPos pos, ServerPlayer player) {
        execute(reward, level, pos, player, ItemStack.EMPTY);
    }

    public void execute(RewardDefinition reward, ServerLevel level, BlockPos pos, ServerPlayer player, ItemStack refund) {
        RewardAction.Context context = new RewardAction.Context(level, pos, player, refund);
        // A WON_NOTHING challenge skips the opening particles and sound and the summary below.
        boolean delayed = reward.actions().stream().anyMatch(a -> a instanceof RewardAction.Challenge c && c.kind() == EventKind.WON_NOTHING);

        if (!delayed) {
        level.sendParticles(ParticleTypes.ENCHANT, pos.getX() + 0.5, pos.getY() + 0.7, pos.getZ() + 0.5, 32, 0.5, 0.5, 0.5, 0.1);
        level.sendParticles(ParticleTypes.FIREWORK, pos.getX() + 0.5, pos.getY() + 0.7, pos.getZ() + 0.5, 40, 0.3, 0.3, 0.3, 0.12);
            level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1.0F, 1.2F);
        }
        boolean failed = false;
        // Every action runs even when an earlier one threw; a failure is logged and flagged
        // instead of stopping the rest.
        for (RewardAction action : reward.actions()) {
            try { action.execute(context); }
            catch (RuntimeException e) { SelriNia.LOGGER.error("Lucky event {} action failed", reward.id(), e); failed = true; }
        }
        // Only events without any challenge get the summary here.
        if (!delayed && reward.actions().stream().noneMatch(a -> a instanceof RewardAction.Challenge)) {
            if (failed) context.details.add("One part of this reward failed; see the server log.");
            boolean trap = reward.actions().stream().anyMatch(a -> a instanceof RewardAction.ResourceCache c && c.trap());
            // Failure gives -1, a trapped cache 1, negative quality -1, quality 75 or more 1,
            // otherwise 0; quality 80 with no failure or trap gives 1.
            int severity = failed ? -1 : trap ? 1 : reward.quality() < 0 ? -1 : reward.quality() >= 75 ? 1 : 0;
            // A failure is shown even with announcements off; the details added by actions are
            // joined with a bullet, or a default line is used when there are none.
            if (Config.ANNOUNCE.get() || failed)
                HudMessages.send(player, reward.name(), context.details.isEmpty() ? "Your lucky event has opened."
                        : String.join("  •  ", context.details), severity);
            // The extra level-up sound only plays for quality 75 or more when every action
            // succeeded.
            if (!failed && reward.quality() >= 75) level.playSound(null, pos, SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.6F, 1.2F);
        }
    }

    public static void noRewards(ServerPlayer player) {
        HudMessages.send(player, "Lucky Block", Component.translatable("message.ultimate_lucky_blocks.no_rewards").getString(), 0);
    }
}
