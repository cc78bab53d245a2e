// Stand-in for Minecraft's server-side connection: packets sent to the player are kept for the console verb `packets`.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

public final class ServerGamePacketListenerImpl {
    public final List<Packet<?>> sent = new ArrayList<>();
    public void send(Packet<?> packet) { sent.add(packet); }
}
