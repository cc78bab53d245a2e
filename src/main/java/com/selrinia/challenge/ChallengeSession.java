/*
 * Runs one timed, player-owned mini-event in the world and holds everything it places, spawns and
 * hands out. A subclass builds its scene by calling arena and then put, button and spawn while
 * constructing is true, which only stages blocks; commit then checks the space and writes every
 * staged block at once. After that, tick runs each server tick, ending the session when the owner
 * leaves, dies or strays, and otherwise driving the boss bar, the timeout and the subclass's step.
 * finish only marks the session ended, and cleanup later removes the bar, discards tracked
 * entities and strips this session's temporary items.
 */
package com.selrinia.challenge;

import com.google.gson.JsonObject;
import com.selrinia.Config;
import com.selrinia.network.HudMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class ChallengeSession {
    public final UUID owner;
    /**
     * Twelve hex characters from a random UUID; it tags world records, block entities, spawned
     * entities and temporary items so they can be traced back to this session.
     */
    public final String token = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    public final EventKind kind;
    public final ServerLevel level;
    public final BlockPos source;
    /**
     * Starts at the origin block and is replaced by the ground position arena picks; at,
     * worldPoint and localPoint all measure from it.
     */
    public BlockPos center;
    // Orientation captured from the player's facing when the session starts;
    // scene-local coordinates are projected through these axes.
    protected final Direction forward, front, right;
    /**
     * The world state seen before the first write to each position, captured once by put; commit
     * refuses to build if the world no longer matches these.
     */
    protected final Map<BlockPos, BlockState> originals = new LinkedHashMap<>();
    public final ServerBossEvent bar;
    /**
     * Staged or placed states in insertion order, which is also the order commit writes them in;
     * capped at 2200 positions by put.
     */
    public final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    public final Set<BlockPos> harvestable = new HashSet<>();
    /**
     * Maps a control block to its action string; menu uses it to attach labels to matching
     * controls.
     */
    public final Map<BlockPos, String> controls = new HashMap<>();
    public final Map<UUID, Entity> entities = new LinkedHashMap<>();
    public final Map<UUID, String> entityControls = new HashMap<>();
    protected final Random random = new Random();
    protected final Vec3 returnPos;
    /**
     * While true, put only stages blocks; commit clears it so later puts write to the world
     * immediately.
     */
    protected boolean constructing = true;
    /**
     * Contents to load into containers once commit has created their block entities; cleared after
     * use.
     */
    protected final Map<BlockPos, List<ItemStack>> initialContainers = new LinkedHashMap<>();
    public int age;
    public boolean finished;
    /**
     * Running total of items granted through give, checked against Config.MAX_ITEMS across all
     * calls.
     */
    private int grantedItems;
    private String prompt = "";
    private int promptUntil;
    /**
     * One text display per labelled position, reused when the same position is relabelled.
     */
    private final Map<BlockPos, Entity> labels = new HashMap<>();
    private final List<ItemStack> temporaryItems = new ArrayList<>();

    /**
     * front is the opposite of the player's facing, so spawned entities and chests turn back
     * toward the player, and right is forward turned clockwise.
     */
    protected ChallengeSession(ServerPlayer player, BlockPos origin, EventKind kind) {
        owner = player.getUUID(); this.kind = kind; level = player.serverLevel();
        source = origin.immutable(); center = origin.immutable(); returnPos = player.position();
        forward = player.getDirection(); front = forward.getOpposite();
        right = forward.getClockWise();
        bar = new ServerBossEvent(Component.literal(kind.title), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
        if (kind == EventKind.BOSS_BABY) {
            // Only the boss baby event shows the boss bar.
            bar.addPlayer(player);
        }
    }
    public abstract void begin();
    protected abstract void step();
    public abstract void choose(String choice);
    public void hit(Entity entity) {}
    public void mobDefeated(LivingEntity entity, Entity killer) {}
    public void oreMined(BlockPos position, BlockState state) {}
    public void fished() {}
    public void reel() {}
    /**
     * The default timeout ends the session with no closing message.
     */
    public void timeout() { finish(null); }

    /**
     * Checks run in a fixed order: a missing, dead or relocated owner ends the session first, then
     * straying more than 24 blocks horizontally from source (not center), compared as squared
     * distance against 576. With seconds 20 the event lasts 400 ticks, so at age 100 the bar shows
     * 0.75 and the title reads 15s. Once age reaches the limit, timeout runs and step is skipped
     * for that tick.
     */
    public void tick() {
        ServerPlayer p = player(); if (p == null || !p.isAlive() || p.serverLevel() != level) { finish(null); return; }
        double dx = p.getX() - source.getX(); double dz = p.getZ() - source.getZ();
        if (dx * dx + dz * dz > 24 * 24) { finish(null); return; }
        age++;
        bar.setProgress(Math.max(0, 1 - age / (float) (kind.seconds * 20)));
        if (age % 20 == 0) bar.setName(Component.literal(kind.title + " — " + Math.max(0, kind.seconds - age / 20) + "s"));
        if (age >= kind.seconds * 20) { timeout(); return; }
        step();
    }

    public ServerPlayer player() { return level.getServer().getPlayerList().getPlayer(owner); }
    /**
     * The prompt is kept for 140 ticks after the current age and is also sent straight away as a
     * hint.
     */
    public void tell(String text) { prompt = text; promptUntil = age + 140; hint(text); }
    /**
     * SIMON_SAYS events pass a different mode value to the HUD than every other kind.
     */
    public void hint(String text) { HudMessages.send(player(), kind.title, text, kind == EventKind.SIMON_SAYS ? 2 : 0); }
    // Choices are written as "action=label"; every control bound to an action gets a floating label.
    public void menu(String title, String... choices) {
        // Each choice splits at the first "=", so "bid=Bid 5" labels every control bound to "bid"
        // with "Bid 5", and a choice without "=" uses the action itself as the label. A choice
        // that matches no control produces no label.
        tell(title); for (String choice : choices) { String[] parts = choice.split("=", 2); String action = parts[0]; String label = parts.length > 1 ? parts[1] : parts[0]; for (Map.Entry<BlockPos, String> entry : controls.entrySet()) if (entry.getValue().equals(action)) label(entry.getKey(), label); }
    }
    protected void label(BlockPos pos, String text) {
        // A new display is spawned at the scene origin and moved below; since spawn tracks it in
        // entities, it counts against the entity budget and is discarded by cleanup.
        Entity display = labels.get(pos); if (display == null) { display = spawn(EntityType.TEXT_DISPLAY, 0, 0, 0, null); labels.put(pos.immutable(), display); }
        // Place the readout above the tallest event block in the same column.
        double labelY = pos.getY() + 1.35D; for (BlockPos placed : blocks.keySet()) if (placed.getX() == pos.getX() && placed.getZ() == pos.getZ()) labelY = Math.max(labelY, placed.getY() + 1.35D);
        display.setPos(pos.getX() + 0.5, labelY, pos.getZ() + 0.5);
        // The display's settings are changed by saving it to a tag, overwriting the display fields
        // and loading the tag back; the text goes in as a JSON text component so quotes in the
        // label are escaped.
        CompoundTag tag = display.saveWithoutId(new CompoundTag());
        JsonObject message = new JsonObject();
        message.addProperty("text", text);
        tag.putString("text", message.toString());
        tag.putString("billboard", "center");
        tag.putBoolean("shadow", true);
        tag.putBoolean("see_through", false);
        tag.putInt("background", 0xC0181428);
        tag.putInt("line_width", 160);
        display.load(tag);
    }

    /**
     * Converts scene-local grid coordinates into a world block offset from center through the
     * start orientation; y passes through unchanged and the horizontal results are truncated to
     * ints.
     */
    protected BlockPos at(int x, int y, int z) { return center.offset((int) GameRules.sceneX(forward.getStepX(), forward.getStepZ(), x, z), y, (int) GameRules.sceneZ(forward.getStepX(), forward.getStepZ(), x, z)); }
    // Maps scene-local coordinates to world space using the start orientation.
    protected Vec3 worldPoint(double x, double y, double z) { return new Vec3(center.getX()+.5+GameRules.sceneX(forward.getStepX(),forward.getStepZ(),x,z),center.getY()+y,center.getZ()+.5+GameRules.sceneZ(forward.getStepX(),forward.getStepZ(),x,z)); }
    /**
     * Inverts worldPoint by projecting the offset from center's block middle onto the right and
     * front axes. Facing north, right is east, so a point two blocks east of that middle gives
     * local x 2 and z 0.
     */
    protected Vec3 localPoint(Vec3 point) { double x=point.x-center.getX()-.5, z=point.z-center.getZ()-.5; return new Vec3(x*right.getStepX()+z*right.getStepZ(),point.y-center.getY(),x*front.getStepX()+z*front.getStepZ()); }
    public void give(Item item, int count) { give(new ItemStack(item, count)); }
    public void named(Item item, int count, String name) { ItemStack stack = new ItemStack(item, count); stack.set(DataComponents.CUSTOM_NAME, Component.literal(name)); give(stack); }
    /**
     * With a limit of 64 and 60 already granted, a request for 16 grants only 4 and every later
     * request grants 0. The allowed amount is split into stacks no larger than the item's maximum,
     * and anything the inventory rejects is dropped at the player. A missing player or an empty
     * stack grants nothing and leaves the total unchanged.
     */
    public void give(ItemStack stack) { ServerPlayer p = player(); if (p == null || stack.isEmpty()) return; int allowed = Math.min(stack.getCount(), Math.max(0, Config.MAX_ITEMS.get() - grantedItems)); grantedItems += allowed; while (allowed > 0) { ItemStack part = stack.copyWithCount(Math.min(allowed, stack.getMaxStackSize())); allowed -= part.getCount(); if (!p.getInventory().add(part)) p.drop(part, false); } }
    /**
     * Temporary stacks skip the give limit and carry this session's token in their custom data so
     * isTemporary and cleanup can find them; fishing rods also get Lure at level 3.
     */
    public ItemStack temporary(Item item, String name) {
        ItemStack stack = new ItemStack(item); stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        CompoundTag tag = new CompoundTag(); tag.putString("ulb_session", token); stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        if (item == Items.FISHING_ROD) stack.enchant(level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(Enchantments.LURE), 3);
        temporaryItems.add(stack.copy()); ServerPlayer p = player(); if (p != null && !p.getInventory().add(stack)) p.drop(stack, false); return stack;
    }
    /**
     * Matches only stacks carrying this session's token, so another session's temporary items and
     * unmarked stacks are left alone.
     */
    public boolean isTemporary(ItemStack stack) { CustomData data = stack.get(DataComponents.CUSTOM_DATA); return data != null && token.equals(data.copyTag().getString("ulb_session")); }
    public void particles(BlockPos pos, int count) { level.sendParticles(ParticleTypes.FIREWORK, pos.getX()+.5, pos.getY()+1, pos.getZ()+.5, count, .7, .5, .7, .04); }
    /**
     * Calling it again has no effect; SIMON_SAYS shows the closing message through the HUD
     * directly instead of through tell.
     */
    public void finish(String message) { if (finished) return; finished = true; if (message != null) { if (kind == EventKind.SIMON_SAYS) HudMessages.send(player(), kind.title, message, 0); else tell(message); } }

    /**
     * Temporary items are only removed from the owner's inventory slots, and only while the owner
     * is online; tracked entities, including label displays, are discarded regardless.
     */
    public void cleanup() {
        bar.removeAllPlayers(); if (kind == EventKind.SIMON_SAYS) HudMessages.send(player(), kind.title, "", 3);
        for (Entity entity : entities.values()) if (!entity.isRemoved()) entity.discard();
        ServerPlayer p = player(); if (p != null) for (int i = 0; i < p.getInventory().getContainerSize(); i++) if (isTemporary(p.getInventory().getItem(i))) p.getInventory().setItem(i, ItemStack.EMPTY);
    }

    protected void put(int x, int y, int z, Block block) { put(at(x, y, z), block.defaultBlockState()); }
    /**
     * A position already in blocks skips the budget and obstruction checks and keeps its first
     * original. Any block entity blocks placement, and a solid, breakable block counts as an
     * obstruction everywhere except at center's height, which lets a floor replace the ground.
     * After construction, the world record is saved before the block is set, so the record is on
     * disk before the world changes.
     */
    protected void put(BlockPos pos, BlockState state) { if (blocks.size() >= 2200 && !blocks.containsKey(pos)) throw new IllegalStateException("event block budget exceeded"); if (!blocks.containsKey(pos)) { BlockState previous = level.getBlockState(pos); boolean groundExemption = pos.getY() == center.getY() && previous.isSolidRender(level, pos) && previous.getDestroySpeed(level, pos) >= 0; if (level.getBlockEntity(pos) != null || (!previous.isAir() && !previous.canBeReplaced() && !groundExemption)) throw new IllegalStateException("Event space is obstructed"); originals.put(pos.immutable(), previous); } if (!level.hasChunkAt(pos) || !level.getWorldBorder().isWithinBounds(pos)) throw new IllegalStateException("unavailable event space"); boolean wrote = EventWorldData.get(level).record(token, pos, state, originals.get(pos)); blocks.put(pos.immutable(), state); if (!constructing) { if (wrote) level.getDataStorage().save(); level.setBlock(pos, state, Block.UPDATE_ALL); if (level.getBlockEntity(pos) != null) level.getBlockEntity(pos).getPersistentData().putString("ulb_container", token); } }
    /**
     * The record store is saved before anything else, and every position is checked before any
     * block is written, so a player standing inside the space or a block changed since staging
     * aborts the build with nothing placed. Containers are filled only after placement because
     * their block entities exist only then; stacks beyond a container's size are ignored.
     */
    public void commit() { level.getDataStorage().save(); for (BlockPos pos : blocks.keySet()) { if (!level.getEntitiesOfClass(Player.class, new AABB(pos)).isEmpty()) throw new IllegalStateException("Someone is standing in the event space; your block is returned."); if (!level.getBlockState(pos).equals(originals.get(pos))) throw new IllegalStateException("Event space changed before placement"); } for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) { level.setBlock(entry.getKey(), entry.getValue(), Block.UPDATE_ALL); if (level.getBlockEntity(entry.getKey()) != null) level.getBlockEntity(entry.getKey()).getPersistentData().putString("ulb_container", token); } constructing = false; for (Map.Entry<BlockPos, List<ItemStack>> entry : initialContainers.entrySet()) if (level.getBlockEntity(entry.getKey()) instanceof Container container) for (int i = 0; i < Math.min(container.getContainerSize(), entry.getValue().size()); i++) container.setItem(i, entry.getValue().get(i)); initialContainers.clear(); }
    /**
     * Buttons and other blocks with an attach face are set onto the floor, chests face the player,
     * and a smooth stone support is staged under any control that would otherwise float over air.
     */
    protected void button(int x, int y, int z, Block block, String action) { BlockPos pos = at(x, y, z); BlockState state = block.defaultBlockState(); if (state.hasProperty(BlockStateProperties.ATTACH_FACE)) state = state.setValue(BlockStateProperties.ATTACH_FACE, AttachFace.FLOOR); if (block == Blocks.CHEST) state = state.setValue(ChestBlock.FACING, front); if (level.getBlockState(pos.below()).isAir() && !blocks.containsKey(pos.below())) put(pos.below(), Blocks.SMOOTH_STONE.defaultBlockState()); put(pos, state); controls.put(pos, action); }
    /**
     * Entities face front, toward the player, and carry the session tag; creepers get an extra
     * damage-only tag, and mobs are made persistent and barred from picking up loot. The budget
     * allows 128 tracked entities.
     */
    protected <T extends Entity> T spawn(EntityType<T> type, int x, int y, int z, String name) { if (entities.size() >= 128) throw new IllegalStateException("event entity budget exceeded"); T entity = type.create(level); if (entity == null) throw new IllegalStateException("entity unavailable"); Vec3 spawnAt=worldPoint(x,y,z); entity.moveTo(spawnAt.x, spawnAt.y, spawnAt.z, front.toYRot(), 0); entity.addTag("ulb_temp:" + token); if (entity instanceof Creeper) entity.addTag("ulb_damage_only"); if (name != null) { entity.setCustomName(Component.literal(name)); entity.setCustomNameVisible(true); } if (entity instanceof Mob mob) { mob.setPersistenceRequired(); mob.setCanPickUpLoot(false); } entities.put(entity.getUUID(), entity); if (!level.addFreshEntity(entity)) throw new IllegalStateException("mob spawn canceled"); return entity; }

    protected void arena() {
        // The half-width of the square footprint depends on the kind, so CHICKEN_JURY needs 11 by
        // 11 blocks and the two-block default needs 5 by 5.
        int r = switch (kind) { case CHICKEN_JURY -> 5; case RED_LIGHT_GOLD_LIGHT -> 7; case CREEPER_CUSTOMER_SERVICE, SHEEP_SHUFFLE, DEAL_OR_NO_DIAMOND, SUSPICIOUS_AUCTION, WHEEL_OF_MISFORTUNE, FISHING_FOR_TROUBLE -> 4; case FINANCIAL_RUIN, CASH_OUT_OR_CRY, GREEDY_GOBLIN -> 4; case BAT_MATHS, POCKET_BASE -> 3; default -> 2; };
        int high = kind == EventKind.WON_NOTHING ? 15 : kind == EventKind.BAT_MATHS || kind == EventKind.WHEEL_OF_MISFORTUNE ? 8 : kind == EventKind.SPACE_PROGRAMME ? 12 : 5; ServerPlayer owner = player();
        // Up to 15 candidates are tried in order: three distances ahead of the player (r+2, r+4,
        // r+6), each at heights 0, -1, 1, -2 and 2 relative to the block under their feet.
        for (int reach = r + 2; reach <= r + 6; reach += 2) for (int rise : new int[]{0, -1, 1, -2, 2}) { BlockPos candidate = owner.blockPosition().relative(forward, reach).below().offset(0, rise, 0);
            if (candidate.getY() + high >= level.getMaxBuildHeight() || candidate.getY() <= level.getMinBuildHeight()) continue; boolean clear = true;
            // The candidate layer must be solid, breakable ground without a block entity, and
            // every layer above it must be air or a replaceable block holding no fluid; any
            // unloaded, out-of-border, unreachable or reserved position rejects the candidate.
            for (BlockPos pos : BlockPos.betweenClosed(candidate.offset(-r, 0, -r), candidate.offset(r, high, r))) { if (!level.hasChunkAt(pos) || !level.getWorldBorder().isWithinBounds(pos) || !level.mayInteract(owner, pos) || ChallengeManager.reserved(level, pos)) { clear = false; break; } BlockState block = level.getBlockState(pos); if (pos.getY() == candidate.getY()) { if (!block.isSolidRender(level, pos) || block.getDestroySpeed(level, pos) < 0 || level.getBlockEntity(pos) != null) { clear = false; break; } } else if (!block.isAir() && !(block.canBeReplaced() && block.getFluidState().isEmpty())) { clear = false; break; } }
            // The first clear candidate with no player inside becomes center; BAT_MATHS and
            // FISHING_FOR_TROUBLE then stage a glass or stone brick floor over the footprint at
            // the ground layer.
            if (clear) { AABB volume = new AABB(candidate.getX()-r, candidate.getY()+1, candidate.getZ()-r, candidate.getX()+r+1, candidate.getY()+high+1, candidate.getZ()+r+1); if (!level.getEntitiesOfClass(Player.class, volume).isEmpty()) continue; center = candidate; if (kind == EventKind.BAT_MATHS || kind == EventKind.FISHING_FOR_TROUBLE) for (int x = -r; x <= r; x++) for (int z = -r; z <= r; z++) put(x, 0, z, kind == EventKind.BAT_MATHS ? Blocks.GLASS : Blocks.STONE_BRICKS); return; } }
        // Reached only when all 15 candidates fail.
        throw new IllegalStateException("Needs level ground directly in front of you.");
    }
}
