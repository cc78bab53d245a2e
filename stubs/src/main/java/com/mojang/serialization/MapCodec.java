// Stand-in for DataFixerUpper's MapCodec: the mod only registers and returns block codecs, so it just holds a factory.
package com.mojang.serialization;

import java.util.function.Function;

public final class MapCodec<A> {
    private final Function<?, A> factory;
    public MapCodec(Function<?, A> factory) { this.factory = factory; }
    public Function<?, A> factory() { return factory; }
}
