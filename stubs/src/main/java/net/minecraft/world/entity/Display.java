// Stand-in for Minecraft's display entities: they keep the NBT that load() gives them and return it when saved.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class Display extends Entity {
    private CompoundTag data = new CompoundTag();
    private final String shown;

    protected Display(EntityType<?> type, Level level, String shown) { super(type, level); this.shown = shown; }
    /**
     * Writes back only what load() stored, so a display that was never loaded saves none of
     * Minecraft's display fields.
     */
    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.merge(data); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { data = tag.copy(); }
    @Override public String describe() { return super.describe() + " " + shown + " " + data.get(shown); }

    public static class TextDisplay extends Display { public TextDisplay(EntityType<?> t, Level l) { super(t, l, "text"); } }
    public static class BlockDisplay extends Display { public BlockDisplay(EntityType<?> t, Level l) { super(t, l, "block_state"); } }
    public static class ItemDisplay extends Display { public ItemDisplay(EntityType<?> t, Level l) { super(t, l, "item"); } }
}
