// Stand-in for Minecraft's ParticleOptions: a named particle; the host draws nothing.
package net.minecraft.core.particles;

public record ParticleOptions(String name) {}
