// Stand-in for NeoForge's RegisterGuiLayersEvent: collects layers into the client's layer list.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterGuiLayersEvent extends Event {
    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        Minecraft.getInstance().layers.put(id, layer);
    }
}
