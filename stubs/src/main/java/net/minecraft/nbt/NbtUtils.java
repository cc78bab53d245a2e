// Stand-in for Minecraft's NbtUtils: block states as {Name, Properties}.
package net.minecraft.nbt;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public final class NbtUtils {
    private NbtUtils() {}

    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", state.getBlock().toString());
        if (!state.getValues().isEmpty()) {
            CompoundTag properties = new CompoundTag();
            state.getValues().forEach((p, v) -> properties.putString(p.name(), EnumProperty.nameOf(v)));
            tag.put("Properties", properties);
        }
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static BlockState readBlockState(HolderGetter<Block> blocks, CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("Name"));
        if (id == null) return Blocks.AIR.defaultBlockState();
        var holder = blocks.get(ResourceKey.create(Registries.BLOCK, id));
        if (holder.isEmpty()) return Blocks.AIR.defaultBlockState();
        BlockState state = holder.get().value().defaultBlockState();
        CompoundTag properties = tag.getCompound("Properties");
        // Only EnumProperty values are restored here; Minecraft also restores boolean and integer
        // properties.
        for (EnumProperty p : state.getValues().keySet().toArray(new EnumProperty[0]))
            if (properties.contains(p.name())) state = state.setValue(p, p.parse(properties.getString(p.name())));
        return state;
    }
}
