/*
 * Immutable data for one reward: selection weight, quality, minimum stage, pool tags and the
 * actions it runs.
 */
package com.selrinia.reward;

import com.selrinia.Config;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public record RewardDefinition(
        ResourceLocation id,
        String name,
        double weight,
        int quality,
        boolean destructive,
        int minStage,
        List<String> pools,
        List<RewardAction> actions
) {
    /**
     * Both lists become unmodifiable copies, so later edits to the caller's lists do not reach the
     * record; List.copyOf also rejects null elements.
     */
    public RewardDefinition { actions = List.copyOf(actions); pools = List.copyOf(pools); }

    /**
     * A reward is usable only if the destructive switch permits it and every one of its actions is
     * allowed.
     */
    public boolean allowed() {
        return (!destructive || Config.DESTRUCTIVE.get())
                && actions.stream().allMatch(RewardAction::allowed);
    }
}
