// Stand-in for Minecraft's GameRules: only keepInventory.
package net.minecraft.world.level;

public final class GameRules {
    public static final Key<BooleanValue> RULE_KEEPINVENTORY = new Key<>("keepInventory");
    public boolean keepInventory;

    public record Key<T>(String id) {}
    public static final class BooleanValue {}
    /**
     * Any key gives keepInventory, unlike Minecraft.
     */
    public boolean getBoolean(Key<BooleanValue> key) { return keepInventory; }
}
