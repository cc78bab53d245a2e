// Stand-in for Minecraft's NumericTag: the immutable number tags' base.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();
    public byte getAsByte() { return getAsNumber().byteValue(); }
    public int getAsInt() { return getAsNumber().intValue(); }
    public long getAsLong() { return getAsNumber().longValue(); }
    public float getAsFloat() { return getAsNumber().floatValue(); }
    public double getAsDouble() { return getAsNumber().doubleValue(); }
    @Override public NumericTag copy() { return this; }
    /**
     * Here NaN equals NaN and -0.0 differs from 0.0, unlike Minecraft's == comparison.
     */
    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber()); }
    @Override public int hashCode() { return getAsNumber().hashCode(); }
}
