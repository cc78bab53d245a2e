// Stand-in for Minecraft's CompoundTag: only what the mod calls. Absent keys read as 0, "" or empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }
    /**
     * Unlike Minecraft's CompoundTag, which throws IllegalArgumentException on a null tag, this
     * stub stores the null.
     */
    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public Tag get(String key) { return tags.get(key); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public void remove(String key) { tags.remove(key); }
    public boolean isEmpty() { return tags.isEmpty(); }

    public void putBoolean(String key, boolean v) { put(key, ByteTag.valueOf(v)); }
    public void putByte(String key, byte v) { put(key, ByteTag.valueOf(v)); }
    public void putInt(String key, int v) { put(key, IntTag.valueOf(v)); }
    public void putLong(String key, long v) { put(key, LongTag.valueOf(v)); }
    public void putFloat(String key, float v) { put(key, FloatTag.valueOf(v)); }
    public void putDouble(String key, double v) { put(key, DoubleTag.valueOf(v)); }
    public void putString(String key, String v) { put(key, StringTag.valueOf(v)); }
    public void putIntArray(String key, int[] v) { put(key, new IntArrayTag(v)); }
    public void putLongArray(String key, long[] v) { put(key, new LongArrayTag(v)); }
    public void putUUID(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        putIntArray(key, new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    private NumericTag num(String key) { return tags.get(key) instanceof NumericTag n ? n : ByteTag.valueOf((byte) 0); }
    public boolean getBoolean(String key) { return num(key).getAsByte() != 0; }
    public byte getByte(String key) { return num(key).getAsByte(); }
    public int getInt(String key) { return num(key).getAsInt(); }
    public long getLong(String key) { return num(key).getAsLong(); }
    public float getFloat(String key) { return num(key).getAsFloat(); }
    public double getDouble(String key) { return num(key).getAsDouble(); }
    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }
    public int[] getIntArray(String key) { return tags.get(key) instanceof IntArrayTag t ? t.getAsIntArray() : new int[0]; }
    public long[] getLongArray(String key) { return tags.get(key) instanceof LongArrayTag t ? t.getAsLongArray() : new long[0]; }
    public boolean hasUUID(String key) { return getIntArray(key).length == 4; }
    public UUID getUUID(String key) {
        int[] a = getIntArray(key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag getList(String key, int elementType) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == elementType) ? l : new ListTag();
    }

    public CompoundTag merge(CompoundTag other) {
        other.tags.forEach((k, v) -> {
            if (v instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine) mine.merge(c);
            else put(k, v.copy());
        });
        return this;
    }

    @Override public CompoundTag copy() { CompoundTag c = new CompoundTag(); tags.forEach((k, v) -> c.put(k, v.copy())); return c; }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k.matches("[A-Za-z0-9._+-]+") ? k : StringTag.quote(k)).append(':').append(v));
        return b.append('}').toString();
    }
}
