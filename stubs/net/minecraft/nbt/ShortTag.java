// Stand-in for Minecraft's ShortTag (not the real class): one short value.
package net.minecraft.nbt;

public final class ShortTag extends NumericTag {
    private final short value;

    private ShortTag(short value) { this.value = value; }

    public static ShortTag valueOf(short value) { return new ShortTag(value); }

    @Override public Number getAsNumber() { return value; }

    @Override public byte getId() { return TAG_SHORT; }
}
