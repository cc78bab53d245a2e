// Stand-in for Minecraft's ClientLevel: the mod only compares references.
package net.minecraft.client.multiplayer;

public class ClientLevel {}
