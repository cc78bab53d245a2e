// Stand-in for Minecraft's ClientboundLevelParticlesPacket: the client is told to show particles.
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.phys.Vec3;

public record ClientboundLevelParticlesPacket(ParticleOptions particle, Vec3 pos, int count) implements Packet<Object> {}
