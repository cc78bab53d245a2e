/*
 * Covers opening lucky blocks and the reward actions they run, each test booting the console
 * through Host.run on its own world. Host.onlyRewards swaps the mod's shipped rewards for the
 * given JSON ones and Host.config sets server settings first, so outcomes that would be random
 * become forced or near-forced. LuckWeights is called directly to pin down how quality and luck
 * reshape a reward's weight.
 */
package com.selrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrinia.reward.LuckWeights;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LuckyBlockTest {
    @TempDir Path world;

    /**
     * Quality 100 and -100 are the ends of the allowed range, so luck moves these two rewards as
     * far as it can.
     */
    static final String GOOD = "{\"name\": \"Good\", \"quality\": 100, \"actions\": [{\"type\": \"experience\", \"amount\": 7}]}";
    static final String BAD = "{\"name\": \"Bad\", \"quality\": -100, \"actions\": [{\"type\": \"experience\", \"amount\": 3}]}";

    @Test void luckyBlocksOpenByUseAndByBreak() {
        Host.onlyRewards(world, "good", GOOD);
        String out = Host.run(world, "give ultimate_lucky_blocks:lucky_block 2", "place 0 64 2", "use 0 64 2", "block 0 64 2",
                "place 0 64 2", "break 0 64 2", "block 0 64 2", "inv");
        // Each opening, once by use and once by break, pays 7 XP, 14 in all.
        assertEquals(2, out.split("title=Good, text=\\+7 XP").length - 1, out);
        assertTrue(out.contains("> block 0 64 2\n0 64 2: minecraft:air\n> place") && out.contains("xp 14"), out);
    }

    @Test void creativeCrouchingBreakGivesNoRewardAndEmptyPoolKeepsTheBlock() {
        Host.onlyRewards(world);
        String out = Host.run(world, "give ultimate_lucky_blocks:lucky_block 2", "place 0 64 2", "use 0 64 2", "block 0 64 2",
                "gamemode creative", "crouch on", "break 0 64 2", "block 0 64 2");
        // With every reward disabled, using the block leaves it in place and says so.
        assertTrue(out.contains("text=No lucky events are available here right now.") && out.contains("0 64 2: ultimate_lucky_blocks:lucky_block\n"), out);
        assertTrue(out.contains("Broke ultimate_lucky_blocks:lucky_block\n> block 0 64 2\n0 64 2: minecraft:air"), out);
    }

    @Test void tiersWeightRewardsByLuck() {
        // Quality 100 at luck 100 multiplies weight 1 by 32; luck -250 gives 1/32, no lower than
        // the inverse of the top factor.
        assertEquals(32.0, LuckWeights.adjusted(1, 100, 100), 1e-9);
        assertEquals(1 / 32.0, LuckWeights.adjusted(1, 100, -250), 1e-9);
        // Weights 1, 1, 2 total 4, and .5 of that is 2, which the expected result places in index
        // 2 rather than at the end of index 1.
        assertEquals(2, LuckWeights.select(new double[]{1, 1, 2}, .5));
        Host.onlyRewards(world, "good", GOOD, "bad", BAD);
        String out = Host.run(world, "/ulb test super_lucky", "/ulb test super_unlucky");
        assertTrue(out.indexOf("title=Good") < out.indexOf("title=Bad"), out);
        // At equal base weights, luck -100 would give Bad 32 and Good 1/32, so Bad wins 1024 times
        // in 1025.
        Host.config(world, "baseLuck", "-100");
        out = Host.run(world, "give ultimate_lucky_blocks:lucky_block", "place 0 64 2", "use 0 64 2");
        assertTrue(out.contains("title=Bad"), out);
    }

    @Test void itemsAreDroppedWithinTheBudgetAndPickedUp() {
        // Two items per opening caps the 70 emeralds at two and leaves nothing for the diamond.
        Host.config(world, "maxItemsPerOpening", "2");
        Host.onlyRewards(world, "coins", "{\"name\": \"Coins\", \"actions\": [{\"type\": \"item\", \"id\": \"minecraft:emerald\", \"min\": 70, \"max\": 70}, {\"type\": \"item\", \"id\": \"minecraft:diamond\"}]}");
        String out = Host.run(world, "/ulb reward coins", "tick 11", "inv");
        assertTrue(out.contains("text=2 × Emerald, style=0") && out.contains("picked up 2 Emerald") && out.contains("slot 0: 2 Emerald"), out);
        assertFalse(out.contains("Diamond"), out);
    }

    @Test void resourceCachesPlaceAheadOrPayItemsAndTrapsPlaceAFoolsDiamond() {
        // Cache blocks go ahead of the player at z 3; at y 300 there is no clear space, so the two
        // iron blocks are paid as items.
        String out = Host.run(world, "/ulb reward iron_cache", "block 0 64 3", "/ulb reward trap_cache", "block 0 65 3", "tp 0.5 300 0.5", "/ulb reward iron_cache", "tick 11", "inv");
        assertTrue(out.contains("0 64 3: minecraft:iron_block") && out.contains("0 65 3: ultimate_lucky_blocks:fools_diamond"), out);
        assertTrue(out.contains("text=No clear space for 2 blocks; paid as items instead.") && out.contains("2 Iron Block"), out);
    }

    @Test void mobsFollowTheEntityBudgetAndTheHostileAndDestructiveSwitches() {
        Host.config(world, "maxEntitiesPerOpening", "2");
        Host.onlyRewards(world, "zombies", "{\"name\": \"Zombies\", \"actions\": [{\"type\": \"entity\", \"id\": \"minecraft:zombie\"}]}",
                "pigs", "{\"name\": \"Pigs\", \"actions\": [{\"type\": \"entity\", \"id\": \"minecraft:pig\", \"count\": 5}]}");
        // Five pigs are cut to the entity budget of two; under the default settings the zombie
        // reward is reported unknown or disabled.
        String out = Host.run(world, "/ulb reward pigs", "/ulb reward zombies", "/ulb reward skeleton");
        assertTrue(out.contains("text=2 × Pig appeared nearby") && out.contains("Unknown or disabled reward: zombies"), out);
        Host.config(world, "allowDestructiveEvents", "true");
        Host.config(world, "allowHostileMobs", "false");
        // The pigs file is overwritten with empty JSON, and with hostile mobs off only Good is
        // expected from the test open.
        Host.onlyRewards(world, "zombies", "{\"name\": \"Zombies\", \"quality\": 50, \"actions\": [{\"type\": \"entity\", \"id\": \"minecraft:zombie\"}]}", "good", GOOD, "pigs", "{}");
        out = Host.run(world, "/ulb test normal");
        assertTrue(out.contains("title=Good"), out);
        Host.config(world, "allowHostileMobs", "true");
        // Peaceful keeps the zombie out of the test open, yet the named zombie reward still spawns
        // one on normal difficulty.
        out = Host.run(world, "difficulty peaceful", "/ulb test normal", "difficulty normal", "/ulb reward zombies");
        assertTrue(out.contains("title=Good") && out.contains("text=1 × Zombie appeared nearby"), out);
    }

    @Test void effectExperienceRestoreLightningAndExplosionDoTheirWork() {
        // Twenty ticks pass after the speed effect starts, so its 30 seconds, 600 ticks, show as
        // 580 left.
        String out = Host.run(world, "/ulb reward speed", "/ulb reward experience", "/ulb reward restore", "/ulb reward lightning", "entities 1", "tick 20", "/ulb reward explosion", "inv");
        assertTrue(out.contains("text=Speed 2 · 30s") && out.contains("text=+50 XP") && out.contains("text=Restored health and hunger"), out);
        assertTrue(out.contains("minecraft:lightning_bolt \"Lightning Bolt\" at 0.50 64.00 0.50 visual only") && out.contains("Unknown or disabled reward: explosion"), out);
        assertTrue(out.contains("health 20.0, food 20, xp 50") && out.contains("effect Speed 2 580t"), out);
        Host.config(world, "allowDestructiveEvents", "true");
        Host.config(world, "maxExplosionStrength", "1.0");
        out = Host.run(world, "gamemode creative", "/ulb reward explosion", "block 0 63 0");
        // At strength 1.0 the explosion removes just one block, the one under the player.
        assertTrue(out.contains("strength 1.0: 1 blocks") && out.contains("0 63 0: minecraft:air"), out);
    }

    @Test void challengeRewardsStartOrGiveTheBlockBack() {
        Host.onlyRewards(world, "maths", "{\"name\": \"Maths\", \"actions\": [{\"type\": \"challenge\", \"event\": \"bat_maths\"}]}");
        // The first blessed block starts bat_maths; after leaving, the second, opened at y 310,
        // has no level ground ahead.
        String out = Host.run(world, "give ultimate_lucky_blocks:blessed_lucky_block 2", "place 0 64 2", "use 0 64 2", "/ulb leave",
                "tp 0.5 310 0.5", "place 0 310 2", "use 0 310 2", "inv");
        assertTrue(out.contains("text=Guess 1–100 in chat."), out);
        // Of the two blessed blocks given, one is spent on the started challenge and the other is
        // returned.
        assertTrue(out.contains("text=Needs level ground directly ahead. Lucky block returned.") && out.contains("slot 0: 1 Blessed Lucky Block"), out);
    }

    @Test void foolsDiamondPrimesTntThatBreaksNothingAndVanishesLater() {
        // The second trap is left alone: it must still be there after 599 ticks and gone after
        // 600.
        String out = Host.run(world, "/ulb reward trap_cache", "join Alex", "join Bob", "as Bob tp 20 64 0", "as Alex tp 5 64 5", "hit 0 64 3", "entities 5",
                "tick 39", "block 0 64 3", "tick 1", "block 0 63 3", "respawn", "tp 10.5 64 0.5", "/ulb reward trap_cache", "tick 599", "block 10 64 3", "tick 1", "block 10 64 3");
        // Alex, five blocks off, is warned along with Steve; Bob, twenty blocks away on x, is not.
        assertTrue(out.contains("-> Steve: Notice[title=Fool's Diamond") && out.contains("-> Alex: Notice[title=Fool's Diamond") && !out.contains("-> Bob"), out);
        // The ulb_damage_only tag goes with an explosion that breaks no blocks, so the grass under
        // it stays.
        assertTrue(out.contains("minecraft:tnt \"Tnt\" at 0.50 64.00 3.50 tags [ulb_damage_only] fuse 40") && out.contains("strength 4.0: 0 blocks"), out);
        assertTrue(out.contains("0 63 3: minecraft:grass_block") && out.contains("10 64 3: ultimate_lucky_blocks:fools_diamond\n> tick 1\n> block 10 64 3\n10 64 3: minecraft:air"), out);
    }

    @Test void testAndRewardCommands() {
        Host.onlyRewards(world, "good", GOOD);
        String out = Host.run(world, "/ulb test normal", "/ulb reward good", "/ulb reward ultimate_lucky_blocks:good", "/ulb reward nope", "complete /ulb reward ",
                "/ulb event bat_maths", "/ulb test super_unlucky");
        // The plain id, the namespaced id and the test open all pick Good, giving three notices.
        assertEquals(3, out.split("title=Good, text=\\+7 XP").length - 1, out);
        assertTrue(out.contains("Unknown or disabled reward: nope") && out.contains("suggestions: ultimate_lucky_blocks:good\n"), out);
        assertTrue(out.contains("title=Reward test, text=Use /ulb leave first."), out);
    }

    @Test void progressionGatesStageTwoRewards() {
        Host.onlyRewards(world, "gems", "{\"name\": \"Gems\", \"min_stage\": 2, \"actions\": [{\"type\": \"experience\"}]}");
        // The stage-2 Gems reward is unavailable until the mine_diamond advancement is granted.
        String out = Host.run(world, "/ulb test normal", "grant story/mine_diamond", "/ulb test normal");
        assertTrue(out.indexOf("No lucky events") < out.indexOf("title=Gems"), out);
        // A sibling folder inside the temp directory serves as a second, unrelated world.
        Path other = world.resolve("other");
        Host.onlyRewards(other, "gems", "{\"name\": \"Gems\", \"min_stage\": 2, \"actions\": [{\"type\": \"experience\"}]}");
        Host.config(other, "progressionAwareRewards", "false");
        assertTrue(Host.run(other, "/ulb test normal").contains("title=Gems"));
    }

    @Test void creativeTabShowsTheThreeBlocks() {
        String out = Host.run(world, "tabs");
        assertTrue(out.contains("tab ultimate_lucky_blocks:main \"Ultimate Lucky Blocks\"\n  ultimate_lucky_blocks:lucky_block \"Lucky Block\"\n"
                + "  ultimate_lucky_blocks:blessed_lucky_block \"Blessed Lucky Block\"\n  ultimate_lucky_blocks:cursed_lucky_block \"Cursed Lucky Block\""), out);
    }
}
