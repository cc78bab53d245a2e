/*
 * Mod entry point that declares deferred registers for block types, blocks, items, a mob effect
 * and a creative tab. Its constructor attaches those registers to the mod bus, registers the
 * server config, and hooks reload and command registration on the game bus. The static holders
 * resolve only after registration has run, which is why LuckyBlock and FoolsDiamondBlock call
 * get() at runtime instead of caching values. RewardManager.INSTANCE is supplied as a reload
 * listener so reward data reloads with data packs.
 */
package com.selrinia;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.MapCodec;
import com.selrinia.challenge.ChallengeManager;
import com.selrinia.network.HudMessages;
import com.selrinia.reward.RewardManager;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(SelriNia.MODID)
public final class SelriNia {
    public static final String MODID = "ultimate_lucky_blocks";
    public static final Logger LOGGER = LogUtils.getLogger();
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(Registries.MOB_EFFECT, MODID);
    /**
     * MobEffect's constructor is protected, so the effect is created as an empty anonymous
     * subclass with a beneficial category and a tint colour.
     */
    public static final DeferredHolder<MobEffect, MobEffect> INSURANCE_EFFECT = EFFECTS.register("inventory_insurance",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0x79d6b0) {});
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);
    public static final DeferredRegister<MapCodec<? extends Block>> BLOCK_TYPES = DeferredRegister.create(Registries.BLOCK_TYPE, MODID);
    /**
     * This is the codec that LuckyBlock.codec returns. simpleCodec builds blocks from properties
     * alone, so all three lucky variants share it.
     */
    public static final DeferredHolder<MapCodec<? extends Block>, MapCodec<LuckyBlock>> LUCKY_TYPE = BLOCK_TYPES.register("lucky_block", () -> Block.simpleCodec(LuckyBlock::new));
    public static final DeferredHolder<MapCodec<? extends Block>, MapCodec<FoolsDiamondBlock>> FOOLS_DIAMOND_TYPE = BLOCK_TYPES.register("fools_diamond", () -> Block.simpleCodec(FoolsDiamondBlock::new));
    /**
     * Pistons cannot move the Fool's Diamond, and it has no loot table, so breaking it drops
     * nothing. No block item is registered for it, so it never appears in the creative tab.
     */
    public static final DeferredBlock<FoolsDiamondBlock> FOOLS_DIAMOND = BLOCKS.registerBlock("fools_diamond", FoolsDiamondBlock::new,
            BlockBehaviour.Properties.of().strength(3.0F, 6.0F).sound(SoundType.METAL).noLootTable().pushReaction(PushReaction.BLOCK));

    /**
     * Shared properties for every lucky variant: low hardness, the same blast resistance as the
     * Fool's Diamond, and a constant light level of 5 whatever the state.
     */
    private static DeferredBlock<LuckyBlock> registerBlock(String name) {
        return BLOCKS.registerBlock(name, LuckyBlock::new, BlockBehaviour.Properties.of()
                .strength(0.8F, 6.0F).sound(SoundType.AMETHYST).lightLevel(state -> 5));
    }

    public static final DeferredBlock<LuckyBlock> LUCKY_BLOCK = registerBlock("lucky_block");
    /**
     * The registry name differs from the field name; luck() compares against this holder, not
     * against the registry name.
     */
    public static final DeferredBlock<LuckyBlock> SUPER_LUCKY_BLOCK = registerBlock("blessed_lucky_block");
    public static final DeferredBlock<LuckyBlock> SUPER_UNLUCKY_BLOCK = registerBlock("cursed_lucky_block");

    /**
     * Each block item uses the same registry name as its block.
     */
    public static final DeferredItem<BlockItem> LUCKY_ITEM = ITEMS.registerSimpleBlockItem("lucky_block", LUCKY_BLOCK);
    public static final DeferredItem<BlockItem> SUPER_LUCKY_ITEM = ITEMS.registerSimpleBlockItem("blessed_lucky_block", SUPER_LUCKY_BLOCK);
    public static final DeferredItem<BlockItem> SUPER_UNLUCKY_ITEM = ITEMS.registerSimpleBlockItem("cursed_lucky_block", SUPER_UNLUCKY_BLOCK);

    /**
     * The tab lists only the three lucky block items, with the plain Lucky block as its icon.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = TABS.register("main", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup." + MODID)).icon(() -> LUCKY_ITEM.get().getDefaultInstance())
            .displayItems((parameters, output) -> {
                output.accept(LUCKY_ITEM.get());
                output.accept(SUPER_LUCKY_ITEM.get());
                output.accept(SUPER_UNLUCKY_ITEM.get());
            }).build());

    public SelriNia(IEventBus bus, ModContainer container) {
        bus.addListener(HudMessages::register);
        // All five registers must be attached to the mod bus here in the constructor; registration
        // runs later on that bus.
        BLOCKS.register(bus); ITEMS.register(bus); EFFECTS.register(bus); TABS.register(bus); BLOCK_TYPES.register(bus);
        // As a SERVER config, the Config values are loaded with each world, not at startup.
        container.registerConfig(ModConfig.Type.SERVER, Config.SPEC);
        // Reload and command events fire on the game bus, unlike the registry events handled on
        // the mod bus.
        NeoForge.EVENT_BUS.addListener(SelriNia::reload);
        NeoForge.EVENT_BUS.addListener(LuckyCommands::register);
        ChallengeManager.register();
    }

    /**
     * Adds the reward manager each time reload listeners are gathered, so /reload refreshes the
     * rewards, as the status message advises.
     */
    private static void reload(AddReloadListenerEvent event) { event.addListener(RewardManager.INSTANCE); }
}
