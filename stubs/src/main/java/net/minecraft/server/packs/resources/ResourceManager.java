// Stand-in for Minecraft's ResourceManager: the data/ folders of each mod on the class path, then each world data pack.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class ResourceManager {
    private final List<Path> dataRoots = new ArrayList<>();

    public ResourceManager(Path worldDir) {
        try {
            for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                Path toml = url.getProtocol().equals("jar") ? jar(url) : Path.of(url.toURI());
                dataRoots.add(toml.getParent().getParent().resolve("data"));
            }
            Path packs = worldDir.resolve("datapacks");
            if (Files.isDirectory(packs)) try (Stream<Path> list = Files.list(packs)) { list.sorted().forEach(p -> dataRoots.add(p.resolve("data"))); }
        } catch (IOException e) { throw new UncheckedIOException(e);
        } catch (URISyntaxException e) { throw new IllegalStateException(e); }
    }
    private static Path jar(URL url) throws IOException, URISyntaxException {
        FileSystem fs;
        try { fs = FileSystems.newFileSystem(url.toURI(), Map.of()); } catch (FileSystemAlreadyExistsException e) { fs = FileSystems.getFileSystem(url.toURI()); }
        return fs.getPath("META-INF/neoforge.mods.toml");
    }
    /** The data roots in load order: a later file with the same id replaces an earlier one. */
    public List<Path> dataRoots() { return dataRoots; }
}
