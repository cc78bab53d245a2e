/*
 * Defines a single server-to-client notice payload and its wire codec, and hands decoded notices
 * to client code through a static consumer that can be replaced. The server calls send, the
 * registered handler decodes the payload, and the handler forwards it to clientReceiver.
 */
package com.selrinia.network;

import com.selrinia.SelriNia;

import io.netty.buffer.ByteBuf;

import java.util.function.Consumer;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class HudMessages {

    /**
     * Marked volatile so that a receiver installed on one thread is visible to the network
     * handler; the default does nothing with notices.
     */
    public static volatile Consumer<Notice> clientReceiver = notice -> {};

    private HudMessages() {
    }

    public record Notice(String title, String text, int style) implements CustomPacketPayload {
        public static final Type<Notice> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath(SelriNia.MODID, "notice"));

        /**
         * The wire order is title, then text, then style as a variable-length int, and both ends
         * rely on this order.
         */
        public static final StreamCodec<ByteBuf, Notice> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.STRING_UTF8, Notice::title,
                        ByteBufCodecs.STRING_UTF8, Notice::text,
                        ByteBufCodecs.VAR_INT, Notice::style,
                        Notice::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Registered under protocol version "1"; the handler only forwards the payload.
        event.registrar("1").playToClient(
                Notice.TYPE, Notice.CODEC,
                (Notice payload, IPayloadContext context) -> clientReceiver.accept(payload));
    }

    public static void send(ServerPlayer player, String title, String text, int style) {
        // A null player is ignored. Text longer than 512 characters is cut to its first 512, while
        // the title is sent unchanged.
        if (player != null) {
            PacketDistributor.sendToPlayer(player, new Notice(
                    title, text.length() > 512 ? text.substring(0, 512) : text, style));
        }
    }
}
