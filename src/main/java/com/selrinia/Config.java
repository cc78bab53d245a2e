/*
 * Builds one server-side NeoForge config spec whose handles the rest of the mod reads at runtime.
 * Every value is defined on the shared builder in declaration order, and SPEC is built last from
 * that builder, so it contains every value declared above it. SelriNia registers SPEC as a SERVER
 * config. The values can only be read once that config has loaded.
 */
package com.selrinia;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {
    /**
     * Shared builder that every define call below appends to. Static fields initialize in textual
     * order, so a value declared after SPEC would be left out of the built spec.
     */
    private static final ModConfigSpec.Builder B = new ModConfigSpec.Builder();
    public static final ModConfigSpec.BooleanValue DESTRUCTIVE = B.comment(
            "Allow explosions and potentially terrain-damaging entities. Disabled by default.",
            "Unknown/modded entities require this switch because their behavior cannot be predicted."
    ).define("allowDestructiveEvents", false);
    public static final ModConfigSpec.BooleanValue HOSTILE = B
            .comment("Allow entity rewards whose registered category is MONSTER.")
            .define("allowHostileMobs", true);
    public static final ModConfigSpec.BooleanValue ANNOUNCE = B
            .comment("Show reward names and contents in animated top-right notifications, never global chat.")
            .define("showEventNames", true);
    /**
     * Only the global part of the luck total. For example, baseLuck 30 plus the Super Lucky
     * block's 100 from LuckyBlock.luck gives 130, which the described clamp brings back to 100.
     */
    public static final ModConfigSpec.IntValue BASE_LUCK = B
            .comment("Global luck bias. Adds to block tier luck; the total is clamped to -100..100.")
            .defineInRange("baseLuck", 0, -100, 100);
    public static final ModConfigSpec.IntValue MAX_ENTITIES = B
            .comment("Maximum spawned mobs per opening, across all actions.")
            .defineInRange("maxEntitiesPerOpening", 8, 1, 32);
    public static final ModConfigSpec.IntValue MAX_ITEMS = B
            .comment("Maximum individual reward items per opening, across all actions.")
            .defineInRange("maxItemsPerOpening", 256, 1, 1024);
    public static final ModConfigSpec.DoubleValue MAX_EXPLOSION = B
            .comment("Maximum explosion strength. Still requires allowDestructiveEvents.")
            .defineInRange("maxExplosionStrength", 3.0, 0.1, 6.0);
    public static final ModConfigSpec.BooleanValue CHALLENGES = B
            .comment("Enable interactive timed challenges and temporary structures.")
            .define("allowInteractiveChallenges", true);
    public static final ModConfigSpec.IntValue MAX_CHALLENGES = B
            .comment("Maximum concurrent player-owned challenges; each has at most 128 entities and 2200 blocks.")
            .defineInRange("maxConcurrentChallenges", 8, 1, 32);
    public static final ModConfigSpec.BooleanValue PROGRESSION = B
            .comment("Gate rare rewards using vanilla iron/diamond/Nether/End advancement milestones.")
            .define("progressionAwareRewards", true);
    /**
     * Must stay the last builder call, because build() captures only the values defined before it.
     */
    public static final ModConfigSpec SPEC = B.build();
    /**
     * Holds static handles only and is never instantiated.
     */
    private Config() {}
}
