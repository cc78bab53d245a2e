// Stand-in for Minecraft's DeltaTracker: the mod only receives it.
package net.minecraft.client;

public interface DeltaTracker {}
