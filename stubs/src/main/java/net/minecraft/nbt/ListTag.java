// Stand-in for Minecraft's ListTag: only what the mod calls; all elements share one tag type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * set and remove are not overridden, so they throw UnsupportedOperationException here, unlike
 * Minecraft's ListTag, which supports both.
 */
public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    @Override public byte getId() { return TAG_LIST; }
    public int getElementType() { return type; }
    @Override public int size() { return list.size(); }
    @Override public Tag get(int i) { return list.get(i); }
    @Override public void add(int i, Tag t) { check(t); list.add(i, t); }

    private void check(Tag t) {
        if (type != 0 && t.getId() != type) throw new UnsupportedOperationException("Mixed list");
        type = t.getId();
    }

    public CompoundTag getCompound(int i) { return i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public String getString(int i) { return i < size() && get(i) instanceof StringTag s ? s.getAsString() : ""; }
    public double getDouble(int i) { return i < size() && get(i) instanceof NumericTag n ? n.getAsDouble() : 0; }

    @Override public ListTag copy() { ListTag c = new ListTag(); for (Tag t : list) c.add(t.copy()); return c; }
    @Override public String toString() { return "[" + String.join(",", list.stream().map(Tag::toString).toList()) + "]"; }
}
