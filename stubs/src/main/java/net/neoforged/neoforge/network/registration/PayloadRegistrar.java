// Stand-in for NeoForge's PayloadRegistrar: only what the mod calls; keeps each payload type's codec and client handler.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /** Host: the registered payload types, read by PacketDistributor. */
    public record Registered<T>(StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {}

    public static final Map<CustomPacketPayload.Type<?>, Registered<?>> REGISTERED = new HashMap<>();

    public PayloadRegistrar(String version) {}

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        REGISTERED.put(type, new Registered<>(codec, handler));
        return this;
    }
}
