// Stand-in for Minecraft's DimensionDataStorage: SavedData cached by name, stored as <dataDir>/<name>.dat = {data: ...}.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * A failed read or write throws UncheckedIOException here, where Minecraft logs a load error and
 * starts with fresh data.
 */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Path dataDir;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Path dataDir, HolderLookup.Provider registries) {
        this.dataDir = dataDir;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            try {
                // Data read here gets no data-fix upgrade, unlike Minecraft's storage.
                CompoundTag root = NbtIo.read(dataDir.resolve(n + ".dat"));
                return root == null ? factory.constructor().get() : factory.deserializer().apply(root.getCompound("data"), registries);
            } catch (IOException e) { throw new UncheckedIOException(e); }
        });
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag root = new CompoundTag();
            root.put("data", data.save(new CompoundTag(), registries));
            try { NbtIo.write(root, dataDir.resolve(name + ".dat")); } catch (IOException e) { throw new UncheckedIOException(e); }
            data.setDirty(false);
        });
    }
}
