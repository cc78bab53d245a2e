// Stand-in for Minecraft's BlockState: a block and its property values; equal when both are.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * In Minecraft, setValue hands back a shared state, so equal states are the same object. Here
 * setValue builds a new copy on every call, even for an unchanged value, so states must be
 * compared with equals, not ==. The fluid state comes only from the block's water flag, never from
 * the state's own values.
 */
public final class BlockState {
    private final Block block;
    private final Map<EnumProperty<?>, Enum<?>> values;

    public BlockState(Block block, Map<EnumProperty<?>, Enum<?>> values) { this.block = block; this.values = values; }
    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean isAir() { return block.properties().air; }
    public boolean hasProperty(EnumProperty<?> property) { return values.containsKey(property); }
    public Map<EnumProperty<?>, Enum<?>> getValues() { return values; }
    public <T extends Enum<T>> T getValue(EnumProperty<T> property) { return property.type().cast(values.get(property)); }
    public <T extends Enum<T>, V extends T> BlockState setValue(EnumProperty<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property.name() + " as it does not exist in " + block);
        Map<EnumProperty<?>, Enum<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }
    public boolean isSolidRender(Level level, BlockPos pos) { return block.properties().solid; }
    public float getDestroySpeed(Level level, BlockPos pos) { return block.properties().destroyTime; }
    public boolean canBeReplaced() { return block.properties().replaceable; }
    public FluidState getFluidState() { return block.properties().water ? FluidState.WATER : FluidState.EMPTY; }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit); }
    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) { return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit); }
    public void attack(Level level, BlockPos pos, Player player) { block.attack(this, level, pos, player); }
    public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { block.onPlace(this, level, pos, old, moved); }
    public void tick(net.minecraft.server.level.ServerLevel level, BlockPos pos, net.minecraft.util.RandomSource random) { block.tick(this, level, pos, random); }

    @Override public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return Objects.hash(block, values); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder(String.valueOf(block));
        if (!values.isEmpty()) { b.append('['); values.forEach((k, v) -> b.append(b.charAt(b.length() - 1) == '[' ? "" : ",").append(k.name()).append('=').append(EnumProperty.nameOf(v))); b.append(']'); }
        return b.toString();
    }
}
