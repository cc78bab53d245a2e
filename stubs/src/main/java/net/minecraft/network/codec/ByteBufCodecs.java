// Stand-in for Minecraft's ByteBufCodecs: only what the mod calls (var-int and length-prefixed UTF-8).
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public final class ByteBufCodecs {
    private ByteBufCodecs() {}

    public static final StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        public Integer decode(ByteBuf buf) {
            int v = 0, shift = 0;
            byte b;
            // No five-byte cap here; Minecraft's VarInt reader throws on longer input.
            do { b = buf.readByte(); v |= (b & 0x7F) << shift; shift += 7; } while ((b & 0x80) != 0);
            return v;
        }

        public void encode(ByteBuf buf, Integer value) {
            int v = value;
            while ((v & ~0x7F) != 0) { buf.writeByte((v & 0x7F) | 0x80); v >>>= 7; }
            buf.writeByte(v);
        }
    };

    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        public String decode(ByteBuf buf) {
            // No length cap here; Minecraft's STRING_UTF8 rejects strings over 32767 characters.
            byte[] bytes = new byte[VAR_INT.decode(buf)];
            buf.readBytes(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }

        public void encode(ByteBuf buf, String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            VAR_INT.encode(buf, bytes.length);
            buf.writeBytes(bytes);
        }
    };
}
