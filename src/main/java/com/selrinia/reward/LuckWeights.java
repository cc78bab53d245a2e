/*
 * Weighted-choice arithmetic with no game state: adjusted scales a base weight by luck and
 * quality, and select maps a roll supplied by the caller onto an index.
 */
package com.selrinia.reward;

/** Pure weighted-selection mathematics. */
public final class LuckWeights {
    private LuckWeights() {}

    /** Bidirectional multiplier: max luck boosts good and
     *  decisively suppresses bad; crushing luck does the inverse. */
    public static double adjusted(double baseWeight, int quality, int luck) {
        if (!Double.isFinite(baseWeight) || baseWeight <= 0.0 || baseWeight > 10_000.0) {
            throw new IllegalArgumentException("weight must be finite and in (0, 10000]");
        }
        if (quality < -100 || quality > 100) throw new IllegalArgumentException("quality out of range");
        int boundedLuck = Math.max(-100, Math.min(100, luck));
        // The multiplier is 32 raised to luck × quality / 10000, with luck clamped to ±100. Luck
        // 100 with quality 50 gives about 5.66×, and luck -100 gives about 0.177×.
        return baseWeight * Math.pow(32.0, boundedLuck * quality / 10_000.0);
    }

    /** @param unitRoll a pre-supplied roll in [0, 1). */
    public static int select(double[] weights, double unitRoll) {
        if (!Double.isFinite(unitRoll) || unitRoll < 0.0 || unitRoll >= 1.0) {
            throw new IllegalArgumentException("roll must be in [0, 1)");
        }
        double total = 0.0;
        for (double weight : weights) {
            if (!Double.isFinite(weight) || weight <= 0.0) throw new IllegalArgumentException("invalid weight");
            total += weight;
        }
        if (!Double.isFinite(total)) throw new IllegalArgumentException("weight total overflow");
        // An empty array passes validation with a total of 0 and returns -1.
        if (weights.length == 0) return -1;

        // Walks the cumulative weights: for weights {1, 3} and roll 0.5, remaining starts at 2,
        // drops to 1 and then to -2, so index 1 is chosen.
        double remaining = unitRoll * total;
        for (int i = 0; i < weights.length; i++) {
            remaining -= weights[i];
            if (remaining < 0.0) return i;
        }
        // Reached only when floating-point rounding leaves remaining at or above zero after the
        // last weight.
        return weights.length - 1;
    }
}
