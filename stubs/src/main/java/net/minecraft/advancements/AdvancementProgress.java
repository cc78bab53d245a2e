// Stand-in for Minecraft's AdvancementProgress: done or not.
package net.minecraft.advancements;

public record AdvancementProgress(boolean isDone) {}
