// Stand-in for Minecraft's DataFixTypes: the host applies no data fixing.
package net.minecraft.util.datafix;

public enum DataFixTypes { LEVEL }
