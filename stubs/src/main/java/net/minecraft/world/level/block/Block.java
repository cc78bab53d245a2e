// Stand-in for Minecraft's Block (with NeoForge's onDestroyedByPlayer): only what the mod and the host call.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_ALL = 3;
    public static final MapCodec<Block> CODEC = simpleCodec(Block::new);
    private final BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        Map<EnumProperty<?>, Enum<?>> values = new LinkedHashMap<>();
        for (EnumProperty<?> p : properties.stateProperties) values.put(p, p.defaultValue());
        defaultState = new BlockState(this, values);
    }
    public static <B extends Block> MapCodec<B> simpleCodec(Function<BlockBehaviour.Properties, B> factory) { return new MapCodec<>(factory); }
    @Override protected MapCodec<? extends Block> codec() { return CODEC; }
    public final BlockState defaultBlockState() { return defaultState; }
    public String getDescriptionId() { var id = BuiltInRegistries.BLOCK.getKey(this); return "block." + id.getNamespace() + "." + id.getPath(); }
    public Component getName() { return Component.translatable(getDescriptionId()); }
    @Override public Item asItem() { return Item.byBlock(this); }

    /** Removes the block as a player's break does; the host calls it after BreakEvent. */
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        // Skips the playerWillDestroy call that NeoForge makes before removing the block.
        return level.setBlock(pos, fluid.createLegacyBlock(), UPDATE_ALL);
    }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.BLOCK.getKey(this)); }
}
