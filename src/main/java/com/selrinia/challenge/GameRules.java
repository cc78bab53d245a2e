/*
 * Static helpers for event maths, free of game state: rotating offsets into a facing-relative
 * scene, animation easing for slides and the wheel, and scoring and odds for the mini-games.
 */
package com.selrinia.challenge;

/** Pure event rules without Minecraft dependencies. */
public final class GameRules {
    private GameRules() {}
    /**
     * With forward (0,1), sceneX gives -x and sceneZ gives -z.
     */
    public static double sceneX(int forwardX, int forwardZ, double x, double z) { return -forwardZ * x - forwardX * z; }
    public static double sceneZ(int forwardX, int forwardZ, double x, double z) { return forwardX * x - forwardZ * z; }
    public static double slideOffset(double ageMillis, double expiredMillis) {
        double enter = Math.max(0.0D, Math.min(1.0D, ageMillis / 240.0D));
        double leave = Math.max(0.0D, Math.min(1.0D, expiredMillis / 300.0D));
        // Gives 1 at age 0, falls to 0 by 240 ms, then rises back to 1 over 300 ms after expiry.
        return Math.pow(1.0D - enter, 3.0D) + leave * leave * leave;
    }

    /** Forward wheel travel for the given number of full turns, ending on the given slot. */
    public static double wheelTravel(int slot, int turns) {
        if (slot < 0 || slot > 7 || turns < 1) throw new IllegalArgumentException("invalid wheel stop");
        // Slot 0 adds π/2 and slot 2 adds 0. Slot 3 wraps to 7π/4. So 3 turns ending on slot 2
        // give 6π.
        return turns * Math.PI * 2.0D + (Math.PI / 2.0D - slot * Math.PI / 4.0D + Math.PI * 2.0D) % (Math.PI * 2.0D);
    }

    public static double wheelAngle(double travel, double progress) {
        double t = Math.max(0.0D, Math.min(1.0D, progress));
        // Cubic ease-out: it decelerates and reaches the full travel at progress 1.
        return travel * (1.0D - Math.pow(1.0D - t, 3.0D));
    }
    public static int batReward(int actual, int guess) { int error = Math.abs(actual - guess); return error == 0 ? 6 : error <= 3 ? 3 : error <= 10 ? 1 : 0; }
    /**
     * Rises 0.10 per round from 0.15 and hits the 0.85 cap at 7 rounds.
     */
    public static double bustChance(int completedRounds) { return Math.min(0.85D, 0.15D + 0.10D * Math.max(0, completedRounds)); }
    /**
     * Pays 1, 2, 4, 8, then 16 from four rounds upward.
     */
    public static int gamblePayout(int successfulRounds) { return 1 << Math.min(4, Math.max(0, successfulRounds)); }
    public static int losingDoor(int prize, int picked) {
        // When the prize and the pick are the same door, this returns the lowest other index.
        for (int i = 0; i < 3; i++) if (i != prize && i != picked) return i;
        throw new IllegalArgumentException("invalid doors");
    }
    public static int switchDoor(int picked, int revealed) {
        for (int i = 0; i < 3; i++) if (i != picked && i != revealed) return i;
        throw new IllegalArgumentException("invalid doors");
    }
    public static boolean simonPass(boolean says, boolean performed) { return says == performed; }
    public static int cappedTax(int available) { return Math.min(8, Math.max(0, available)); }
}
