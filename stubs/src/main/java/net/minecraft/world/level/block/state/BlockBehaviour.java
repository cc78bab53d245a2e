// Stand-in for Minecraft's BlockBehaviour: the block methods the mod overrides, and block properties.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.MapCodec;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Unlike Minecraft, where a block declares its state properties by overriding
 * createBlockStateDefinition, a block here lists them through Properties.states. Properties also
 * keeps a container size and host flags such as air, water, solid and noLoot as plain public
 * fields.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }
    protected abstract MapCodec<? extends Block> codec();
    public Properties properties() { return properties; }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
    protected void attack(BlockState state, Level level, BlockPos pos, Player player) {}
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    public static class Properties {
        public float destroyTime, explosionResistance;
        public SoundType sound = SoundType.STONE;
        public PushReaction pushReaction = PushReaction.NORMAL;
        public ToIntFunction<BlockState> light = state -> 0;
        public boolean solid = true, replaceable, air, water, noLoot;
        public int containerSize;
        public EnumProperty<?>[] stateProperties = new EnumProperty<?>[0];

        public static Properties of() { return new Properties(); }
        public Properties strength(float destroy, float resistance) { destroyTime = destroy; explosionResistance = resistance; return this; }
        public Properties strength(float value) { return strength(value, value); }
        public Properties sound(SoundType type) { sound = type; return this; }
        public Properties noLootTable() { noLoot = true; return this; }
        public Properties pushReaction(PushReaction reaction) { pushReaction = reaction; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> level) { light = level; return this; }
        // Host-side shape of vanilla blocks: not a full solid cube, replaceable (air, water, grass), fluid, container.
        public Properties notSolid() { solid = false; return this; }
        public Properties replaceable() { replaceable = true; solid = false; return this; }
        public Properties container(int size) { containerSize = size; return this; }
        public Properties states(EnumProperty<?>... properties) { stateProperties = properties; return this; }
    }
}
