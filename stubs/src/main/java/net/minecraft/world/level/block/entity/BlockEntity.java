// Stand-in for Minecraft's BlockEntity: NeoForge persistent data, made and removed with its block.
package net.minecraft.world.level.block.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;

public class BlockEntity {
    private final CompoundTag persistentData = new CompoundTag();

    public CompoundTag getPersistentData() { return persistentData; }
    public Packet<?> getUpdatePacket() { return null; }
    public void setChanged() {}
}
