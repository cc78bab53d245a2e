/*
 * Checks that challenge sessions defend their own blocks and are undone after crashes and
 * restarts, and that delayed rewards and insurance persist across runs. Host.run works inside this
 * JVM, while Host.crash starts a separate JVM and kills it once a marker line is printed, so the
 * next run must recover from data on disk. Recovery state is read straight from
 * data/ulb_event_recovery.dat with NbtIo.
 */
package com.selrinia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.nbt.NbtIo;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecoveryTest {
    @TempDir Path world;

    @Test void othersCannotTouchASessionAndExplosionsSpareItsBlocks() throws Exception {
        Host.config(world, "allowDestructiveEvents", "true");
        Host.config(world, "maxExplosionStrength", "6.0");
        Host.onlyRewards(world, "boom", "{\"name\": \"Boom\", \"actions\": [{\"type\": \"explosion\", \"strength\": 6}]}");
        // {llama} becomes the id of the last llama listed; Alex's attack, button press, break and
        // placement are aimed at Steve's sessions and must be refused.
        String out = Host.run(world, "/ulb event ore_pinata", "entities", "join Alex", "as Alex attack {llama}", "/ulb event cash_out_or_cry",
                "as Alex use 2 64 4", "as Alex break 2 64 4", "as Alex give minecraft:stone", "as Alex place 1 64 5", "block 1 64 5",
                "as Alex give ultimate_lucky_blocks:lucky_block", "as Alex hold 1", "as Alex place 9 64 8", "as Alex use 9 64 8", "block 3 63 8", "block 4 63 8",
                "give minecraft:iron_ore", "place 10 64 10");
        assertTrue(out.contains("Attack cancelled") && !out.contains("Collected") && out.contains("Break refused\n"), out);
        assertTrue(out.contains("Placement refused\n> block 1 64 5\n1 64 5: minecraft:air"), out);
        // The explosion leaves the log at 3 63 8, which the test treats as a session block, but
        // clears the ground beside it.
        assertTrue(out.contains("3 63 8: minecraft:stripped_dark_oak_log") && out.contains("4 63 8: minecraft:air"), out);
        String data = NbtIo.read(world.resolve("data/ulb_event_recovery.dat")).toString();
        // Placing iron ore records its position, packed by BlockPos.asLong, in the artificial_ores
        // list.
        assertTrue(data.contains("artificial_ores:[L;" + new net.minecraft.core.BlockPos(10, 64, 10).asLong() + "L]"), data);
    }

    @Test void aCrashedSessionIsPutBackAndItsLeftoversAreRefused() throws Exception {
        // The kill follows the inv listing, which starts with "Steve at", before any save; the
        // session's water is already in the recovery file.
        Host.crash(world.resolve("unsaved"), "Steve at", "/ulb event fishing_for_trouble", "inv");
        assertTrue(NbtIo.read(world.resolve("unsaved/data/ulb_event_recovery.dat")).toString().contains("state:{Name:\"minecraft:water\"}"));
        Host.crash(world, "Saved", "/ulb event fishing_for_trouble", "useitem", "hold 1", "useitem", "look 0 8", "useitem", "tick", "save");
        String out = Host.run(world, "block 0 64 4", "entities", "inv", "tick 20", "block 0 64 4", "block 0 63 6", "inv");
        assertTrue(out.contains("> block 0 64 4\n0 64 4: minecraft:water"), out);
        // Right after the restart no entities are listed and the rod is still held.
        assertTrue(out.contains("> entities\n> inv") && out.contains("Temporary Trouble Rod"), out);
        // Twenty ticks in, the water is cleared, the ground is grass again and the rod is gone
        // from the inventory.
        assertTrue(out.contains("> tick 20\n> block 0 64 4\n0 64 4: minecraft:air\n> block 0 63 6\n0 63 6: minecraft:grass_block\n> inv\nSteve at"), out);
        assertFalse(out.substring(out.indexOf("> tick 20")).contains("Rod"), out);
    }

    @Test void wonNothingTurnsIntoTreasureAcrossARestart() {
        Host.run(world, "/ulb event won_nothing", "tick 19", "block 0 64 4", "tick 2000");
        // A new run continues the reward's timer: bedrock first, then after 420 ticks a chest with
        // two diamonds and no ulb_container data.
        String out = Host.run(world, "block 0 64 4", "tick 420", "block 0 64 4");
        assertTrue(out.contains("0 64 4: minecraft:bedrock") && out.contains("0 64 4: minecraft:chest[facing=south]\n  data {ulb_container:") == false, out);
        assertTrue(out.contains("0 64 4: minecraft:chest[facing=south]\n  slot 0: 2 Diamond"), out);
    }

    @Test void insuranceKeepsTheInventoryOnceAndSurvivesARestart() {
        String out = Host.run(world, "give minecraft:diamond 3", "/ulb event inventory_insurance", "tick", "inv", "/ulb event inventory_insurance",
                "gamerule keepInventory true", "kill", "respawn", "tick 20", "inv", "gamerule keepInventory false");
        assertTrue(out.contains("effect Inventory Insurance 1 infinite") && out.contains("text=Already insured. Two iron ingots instead"), out);
        assertTrue(out.split("> respawn")[1].contains("effect Inventory Insurance 1 infinite") && !out.contains("title=Inventory protected"), out);
        // A new run still shows the effect, and this death uses it up.
        out = Host.run(world, "inv", "kill", "respawn", "tick 20", "inv");
        assertTrue(out.contains("effect Inventory Insurance 1 infinite\n  slot 0: 3 Diamond"), out);
        assertTrue(out.contains("text=Your terrible decision has been covered.") && out.split("> respawn")[1].contains("slot 0: 3 Diamond"), out);
        assertFalse(out.split("> respawn")[1].contains("effect Inventory Insurance"), out);
        out = Host.run(world, "kill", "respawn", "inv");
        assertFalse(out.contains("slot 0"), out);
    }

    @Test void theRedLightPenaltyKeepsTheInventoryAndTheCharge() {
        String out = Host.run(world, "give minecraft:emerald 5", "/ulb event inventory_insurance", "/ulb event red_light_gold_light", "tick 55",
                "tp 0.5 64 5", "tick", "respawn", "tick 20", "inv");
        // The red-light penalty keeps the inventory, and the insurance effect stays in place.
        assertTrue(out.contains("text=Caught moving on red — your inventory is protected.") && out.contains("text=Red-light penalty: your inventory was kept."), out);
        assertTrue(out.contains("effect Inventory Insurance 1 infinite\n  slot 0: 5 Emerald"), out);
    }
}
