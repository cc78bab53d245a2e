// Stand-in for Minecraft's StreamCodec: only what the mod calls.
package net.minecraft.network.codec;

import java.util.function.Function;

public interface StreamCodec<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    @FunctionalInterface
    interface Function3<A, B, C, R> { R apply(A a, B b, C c); }

    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            Function3<T1, T2, T3, C> make) {
        return new StreamCodec<>() {
            public C decode(B buf) { return make.apply(c1.decode(buf), c2.decode(buf), c3.decode(buf)); }

            public void encode(B buf, C v) { c1.encode(buf, g1.apply(v)); c2.encode(buf, g2.apply(v)); c3.encode(buf, g3.apply(v)); }
        };
    }
}
