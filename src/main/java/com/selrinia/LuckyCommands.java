/*
 * Registers the /ulb command tree on the game event bus. Two subcommands, leave and choose, are
 * open to any player and forward to ChallengeManager. Five are debugging aids gated at permission
 * level 2: status, test, reward, event and events. The test, reward and event commands run rewards
 * or challenges at the caller's own block position. Every player-dependent command resolves its
 * caller through getPlayerOrException, so those commands fail when run from a console.
 */
package com.selrinia;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.selrinia.challenge.ChallengeManager;
import com.selrinia.challenge.EventKind;
import com.selrinia.network.HudMessages;
import com.selrinia.reward.RewardDefinition;
import com.selrinia.reward.RewardManager;

import java.util.Arrays;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class LuckyCommands {
    private LuckyCommands() {}

    public static void register(RegisterCommandsEvent event) {
        var root = Commands.literal("ulb");
        root.then(Commands.literal("leave").executes(c -> {
            ChallengeManager.leave(c.getSource().getPlayerOrException());
            return 1;
        }));
        // The session must be a single word. The choice is greedy, so it must stay the last
        // argument, and it takes the rest of the line including spaces.
        root.then(Commands.literal("choose").then(Commands.argument("session", StringArgumentType.word())
                .then(Commands.argument("choice", StringArgumentType.greedyString()).executes(c -> {
                    ChallengeManager.choose(c.getSource().getPlayerOrException(), StringArgumentType.getString(c, "session"), StringArgumentType.getString(c, "choice"));
                    return 1;
                }))));
        root.then(Commands.literal("status").requires(s -> s.hasPermission(2)).executes(context -> {
            RewardManager manager = RewardManager.INSTANCE;
            // The status message gives the count of loaded events and the count in the "standard"
            // pool, which it describes as taken before progression and difficulty filtering.
            context.getSource().sendSuccess(() -> Component.literal("Ultimate Lucky Blocks 0.8.1: "
                    + manager.size() + " loaded events; " + manager.poolCount("standard")
                    + " enabled before progression/difficulty filtering. Blocks: Lucky (0), Super Lucky (+100), Super Unlucky (-100). Use /reload after data-pack edits."), false);
            return 1;
        }));
        var test = Commands.literal("test").requires(s -> s.hasPermission(2));
        // Adds one test subcommand per tier, using the same luck values that LuckyBlock.luck
        // returns. Map.of iteration order is unspecified, but it only affects the order in which
        // the literals are attached.
        for (var tier : Map.of("normal", 0, "super_lucky", 100, "super_unlucky", -100).entrySet()) {
            test.then(Commands.literal(tier.getKey()).executes(context -> {
                var player = context.getSource().getPlayerOrException();
                // Unlike the reward subcommand, test refuses to run while the player is busy
                // rather than pulling them out of the challenge.
                if (ChallengeManager.busy(player)) {
                    HudMessages.send(player, "Reward test", "Use /ulb leave first.", 0);
                    return 0;
                }
                var level = player.serverLevel();
                RewardDefinition reward = RewardManager.INSTANCE.choose(level, tier.getValue(), "standard", player);
                if (reward == null) { RewardManager.noRewards(player); return 0; }
                // Runs at the player's feet through the four-argument execute, without the block
                // item stack that LuckyBlock passes.
                RewardManager.INSTANCE.execute(reward, level, player.blockPosition(), player);
                return 1;
            }));
        }
        root.then(test);
        root.then(Commands.literal("reward").requires(s -> s.hasPermission(2))
                .then(Commands.argument("id", StringArgumentType.greedyString())
                        .suggests((context, builder) -> SharedSuggestionProvider.suggest(RewardManager.INSTANCE.ids(), builder))
                        .executes(context -> {
                            var player = context.getSource().getPlayerOrException();
                            String value = StringArgumentType.getString(context, "id");
                            // Bare ids receive the mod namespace, so "foo" becomes
                            // "ultimate_lucky_blocks:foo" while "minecraft:x" is kept as is.
                            // tryParse returns null for malformed text, which is then reported as
                            // unknown.
                            ResourceLocation id = ResourceLocation.tryParse(value.contains(":") ? value : SelriNia.MODID + ":" + value);
                            RewardDefinition reward = id == null ? null : RewardManager.INSTANCE.find(id);
                            // Rewards whose allowed() is false are rejected with the same message
                            // as unknown ones.
                            if (reward == null || !reward.allowed()) {
                                HudMessages.send(player, "Reward test", "Unknown or disabled reward: " + value, -1);
                                return 0;
                            }
                            // Leaves any active challenge before running the reward, just as
                            // opening a block does.
                            ChallengeManager.leave(player);
                            RewardManager.INSTANCE.execute(reward, player.serverLevel(), player.blockPosition(), player);
                            return 1;
                        })));

        var challenge = Commands.literal("event").requires(s -> s.hasPermission(2));
        // Adds one literal per EventKind, named by its id. The command returns 0 when
        // ChallengeManager.start declines.
        for (var kind : EventKind.values()) {
            challenge.then(Commands.literal(kind.id()).executes(c -> {
                var p = c.getSource().getPlayerOrException();
                return ChallengeManager.start(p, p.blockPosition(), kind) ? 1 : 0;
            }));
        }
        root.then(challenge);
        root.then(Commands.literal("events").requires(s -> s.hasPermission(2)).executes(c -> {
            c.getSource().sendSuccess(() -> Component.literal("Test with /ulb event <name>: "
                    + String.join(", ", Arrays.stream(EventKind.values()).map(EventKind::id).toList())), false);
            return 1;
        }));
        // Registered once, after every subtree has been attached to root.
        event.getDispatcher().register(root);
    }
}
