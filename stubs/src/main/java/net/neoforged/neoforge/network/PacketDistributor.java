// Stand-in for NeoForge's PacketDistributor: encodes and decodes the payload, prints it, and hands it to Steve's client.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    @SuppressWarnings("unchecked")
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        var reg = (PayloadRegistrar.Registered<CustomPacketPayload>) PayloadRegistrar.REGISTERED.get(payload.type());
        if (reg == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        ByteBuf buf = Unpooled.buffer();
        reg.codec().encode(buf, payload);
        CustomPacketPayload received = reg.codec().decode(buf);
        System.out.println("-> " + player.getName().getString() + ": " + received);
        Player client = Minecraft.getInstance().player;
        if (client != null && client.getUUID().equals(player.getUUID())) reg.handler().handle(received, () -> client);
    }
}
