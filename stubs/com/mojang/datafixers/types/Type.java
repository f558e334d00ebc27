// Stand-in for DataFixerUpper's Type (not the real class): only named by BlockEntityType.Builder.build.
package com.mojang.datafixers.types;

public abstract class Type<A> {}
