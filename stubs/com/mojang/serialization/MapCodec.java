// Stand-in for Mojang DataFixerUpper's MapCodec (not the real class): only a block's codec() handle; nothing is serialized through it here.
package com.mojang.serialization;

public abstract class MapCodec<A> {
}
