// Stand-in for NeoForge's IPayloadContext: only the receiving player.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();
}
