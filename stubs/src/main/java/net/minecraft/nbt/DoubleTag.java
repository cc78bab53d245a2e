// Stand-in for Minecraft's DoubleTag: only what the mod calls.
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {
    private final double value;
    private DoubleTag(double value) { this.value = value; }
    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }
    @Override public byte getId() { return TAG_DOUBLE; }
    @Override public Number getAsNumber() { return value; }
    @Override public String toString() { return value + "d"; }
}
