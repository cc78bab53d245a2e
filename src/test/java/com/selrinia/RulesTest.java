/*
 * Pins down the validation of reward files and the pure helpers LuckWeights and GameRules. The
 * first test writes broken and special reward files into a data pack and reads the skip reasons
 * and counts that /ulb status prints. The others call the helpers with worked values and expect
 * exceptions outside their ranges.
 */
package com.selrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrinia.challenge.GameRules;
import com.selrinia.reward.LuckWeights;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RulesTest {
    @TempDir Path world;

    @Test void rewardFilesThatBreakTheRulesAreSkippedWithTheirReason() {
        Path pack = world.resolve("datapacks/rules/data/mine/ulb_rewards");
        // Each row holds a file name, its JSON and the exact reason the skip message must carry;
        // in the reversed row the lower bound for max follows min, 3.
        String[][] files = {
                {"bare", "{\"name\": \"A\", \"actions\": [{\"type\": \"item\", \"id\": \"diamond\"}]}", "IDs require an explicit namespace: diamond"},
                {"iron_trap", "{\"name\": \"A\", \"actions\": [{\"type\": \"resource_cache\", \"id\": \"minecraft:iron_block\", \"trap\": true}]}", "Only diamond caches can be traps"},
                {"crowded", "{\"name\": \"A\", \"actions\": [{\"type\": \"challenge\", \"event\": \"won_nothing\"}, {\"type\": \"experience\"}]}", "A challenge must be the only action in its event"},
                {"too_good", "{\"name\": \"A\", \"quality\": 101, \"actions\": [{\"type\": \"experience\"}]}", "quality must be an integer in -100..100"},
                {"fraction", "{\"name\": \"A\", \"actions\": [{\"type\": \"item\", \"id\": \"minecraft:diamond\", \"min\": 2.5}]}", "min must be an integer in 1..1024"},
                {"reversed", "{\"name\": \"A\", \"actions\": [{\"type\": \"item\", \"id\": \"minecraft:diamond\", \"min\": 3, \"max\": 2}]}", "max must be an integer in 3..1024"},
                {"no_actions", "{\"name\": \"A\", \"actions\": []}", "actions must contain 1..16 entries"},
                {"weightless", "{\"name\": \"A\", \"weight\": 0, \"actions\": [{\"type\": \"experience\"}]}", "weight must be finite and in (0, 10000]"},
                {"bad_pool", "{\"name\": \"A\", \"pools\": [\"Big\"], \"actions\": [{\"type\": \"experience\"}]}", "pool names must be lowercase"},
                {"unknown_mob", "{\"name\": \"A\", \"actions\": [{\"type\": \"entity\", \"id\": \"minecraft:dragon\"}]}", "missing entity minecraft:dragon"},
                {"strong", "{\"name\": \"A\", \"actions\": [{\"type\": \"explosion\", \"strength\": 7}]}", "strength must be 0.1..6"}};
        for (String[] f : files) Host.write(pack.resolve(f[0] + ".json"), f[1]);
        // A reward that requires an absent mod is left out without a skip message, even with a
        // non-string entry in its list.
        Host.write(pack.resolve("modded.json"), "{\"name\": \"A\", \"requires_mods\": [\"othermod\", 5], \"actions\": [{\"type\": \"experience\"}]}");
        // A disabled file is not validated, so its non-string name raises nothing.
        Host.write(pack.resolve("off.json"), "{\"enabled\": false, \"name\": 5}");
        Host.write(pack.resolve("other_pool.json"), "{\"name\": \"A\", \"pools\": [\"rare\"], \"actions\": [{\"type\": \"experience\"}]}");
        String out = Host.run(world, "/ulb status");
        for (String[] f : files) assertTrue(out.contains("Skipping lucky event mine:" + f[0] + ": " + f[2]), f[0] + "\n" + out);
        // The status line must show these counts and name neither the mod-gated nor the disabled
        // file.
        assertTrue(out.contains("41 loaded events; 39 enabled before") && !out.contains("mine:modded") && !out.contains("mine:off"), out);
    }

    @Test void luckWeightsRejectWhatTheyCannotWeigh() {
        // Quality 50 at luck 100 gives the square root of the factor 32 that quality 100 gives,
        // and luck 0 leaves a weight of 5 unchanged.
        assertEquals(Math.sqrt(32), LuckWeights.adjusted(1, 50, 100), 1e-9);
        assertEquals(5, LuckWeights.adjusted(5, -100, 0), 1e-9);
        assertThrows(IllegalArgumentException.class, () -> LuckWeights.adjusted(1, 101, 0));
        // A draw of 1.0 is out of range and a zero weight is rejected; an empty array yields -1.
        assertThrows(IllegalArgumentException.class, () -> LuckWeights.select(new double[]{1}, 1.0));
        assertThrows(IllegalArgumentException.class, () -> LuckWeights.select(new double[]{1, 0}, .5));
        assertEquals(-1, LuckWeights.select(new double[0], .5));
        // Weights 3 and 1 total 4: .74 lands at 2.96, inside index 0, while .75 lands exactly at
        // 3, which already belongs to index 1.
        assertEquals(0, LuckWeights.select(new double[]{3, 1}, .74));
        assertEquals(1, LuckWeights.select(new double[]{3, 1}, .75));
    }

    @Test void challengeRulesPayScoreAndAnimateAsTheirCodeSays() {
        // An exact match pays 6, a difference of 3 pays 3, a difference of 10 pays 1 and a
        // difference of 11 pays nothing.
        assertEquals(6, GameRules.batReward(40, 40));
        assertEquals(3, GameRules.batReward(40, 43));
        assertEquals(1, GameRules.batReward(40, 50));
        assertEquals(0, GameRules.batReward(40, 51));
        assertEquals(.15, GameRules.bustChance(0), 1e-9);
        assertEquals(.85, GameRules.bustChance(9), 1e-9);
        assertEquals(16, GameRules.gamblePayout(7));
        // In these cases each door helper returns the only index from 0 to 2 that is neither
        // argument.
        assertEquals(2, GameRules.losingDoor(0, 1));
        assertEquals(1, GameRules.switchDoor(0, 2));
        // Arguments 3 and 4 give four full turns, 8π, plus 7π/4; a first argument of 8 is
        // rejected.
        assertEquals(8 * Math.PI + 7 * Math.PI / 4, GameRules.wheelTravel(3, 4), 1e-9);
        assertThrows(IllegalArgumentException.class, () -> GameRules.wheelTravel(8, 4));
        assertEquals(8, GameRules.cappedTax(20));
        assertEquals(1, GameRules.slideOffset(0, -1000), 1e-9);
        assertEquals(0, GameRules.slideOffset(240, -1), 1e-9);
        assertEquals(1, GameRules.slideOffset(5000, 300), 1e-9);
        assertEquals(-2, GameRules.sceneX(0, 1, 2, 0), 1e-9);
    }
}
