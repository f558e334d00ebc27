// Stand-in for Minecraft's DataComponentType (not the real class): a typed key for ItemStack data, with how it is saved and sent.
package net.minecraft.core.component;

import java.util.function.Function;

import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class DataComponentType<T> {
    private final Function<T, Tag> toTag;
    private final Function<Tag, T> fromTag;
    private final StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

    private DataComponentType(Function<T, Tag> toTag, Function<Tag, T> fromTag, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        this.toTag = toTag;
        this.fromTag = fromTag;
        this.streamCodec = streamCodec;
    }

    public static <T> Builder<T> builder() { return new Builder<>(); }

    /** Host: the NBT form of value (null for a transient component). */
    public Tag save(T value) { return toTag == null ? null : toTag.apply(value); }

    /** Host: the value read back from its NBT form. */
    public T load(Tag tag) { return fromTag == null ? null : fromTag.apply(tag); }

    public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() { return streamCodec; }

    @Override public String toString() {
        Object id = net.minecraft.core.registries.BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this);
        return id == null ? "unregistered component" : id.toString();
    }

    public static final class Builder<T> {
        private Function<T, Tag> toTag;
        private Function<Tag, T> fromTag;
        private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

        /** Host form of persistent(Codec): how the value becomes NBT and back. */
        public Builder<T> persistent(Function<T, Tag> toTag, Function<Tag, T> fromTag) {
            this.toTag = toTag;
            this.fromTag = fromTag;
            return this;
        }

        public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
            this.streamCodec = codec;
            return this;
        }

        public DataComponentType<T> build() { return new DataComponentType<>(toTag, fromTag, streamCodec); }
    }
}
