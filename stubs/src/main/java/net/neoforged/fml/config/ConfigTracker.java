// Stand-in for NeoForge's ConfigTracker: keeps the registered configs and loads them from TOML files.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loading posts no ModConfigEvent and sets no watch on the files. NeoForge sends loading events to
 * the mod's bus and reloads files that are edited while the game runs.
 */
public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();
    private static final Logger LOG = LoggerFactory.getLogger(ConfigTracker.class);
    private final List<ModConfig> configs = new ArrayList<>();

    public void registerConfig(ModConfig config) { configs.add(config); }

    public void loadConfigs(ModConfig.Type type, Path dir) {
        for (ModConfig config : configs) {
            if (config.getType() != type) continue;
            Path file = dir.resolve(config.getFileName());
            try {
                Files.createDirectories(dir);
                try (CommentedFileConfig cfg = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build()) {
                    if (Files.exists(file)) {
                        try {
                            cfg.load();
                        } catch (ParsingException e) {
                            LOG.warn("Config file {} could not be read ({}); moved to .bak and written with defaults", file, e.getMessage());
                            Files.move(file, file.resolveSibling(file.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
                            cfg.clear();
                        }
                    }
                    if (config.getSpec().load(cfg) || !Files.exists(file)) cfg.save();
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public void unloadConfigs(ModConfig.Type type) {
        for (ModConfig config : configs) if (config.getType() == type) config.getSpec().unload();
    }
}
