// Stand-in for NeoForge's ModContainer: a loaded mod's id, mod bus and configs.
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

/**
 * The mod bus is kept, but unlike NeoForge's getEventBus there is no way to read it back.
 */
public class ModContainer {
    private final String modId;
    private final IEventBus modBus;

    public ModContainer(String modId, IEventBus modBus) {
        this.modId = modId;
        this.modBus = modBus;
    }

    public String getModId() { return modId; }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        ConfigTracker.INSTANCE.registerConfig(new ModConfig(type, spec, modId));
    }
}
