// Stand-in for Minecraft's client: Steve's client state, the GUI layers, and the console's `screen` print.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final Window window = new Window();
    public ClientLevel level;
    public Player player;
    public final Options options = new Options();
    public final Font font = new Font();
    /** Host: GUI layers in registration order (RegisterGuiLayersEvent adds to it). */
    public final Map<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    /** Host: Steve joins or respawns (new level, his player), or the server stops (null, null). */
    public void setLevel(ClientLevel level, Player player) {
        this.level = level;
        this.player = player;
        if (level == null) ServerBossEvent.forgetAll();
    }

    /** Host: the console verb `screen`. */
    public void printScreen(PrintStream out) {
        out.println("screen:");
        GuiGraphics g = new GuiGraphics(out);
        DeltaTracker delta = new DeltaTracker() {};
        layers.forEach((id, layer) -> {
            out.println("layer " + id);
            layer.render(g, delta);
        });
        if (player == null) return;
        for (ServerBossEvent bar : ServerBossEvent.seenBy(player.getUUID()))
            out.println(String.format(Locale.ROOT, "bossbar \"%s\" %.2f %s %s",
                    bar.getName().getString(), bar.getProgress(), bar.getColor(), bar.getOverlay()));
    }
}
