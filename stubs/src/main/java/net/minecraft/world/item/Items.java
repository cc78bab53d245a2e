// Stand-in for Minecraft's Items: the vanilla items that the mod or its data name, and a block item for each block.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = block(Blocks.AIR);
    public static final Item ANVIL = block(Blocks.ANVIL), CHEST = block(Blocks.CHEST), CRAFTING_TABLE = block(Blocks.CRAFTING_TABLE), FURNACE = block(Blocks.FURNACE);
    public static final Item OAK_LOG = block(Blocks.OAK_LOG), COBBLESTONE = block(Blocks.COBBLESTONE), DIRT = block(Blocks.DIRT), GRAVEL = block(Blocks.GRAVEL);
    public static final Item TORCH = block(Blocks.TORCH), WHITE_WOOL = block(Blocks.WHITE_WOOL), MAGENTA_CARPET = block(Blocks.MAGENTA_CARPET);
    public static final Item RED_BED = reg("red_bed", new BlockItem(Blocks.RED_BED, new Item.Properties().stacksTo(1)));
    public static final Item DIAMOND = item("diamond"), EMERALD = item("emerald"), IRON_INGOT = item("iron_ingot"), GOLD_INGOT = item("gold_ingot");
    public static final Item IRON_NUGGET = item("iron_nugget"), GOLD_NUGGET = item("gold_nugget"), RAW_IRON = item("raw_iron"), RAW_GOLD = item("raw_gold"), COAL = item("coal");
    public static final Item STICK = item("stick"), PAPER = item("paper"), FEATHER = item("feather"), EXPERIENCE_BOTTLE = item("experience_bottle");
    public static final Item BREAD = item("bread"), COOKED_BEEF = item("cooked_beef"), COOKED_CHICKEN = item("cooked_chicken"), COOKED_COD = item("cooked_cod");
    public static final Item GOLDEN_APPLE = item("golden_apple"), GOLDEN_CARROT = item("golden_carrot"), POTATO = item("potato"), ROTTEN_FLESH = item("rotten_flesh");
    public static final Item WHEAT_SEEDS = item("wheat_seeds"), MELON_SEEDS = item("melon_seeds"), PUMPKIN_SEEDS = item("pumpkin_seeds"), BEETROOT_SEEDS = item("beetroot_seeds");
    public static final Item FISHING_ROD = tool("fishing_rod", 64, 1);
    public static final Item WOODEN_SWORD = tool("wooden_sword", 59, 4), IRON_SWORD = tool("iron_sword", 250, 6);
    public static final Item WOODEN_PICKAXE = tool("wooden_pickaxe", 59, 2), IRON_PICKAXE = tool("iron_pickaxe", 250, 4), DIAMOND_PICKAXE = tool("diamond_pickaxe", 1561, 5);
    public static final Item IRON_AXE = tool("iron_axe", 250, 9), DIAMOND_AXE = tool("diamond_axe", 1561, 9);
    public static final Item IRON_SHOVEL = tool("iron_shovel", 250, 4.5F), DIAMOND_SHOVEL = tool("diamond_shovel", 1561, 5.5F);
    /**
     * Armor pieces are plain damageable items here, with no armor value or equipment slot.
     */
    public static final Item LEATHER_BOOTS = tool("leather_boots", 65, 1), IRON_BOOTS = tool("iron_boots", 195, 1), DIAMOND_BOOTS = tool("diamond_boots", 429, 1);
    public static final Item IRON_HELMET = tool("iron_helmet", 165, 1), IRON_CHESTPLATE = tool("iron_chestplate", 240, 1), CHAINMAIL_LEGGINGS = tool("chainmail_leggings", 225, 1);
    public static final Item GOLDEN_HELMET = tool("golden_helmet", 77, 1), DIAMOND_CHESTPLATE = tool("diamond_chestplate", 528, 1);
    public static final Item NETHERITE_HELMET = tool("netherite_helmet", 407, 1), NETHERITE_CHESTPLATE = tool("netherite_chestplate", 592, 1);
    public static final Item NETHERITE_LEGGINGS = tool("netherite_leggings", 555, 1), NETHERITE_BOOTS = tool("netherite_boots", 481, 1);

    static {
        for (Block b : BuiltInRegistries.BLOCK.values()) if (!Item.BY_BLOCK.containsKey(b) && b != Blocks.WATER) block(b);
    }

    private Items() {}
    private static Item reg(String name, Item item) { return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item); }
    private static Item block(Block block) { return reg(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Item.Properties())); }
    private static Item item(String name) { return reg(name, new Item(new Item.Properties())); }
    /**
     * Tools and weapons are plain items that keep only durability and an attack damage value, with
     * no mining speed or tier.
     */
    private static Item tool(String name, int durability, float damage) { return reg(name, new Item(new Item.Properties().durability(durability).attackDamage(damage))); }
}
