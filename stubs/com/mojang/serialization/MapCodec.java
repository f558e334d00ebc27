// Stand-in for Mojang DataFixerUpper's MapCodec (not the real class): only a block's codec() handle; nothing is serialized through it here.
package com.mojang.serialization;

import java.util.function.Supplier;

public abstract class MapCodec<A> {
    /** Host: the value this codec stands for (a block built from its properties). */
    public abstract A value();

    public static <A> MapCodec<A> unit(A value) { return unit(() -> value); }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override public A value() { return value.get(); }
        };
    }
}
