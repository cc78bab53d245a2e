/*
 * Checks the mod from outside: each test hands Host the temporary world folder and a series of
 * console lines, then searches the returned text or inspects the registries and files left behind.
 * JUnit gives each test method its own @TempDir, so the data pack files and config edits one test
 * writes do not reach another. Most assertions pass the output as their message, so a failure
 * prints what the console showed.
 */
package com.selrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir Path world;

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath(SelriNia.MODID, path); }

    @Test void theModLoadsAndRegistersEverything() {
        String out = Host.run(world, "/ulb leave");
        for (String block : new String[]{"lucky_block", "blessed_lucky_block", "cursed_lucky_block", "fools_diamond"})
            assertTrue(BuiltInRegistries.BLOCK.containsKey(id(block)), block);
        // The count is exact, so adding or dropping any item in the mod's namespace fails here,
        // although four blocks are checked above.
        assertEquals(3, BuiltInRegistries.ITEM.keySet().stream().filter(i -> i.getNamespace().equals(SelriNia.MODID)).count());
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(id("main")));
        assertTrue(BuiltInRegistries.MOB_EFFECT.containsKey(id("inventory_insurance")));
        assertTrue(BuiltInRegistries.BLOCK_TYPE.containsKey(id("lucky_block")) && BuiltInRegistries.BLOCK_TYPE.containsKey(id("fools_diamond")));
        assertTrue(Minecraft.getInstance().layers.containsKey(id("notices")));
        assertTrue(out.contains("Loaded 40 Ultimate Lucky Blocks events"), out);
        assertTrue(Files.exists(world.resolve("serverconfig/ultimate_lucky_blocks-server.toml")));
        assertTrue(out.contains("> /ulb leave\n") && !out.contains("Unknown or incomplete command"), out);
    }

    @Test void statusCountsEventsAndNeedsOperator() {
        String out = Host.run(world, "/ulb status", "join Alex", "as Alex /ulb status");
        assertTrue(out.contains("[Steve] Ultimate Lucky Blocks 0.8.1: 40 loaded events; 39 enabled before"), out);
        // Alex gets the dispatcher's unknown-command text instead of a permission message, because
        // nodes whose requirement fails are skipped during parsing.
        assertTrue(out.contains("> as Alex /ulb status\nUnknown or incomplete command"), out);
    }

    @Test void eventsListsAllThirtyChallenges() {
        String out = Host.run(world, "/ulb events");
        assertTrue(out.contains("bat_maths, wheel_of_misfortune, ") && out.contains(", haunted_pockets, won_nothing\n"), out);
        // Everything after the first "<name>: " is split on ", ", so 30 pieces means 30 names only
        // while no name or later output holds that separator.
        assertEquals(30, out.substring(out.indexOf("<name>: ")).split(", ").length);
    }

    @Test void dataPacksLoadSkipBadFilesAndReload() {
        Path pack = world.resolve("datapacks/extra/data/mine/ulb_rewards");
        Host.write(pack.resolve("gift.json"), "{\"name\": \"Gift\", \"actions\": [{\"type\": \"experience\", \"amount\": 5}]}");
        Host.write(pack.resolve("broken.json"), "{\"name\": \"Broken\", \"colour\": 1, \"actions\": [{\"type\": \"experience\"}]}");
        String out = Host.run(world, "/ulb reward mine:gift", "/ulb status");
        assertTrue(out.contains("Skipping lucky event mine:broken: unknown field: colour"), out);
        // 40 built-in events plus gift make 41; broken.json adds none.
        assertTrue(out.contains("text=+5 XP") && out.contains("41 loaded events"), out);
        // The rewrite drops colour, and after /reload 40 + gift + Fixed give 42, so the experience
        // action loads even without an amount.
        Host.write(pack.resolve("broken.json"), "{\"name\": \"Fixed\", \"actions\": [{\"type\": \"experience\"}]}");
        out = Host.run(world, "/reload", "/ulb status");
        assertTrue(out.contains("42 loaded events"), out);
    }

    @Test void theServerConfigIsWrittenWithCommentsAndEditsAreRead() throws Exception {
        Host.config(world, "allowInteractiveChallenges", "false");
        assertTrue(Files.readString(world.resolve("serverconfig/ultimate_lucky_blocks-server.toml"))
                .contains("#Global luck bias. Adds to block tier luck; the total is clamped to -100..100.\n#Range: -100 ~ 100\nbaseLuck = 0"));
        // With the default settings status reads 39 enabled; switching interactive challenges off
        // leaves 9, thirty fewer, the same number of names /ulb events lists.
        assertTrue(Host.run(world, "/ulb status").contains("; 9 enabled before"));
    }
}
