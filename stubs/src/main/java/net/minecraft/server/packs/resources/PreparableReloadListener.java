// Stand-in for Minecraft's PreparableReloadListener: reads the data packs again.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
