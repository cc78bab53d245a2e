// Stand-in for Minecraft's NbtIo: its own uncompressed binary format, exact for every tag type.
package net.minecraft.nbt;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;

public final class NbtIo {
    private NbtIo() {}

    public static void write(CompoundTag tag, Path file) throws IOException {
        if (file.getParent() != null) Files.createDirectories(file.getParent());
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(file)))) { write(tag, out); }
    }

    /** Returns null when the file does not exist. */
    public static CompoundTag read(Path file) throws IOException {
        if (!Files.exists(file)) return null;
        // No root type byte or name is read here; Minecraft's NBT files begin with both.
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) { return (CompoundTag) read(Tag.TAG_COMPOUND, in); }
    }

    /**
     * Strings are an int length plus UTF-16 chars here, not Minecraft's short-length modified
     * UTF-8, so neither side reads the other's files.
     */
    private static void str(String s, DataOutputStream out) throws IOException { out.writeInt(s.length()); out.writeChars(s); }

    private static String str(DataInputStream in) throws IOException {
        char[] c = new char[in.readInt()];
        for (int i = 0; i < c.length; i++) c[i] = in.readChar();
        return new String(c);
    }

    private static void write(Tag tag, DataOutputStream out) throws IOException {
        NumericTag n = tag instanceof NumericTag x ? x : null;
        switch (tag.getId()) {
            case Tag.TAG_BYTE -> out.writeByte(n.getAsByte());
            case Tag.TAG_INT -> out.writeInt(n.getAsInt());
            case Tag.TAG_LONG -> out.writeLong(n.getAsLong());
            case Tag.TAG_FLOAT -> out.writeInt(Float.floatToRawIntBits(n.getAsFloat()));
            case Tag.TAG_DOUBLE -> out.writeLong(Double.doubleToRawLongBits(n.getAsDouble()));
            case Tag.TAG_STRING -> str(tag.getAsString(), out);
            case Tag.TAG_INT_ARRAY -> { int[] a = ((IntArrayTag) tag).getAsIntArray(); out.writeInt(a.length); for (int v : a) out.writeInt(v); }
            case Tag.TAG_LONG_ARRAY -> { long[] a = ((LongArrayTag) tag).getAsLongArray(); out.writeInt(a.length); for (long v : a) out.writeLong(v); }
            case Tag.TAG_LIST -> {
                ListTag l = (ListTag) tag;
                out.writeByte(l.getElementType()); out.writeInt(l.size());
                for (Tag t : l) write(t, out);
            }
            case Tag.TAG_COMPOUND -> {
                CompoundTag c = (CompoundTag) tag;
                for (String k : c.getAllKeys()) { Tag t = c.get(k); out.writeByte(t.getId()); str(k, out); write(t, out); }
                out.writeByte(Tag.TAG_END);
            }
            // Short and byte-array tags have no case and raise IOException here; Minecraft's NbtIo
            // handles both.
            default -> throw new IOException("Unsupported tag " + tag.getId());
        }
    }

    private static Tag read(int id, DataInputStream in) throws IOException {
        return switch (id) {
            case Tag.TAG_BYTE -> ByteTag.valueOf(in.readByte());
            case Tag.TAG_INT -> IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG -> LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT -> FloatTag.valueOf(Float.intBitsToFloat(in.readInt()));
            case Tag.TAG_DOUBLE -> DoubleTag.valueOf(Double.longBitsToDouble(in.readLong()));
            case Tag.TAG_STRING -> StringTag.valueOf(str(in));
            case Tag.TAG_INT_ARRAY -> { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); yield new IntArrayTag(a); }
            case Tag.TAG_LONG_ARRAY -> { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); yield new LongArrayTag(a); }
            case Tag.TAG_LIST -> {
                ListTag l = new ListTag();
                int type = in.readByte(), n = in.readInt();
                for (int i = 0; i < n; i++) l.add(read(type, in));
                yield l;
            }
            case Tag.TAG_COMPOUND -> {
                CompoundTag c = new CompoundTag();
                for (int t; (t = in.readByte()) != Tag.TAG_END; ) { String k = str(in); c.put(k, read(t, in)); }
                yield c;
            }
            default -> throw new IOException("Unsupported tag " + id);
        };
    }
}
