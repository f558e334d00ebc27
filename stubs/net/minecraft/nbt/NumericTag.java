// Stand-in for Minecraft's NumericTag (not the real class): one number of any NBT width.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    public int getAsInt() { return getAsNumber().intValue(); }

    public long getAsLong() { return getAsNumber().longValue(); }

    public byte getAsByte() { return getAsNumber().byteValue(); }

    public short getAsShort() { return getAsNumber().shortValue(); }

    public float getAsFloat() { return getAsNumber().floatValue(); }

    public double getAsDouble() { return getAsNumber().doubleValue(); }

    /**
     * Gives the bare number, "5" for a byte of 5, where Minecraft's numeric tags add a type suffix
     * ("5b").
     */
    @Override public String getAsString() { return getAsNumber().toString(); }

    @Override public Tag copy() { return this; }

    @Override public boolean equals(Object o) {
        return o instanceof NumericTag n && n.getId() == getId() && n.getAsNumber().equals(getAsNumber());
    }

    @Override public int hashCode() { return getAsNumber().hashCode(); }

    @Override public String toString() { return getAsString(); }
}
