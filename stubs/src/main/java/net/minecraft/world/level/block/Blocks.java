// Stand-in for Minecraft's Blocks: the vanilla blocks that the mod, its data or the flat world name.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class Blocks {
    public static final Block AIR = reg("air", Properties.of().replaceable().strength(0));
    public static final Block WATER = reg("water", Properties.of().replaceable().strength(100));
    public static final Block SHORT_GRASS = reg("short_grass", Properties.of().replaceable().strength(0));
    public static final Block BEDROCK = reg("bedrock", Properties.of().strength(-1, 3600000));
    public static final Block STONE = solid("stone", 1.5F);
    public static final Block DIRT = solid("dirt", .5F);
    public static final Block GRASS_BLOCK = solid("grass_block", .6F);
    public static final Block COBBLESTONE = solid("cobblestone", 2);
    public static final Block GRAVEL = solid("gravel", .6F);
    public static final Block IRON_ORE = solid("iron_ore", 3);
    public static final Block IRON_BLOCK = solid("iron_block", 5), GOLD_BLOCK = solid("gold_block", 3), EMERALD_BLOCK = solid("emerald_block", 5), DIAMOND_BLOCK = solid("diamond_block", 5);
    public static final Block REDSTONE_BLOCK = solid("redstone_block", 5), MAGMA_BLOCK = solid("magma_block", .5F);
    public static final Block OAK_LOG = solid("oak_log", 2), STRIPPED_DARK_OAK_LOG = solid("stripped_dark_oak_log", 2), OAK_PLANKS = solid("oak_planks", 2);
    public static final Block STONE_BRICKS = solid("stone_bricks", 1.5F), SMOOTH_STONE = solid("smooth_stone", 2), POLISHED_BLACKSTONE = solid("polished_blackstone", 1.5F), QUARTZ_PILLAR = solid("quartz_pillar", .8F);
    public static final Block WHITE_WOOL = solid("white_wool", .8F), RED_WOOL = solid("red_wool", .8F);
    public static final Block WHITE_CONCRETE = solid("white_concrete", 1.8F), LIGHT_GRAY_CONCRETE = solid("light_gray_concrete", 1.8F), BLACK_CONCRETE = solid("black_concrete", 1.8F);
    public static final Block RED_CONCRETE = solid("red_concrete", 1.8F), LIME_CONCRETE = solid("lime_concrete", 1.8F), GREEN_CONCRETE = solid("green_concrete", 1.8F);
    public static final Block CYAN_CONCRETE = solid("cyan_concrete", 1.8F), LIGHT_BLUE_CONCRETE = solid("light_blue_concrete", 1.8F), BLUE_CONCRETE = solid("blue_concrete", 1.8F), PURPLE_CONCRETE = solid("purple_concrete", 1.8F);
    public static final Block CRAFTING_TABLE = solid("crafting_table", 2.5F);
    /**
     * The barrel and furnace have no facing property here.
     */
    public static final Block BARREL = reg("barrel", Properties.of().strength(2.5F).container(27));
    public static final Block FURNACE = reg("furnace", Properties.of().strength(3.5F).container(3));
    /**
     * Only the facing property; Minecraft's chest also has type and waterlogged.
     */
    public static final Block CHEST = reg("chest", Properties.of().strength(2.5F).notSolid().container(27).states(ChestBlock.FACING));
    public static final Block HOPPER = reg("hopper", Properties.of().strength(3).notSolid().container(5));
    /**
     * These carry no state properties, though several do in Minecraft, such as the anvil's facing
     * or the slab's type.
     */
    public static final Block GLASS = thin("glass", .3F), ANVIL = thin("anvil", 5), CHAIN = thin("chain", 5), LANTERN = thin("lantern", 3.5F), OAK_SLAB = thin("oak_slab", 2);
    public static final Block TORCH = thin("torch", 0), RED_BED = thin("red_bed", .2F), MAGENTA_CARPET = thin("magenta_carpet", .1F);
    /**
     * No powered property, which Minecraft's buttons and levers carry.
     */
    public static final Block STONE_BUTTON = reg("stone_button", Properties.of().strength(.5F).notSolid().states(BlockStateProperties.ATTACH_FACE, BlockStateProperties.HORIZONTAL_FACING));
    public static final Block LEVER = reg("lever", Properties.of().strength(.5F).notSolid().states(BlockStateProperties.ATTACH_FACE, BlockStateProperties.HORIZONTAL_FACING));

    static { AIR.properties().air = true; WATER.properties().water = true; }

    private Blocks() {}
    private static Block reg(String name, Properties properties) { return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), new Block(properties)); }
    private static Block solid(String name, float hardness) { return reg(name, Properties.of().strength(hardness)); }
    private static Block thin(String name, float hardness) { return reg(name, Properties.of().strength(hardness).notSolid()); }
}
