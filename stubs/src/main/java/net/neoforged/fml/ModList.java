// Stand-in for FML's ModList: the ids of the mods the loader found.
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> ids = new LinkedHashSet<>(Set.of("minecraft", "neoforge"));
    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String modId) { return ids.contains(modId); }
    public Set<String> ids() { return ids; }
}
