// Stand-in for DataFixerUpper's MapCodec: the mod only registers and returns block codecs, which encode nothing here.
package com.mojang.serialization;

import java.util.function.Function;

public final class MapCodec<A> {
    public MapCodec(Function<?, A> factory) {}
}
