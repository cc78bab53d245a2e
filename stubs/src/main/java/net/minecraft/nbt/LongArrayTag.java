// Stand-in for Minecraft's LongArrayTag: only what the mod calls.
package net.minecraft.nbt;

import java.util.Arrays;

public final class LongArrayTag implements Tag {
    private final long[] data;
    public LongArrayTag(long[] data) { this.data = data; }
    public long[] getAsLongArray() { return data; }
    @Override public byte getId() { return TAG_LONG_ARRAY; }
    @Override public LongArrayTag copy() { return new LongArrayTag(data.clone()); }
    @Override public boolean equals(Object o) { return o instanceof LongArrayTag t && Arrays.equals(t.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[L;");
        for (int i = 0; i < data.length; i++) b.append(i > 0 ? "," : "").append(data[i]).append('L');
        return b.append(']').toString();
    }
}
