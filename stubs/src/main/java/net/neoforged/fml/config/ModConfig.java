// Stand-in for NeoForge's ModConfig: one registered config of a mod.
package net.neoforged.fml.config;

import java.util.Locale;

/**
 * Keeps no loaded data or file path, unlike NeoForge's ModConfig.
 */
public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }

    private final Type type;
    private final IConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, IConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public Type getType() { return type; }
    public IConfigSpec getSpec() { return spec; }
    public String getModId() { return modId; }
    public String getFileName() { return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"; }
}
