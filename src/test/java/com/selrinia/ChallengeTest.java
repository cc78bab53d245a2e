/*
 * Drives the challenge events end to end: each Host.run boots the console on this test's world
 * folder, feeds it the given commands and returns all printed text, in which echoed commands start
 * with "> ". One parameterized case replays every script in src/test/resources/challenges, and the
 * other tests check refusals, leaving and choosing, click counting and the ways a session ends.
 * Host.config and Host.onlyRewards change the folder between runs, so only later runs see their
 * changes.
 */
package com.selrinia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

class ChallengeTest {
    @TempDir Path world;

    static List<String> challenges() throws IOException {
        // Sorted so the cases keep a stable order from run to run.
        try (var files = Files.list(Path.of("src/test/resources/challenges"))) { return files.map(f -> f.getFileName().toString()).sorted().toList(); }
    }

    /** Each script plays one challenge to its end; `# expect:` is its last message, `# has:` what the player holds then. */
    @ParameterizedTest @MethodSource("challenges")
    void eachChallengePlaysToItsEnd(String script) throws IOException {
        List<String> lines = Files.readAllLines(Path.of("src/test/resources/challenges", script));
        // Directive lines starting with # are kept out of the console input.
        String out = Host.run(world, lines.stream().filter(l -> !l.startsWith("#")).toArray(String[]::new));
        Pattern expect = Pattern.compile(lines.get(0).substring("# expect: ".length()));
        // Notices to Steve are cut down to their text, and find lets a partial match on any one
        // output line pass.
        assertTrue(out.lines().map(l -> l.replaceFirst("^-> Steve: Notice\\[title=.*?, text=(.*), style=-?\\d\\]$", "$1")).anyMatch(l -> expect.matcher(l).find()), out);
        // Seven is the length of the "# has: " prefix; the rest of the line must appear verbatim
        // in the output.
        for (String line : lines) if (line.startsWith("# has: ")) assertTrue(out.contains(line.substring(7)), line + "\n" + out);
        assertFalse(out.contains("Exception"), out);
    }

    @Test void eventRefusesWhatTheSettingsTheDifficultyAndTheGroundForbid() {
        Host.config(world, "allowHostileMobs", "false");
        Host.config(world, "maxConcurrentChallenges", "1");
        Host.onlyRewards(world, "shift", "{\"name\": \"Shift\", \"actions\": [{\"type\": \"challenge\", \"event\": \"overtime_pay\"}]}");
        // Steve's overtime_pay takes the only concurrent slot, so Alex's block, whose sole reward
        // starts that challenge, is refused; at y 310 bat_maths finds no ground.
        String out = Host.run(world, "/ulb event boss_baby", "/ulb event overtime_pay", "join Alex", "as Alex give ultimate_lucky_blocks:lucky_block",
                "as Alex place 5 64 5", "as Alex use 5 64 5", "as Alex inv", "/ulb leave", "tp 0.5 310 0.5", "/ulb event bat_maths");
        assertTrue(out.contains("text=Set allowHostileMobs=true in this world's server config.") && out.contains("text=Overtime approved!"), out);
        assertTrue(out.contains("-> Alex: Notice[title=Lucky Block, text=Too many active events. Try again shortly.") && out.contains("slot 0: 1 Lucky Block"), out);
        assertTrue(out.contains("text=Needs level ground directly ahead. Lucky block returned."), out);
        // Each config edit lands between runs, so only the next Host.run sees it.
        Host.config(world, "allowHostileMobs", "true");
        Host.config(world, "allowInteractiveChallenges", "false");
        out = Host.run(world, "/ulb event overtime_pay");
        assertTrue(out.contains("text=Set allowInteractiveChallenges=true in this world's server config."), out);
        Host.config(world, "allowInteractiveChallenges", "true");
        assertTrue(Host.run(world, "difficulty peaceful", "/ulb event boss_baby").contains("text=Switch from Peaceful to test this challenge."));
    }

    @Test void leaveRestoresTheWorldAndChooseDrivesOnlyTheRunningSession() {
        // {token} is filled in as the line is read, from the last ulb_temp: id printed so far; the
        // made-up token must change nothing.
        String out = Host.run(world, "/ulb event cash_out_or_cry", "block 2 64 4", "/ulb leave", "block 2 64 4", "block 2 63 4", "entities",
                "/ulb event cash_out_or_cry", "entities", "/ulb choose 123456789abc collect", "/ulb choose {token} collect", "inv");
        assertTrue(out.contains("2 64 4: minecraft:stone_button[face=floor,facing=north]") && out.contains("2 64 4: minecraft:air") && out.contains("2 63 4: minecraft:grass_block"), out);
        // Nothing is listed between these two echoes, so leaving removed the session's entities.
        assertTrue(out.contains("> entities\n> /ulb event"), out);
        // Blanking the placeholder leaves the prefix both choose lines share, so indexOf finds the
        // made-up token's line and the payout must follow it.
        assertTrue(out.indexOf("text=Collected 1 emeralds.") > out.indexOf("> /ulb choose {token}".replace("{token}", "")) && out.contains("slot 0: 1 Emerald"), out);
    }

    /** The client sends both interaction kinds for both hands; the session's cooldown takes one click as one press. */
    @Test void oneClickOnAnEntityControlChoosesOnce() {
        String out = Host.run(world, "/ulb event greedy_goblin", "entities", "interact {zombie}", "entities");
        // Counting the click twice would reach the 39% line.
        assertTrue(out.contains("Next opening: 26% danger") && !out.contains("Next opening: 39%"), out);
    }

    @Test void sessionsEndOnTimeoutStrayingDeathLogoutAndStopAndPutEverythingBack() {
        Host.onlyRewards(world, "maths", "{\"name\": \"Maths\", \"actions\": [{\"type\": \"challenge\", \"event\": \"bat_maths\"}]}");
        // Sessions end in turn by 500 ticks passing, by moving to x 30, by death, by Alex logging
        // out, and by this run stopping with one still active.
        String out = Host.run(world, "/ulb event cash_out_or_cry", "tick 499", "block 2 64 4", "tick", "block 2 64 4",
                "/ulb event cash_out_or_cry", "tp 30 64 0", "tick", "block 2 64 4", "tp 0.5 64 0.5",
                "/ulb event cash_out_or_cry", "kill", "tick", "block 2 64 4", "respawn",
                "join Alex", "as Alex tp 40.5 64 0.5", "as Alex give ultimate_lucky_blocks:lucky_block", "as Alex place 40 64 2", "as Alex use 40 64 2", "as Alex block 40 63 5", "logout Alex", "block 40 63 5",
                "/ulb event chicken_jury", "tp 0.5 64 3.5", "give minecraft:diamond", "store 0 64 5", "/ulb event fishing_for_trouble", "inv", "/ulb leave", "inv", "/ulb event cash_out_or_cry");
        assertTrue(out.contains("> tick 499\n> block 2 64 4\n2 64 4: minecraft:stone_button") && out.contains("> tick\n> block 2 64 4\n2 64 4: minecraft:air\n> /ulb"), out);
        assertTrue(out.contains("> tp 30 64 0\n> tick\n> block 2 64 4\n2 64 4: minecraft:air") && out.contains("text=Challenge ended on death."), out);
        assertTrue(out.contains("-> Alex: Notice[title=Bat Maths") && out.contains("40 63 5: minecraft:glass\n> logout Alex\nAlex left the game\n> block 40 63 5\n40 63 5: minecraft:grass_block"), out);
        assertTrue(out.contains("Temporary Trouble Rod") && out.contains("> /ulb leave\n> inv\nSteve") && out.split("> /ulb leave\n> inv\n")[1].contains("1 Diamond"), out);
        // Only the listing right after that echo counts, not rods named earlier in the output.
        assertFalse(out.split("> /ulb leave\n> inv\n")[1].split("\n> ")[0].contains("Rod"), out);
        // A fresh run finds the button gone, so stopping the host put the last session back.
        assertTrue(Host.run(world, "block 2 64 4").contains("2 64 4: minecraft:air"));
    }
}
