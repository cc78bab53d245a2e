/*
 * Turns a player's vanilla story advancements into a stage from 0 to 4. When the progression
 * setting is off, every player gets the top stage.
 */
package com.selrinia.challenge;

import com.selrinia.Config;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class Balance {
    private Balance() {}

    /**
     * Looks up the path in the minecraft namespace. An advancement the server does not have counts
     * as not completed, so it never throws.
     */
    private static boolean completed(ServerPlayer player, String path) {
        AdvancementHolder advancement = player.server.getAdvancements()
                .get(ResourceLocation.withDefaultNamespace(path));
        return advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone();
    }

    /**
     * Checks the latest milestone first, so the first match wins. For example, a player who has
     * mined diamonds but never entered the Nether gets 2, even if smelt_iron is also done.
     */
    public static int stage(ServerPlayer player) {
        if (!Config.PROGRESSION.get()) return 4;
        if (completed(player, "story/enter_the_end")) return 4;
        if (completed(player, "story/enter_the_nether")) return 3;
        if (completed(player, "story/mine_diamond")) return 2;
        if (completed(player, "story/smelt_iron")) return 1;
        return 0;
    }
}
