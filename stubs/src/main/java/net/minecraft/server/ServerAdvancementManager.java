// Stand-in for Minecraft's ServerAdvancementManager: the vanilla story advancements the mod names.
package net.minecraft.server;

import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public final class ServerAdvancementManager {
    private static final Set<String> KNOWN = Set.of("story/smelt_iron", "story/mine_diamond", "story/enter_the_nether", "story/enter_the_end");
    /**
     * Only these four ids resolve; Minecraft loads every advancement.
     */
    public AdvancementHolder get(ResourceLocation id) { return id.getNamespace().equals("minecraft") && KNOWN.contains(id.getPath()) ? new AdvancementHolder(id) : null; }
}
