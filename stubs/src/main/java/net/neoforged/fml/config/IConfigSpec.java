// Stand-in for NeoForge's IConfigSpec: what ConfigTracker needs to fill a spec from its file.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec {
    /** Reads the values from the file's contents, putting defaults back in it where needed; true if it must be written. */
    boolean load(CommentedConfig config);

    void unload();
}
