// Stand-in for Minecraft's PlayerAdvancements: the set of advancements a player has completed.
package net.minecraft.server;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;

public final class PlayerAdvancements {
    private final Set<ResourceLocation> done = new LinkedHashSet<>();
    public Set<ResourceLocation> done() { return done; }
    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) { return new AdvancementProgress(done.contains(advancement.id())); }
}
