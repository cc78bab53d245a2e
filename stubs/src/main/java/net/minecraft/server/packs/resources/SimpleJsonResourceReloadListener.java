// Stand-in for Minecraft's SimpleJsonResourceReloadListener: reads data/<namespace>/<directory>/**.json into a map.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import org.slf4j.LoggerFactory;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private final String directory;

    /**
     * The Gson argument is ignored and files are read with JsonParser, whereas Minecraft parses
     * them through that Gson.
     */
    protected SimpleJsonResourceReloadListener(Gson gson, String directory) { this.directory = directory; }
    protected abstract void apply(Map<ResourceLocation, JsonElement> resources, ResourceManager manager, ProfilerFiller profiler);

    @Override public void reload(ResourceManager manager) {
        Map<ResourceLocation, JsonElement> found = new HashMap<>();
        try {
            for (Path data : manager.dataRoots()) {
                if (!Files.isDirectory(data)) continue;
                try (Stream<Path> namespaces = Files.list(data)) {
                    for (Path ns : namespaces.toList()) {
                        Path dir = ns.resolve(directory);
                        if (!Files.isDirectory(dir)) continue;
                        try (Stream<Path> files = Files.walk(dir)) {
                            for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                                String path = dir.relativize(file).toString().replace('\\', '/');
                                ResourceLocation id = ResourceLocation.tryParse(ns.getFileName().toString().replace("/", "") + ":" + path.substring(0, path.length() - 5));
                                if (id == null) continue;
                                try (Reader reader = Files.newBufferedReader(file)) { found.put(id, JsonParser.parseReader(reader)); }
                                catch (RuntimeException e) { LoggerFactory.getLogger(getClass()).error("Couldn't parse data file {} from {}", id, file, e); }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) { throw new UncheckedIOException(e); }
        // Always hands apply an inactive profiler, where Minecraft passes the reload's own
        // profiler.
        apply(found, manager, ProfilerFiller.INACTIVE);
    }
}
