/*
 * Checks the notice layer, which the console's screen command prints as fill and text draw calls,
 * by reading screen listings out of the captured output after wait commands. Cards are checked
 * while sliding, once settled, after expiry, when wrapped and after a restart.
 */
package com.selrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HudTest {
    @TempDir Path world;

    /** The n-th `screen` listing in the output. */
    private static String screen(String out, int n) {
        // Index n of the split is the text after the n-th screen echo, cut at the next echo or at
        // a line beginning Stopped.
        return out.split("> screen\n")[n].split("\n(> |Stopped)")[0];
    }

    @Test void noticesStackAsCardsThatWrapReplaceSlideAndExpire() {
        String out = Host.run(world, "/ulb reward experience", "/ulb reward diamonds", "/ulb reward restore", "screen", "/ulb reward x",
                "wait 300", "screen", "wait 6900", "screen", "/ulb reward " + "word ".repeat(100), "wait 300", "screen");
        String sliding = screen(out, 1), settled = screen(out, 2), wrapped = screen(out, 4);
        // While still sliding in, the Diamonds text sits at some x from 200 to 999 rather than at
        // its settled place.
        assertTrue(sliding.matches("(?s).*\ntext (2[0-9][0-9]|[3-9][0-9][0-9]),92 #FFFFD36A \"Diamonds\".*"), sliding);
        assertTrue(settled.startsWith("screen:\nlayer ultimate_lucky_blocks:notices\nfill 189,42 417,79 #ED171326\nfill 189,42 192,79 #FFFFD36A\n"), settled);
        // With a fourth card shown, Experience is no longer drawn, and the unknown reward's card
        // is titled Reward test in red.
        assertFalse(settled.contains("Experience") || !settled.contains("text 199,135 #FFFF7F7F \"Reward test\""), settled);
        assertTrue(settled.matches("(?s).*\nfill 192,163 40\\d,165 #FFFF7F7F.*"), settled);
        // After the long wait every card has expired, leaving only the layer header.
        assertEquals("screen:\nlayer ultimate_lucky_blocks:notices", screen(out, 3).strip());
        // Counts the body-coloured text lines: the hundred-word message wraps into eight.
        assertEquals(8, wrapped.split("#FFF3EFFC \"").length - 1, wrapped);
        assertTrue(wrapped.contains("text 199,63 #FFF3EFFC \"Unknown or disabled reward: word\"\ntext 199,73 #FFF3EFFC \"word word word"), wrapped);
    }

    @Test void simonSaysShowsTheCentredInstructionUntilCleared() {
        String out = Host.run(world, "/ulb event simon_says", "screen", "/ulb leave", "screen", "/ulb event simon_says", "wait 4100", "screen");
        assertTrue(screen(out, 1).matches("(?s).*text \\d+,67 #FFFFE9A8 \".*\\.\" scale 2\\.2 shadow.*"), out);
        assertFalse(screen(out, 2).contains("scale 2.2") || screen(out, 3).contains("scale 2.2"), out);
    }

    @Test void cardsAreDroppedWhenTheWorldChanges() {
        Host.run(world, "/ulb reward experience");
        String out = Host.run(world, "screen");
        // The card from the earlier run is not carried into this new start.
        assertEquals("screen:\nlayer ultimate_lucky_blocks:notices", screen(out, 1).strip());
    }
}
