/*
 * Keeps at most one challenge session per player, keyed by UUID, and hooks NeoForge server events
 * so ticks, chat, clicks, attacks, block changes, explosions, fishing and deaths reach the session
 * they concern. A session is put in the map by start, driven by tick and choose, and taken out by
 * retire. Retire runs the session's cleanup, removes it and prunes per-level world data against
 * the tokens still live. Once every 20 ticks, players are sent back to saved positions and stray
 * token-tagged items are deleted. Handlers cancel most interactions with a session's blocks and
 * entities by anyone but its owner.
 */
package com.selrinia.challenge;

import com.selrinia.Config;
import com.selrinia.SelriNia;
import com.selrinia.network.HudMessages;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class ChallengeManager {
    /**
     * Some handlers iterate this map while retire removes from it.
     */
    private static final Map<UUID, ChallengeSession> ACTIVE = new ConcurrentHashMap<>();
    /**
     * Counts post-tick events and is used only to run the slower housekeeping on every 20th tick.
     */
    private static int clock;
    private ChallengeManager() {}

    public static void register() {
        IEventBus bus = NeoForge.EVENT_BUS;
        bus.addListener(ChallengeManager::tick);
        bus.addListener(ChallengeManager::chat);
        bus.addListener(ChallengeManager::logout);
        bus.addListener(ChallengeManager::stop);
        bus.addListener(ChallengeManager::entityJoin);
        bus.addListener(ChallengeManager::blockUse);
        bus.addListener(ChallengeManager::entityUse);
        bus.addListener(ChallengeManager::entityUseSpecific);
        bus.addListener(ChallengeManager::attack);
        bus.addListener(ChallengeManager::breakBlock);
        bus.addListener(ChallengeManager::placeBlock);
        // Explosions and deaths listen at lowest priority and skip canceled events, so they see
        // the final outcome after other listeners.
        bus.addListener(EventPriority.LOWEST, false, ChallengeManager::explode);
        bus.addListener(EventPriority.LOWEST, false, ChallengeManager::death);
        bus.addListener(ChallengeManager::fish);
        bus.addListener(ChallengeManager::reel);
        Insurance.register();
    }

    public static boolean busy(ServerPlayer player) { return ACTIVE.containsKey(player.getUUID()); }

    /**
     * Builds a fresh set on each call. Sessions still in the map but already finished are left
     * out, so their tagged items and entities count as stale.
     */
    public static Set<String> tokens() {
        Set<String> result = new HashSet<>();
        for (ChallengeSession session : ACTIVE.values()) {
            if (!session.finished) result.add(session.token);
        }
        return result;
    }

    /**
     * Returns true only when the kind is allowed, the difficulty fits, the cap has room, and both
     * begin and commit succeed.
     */
    public static boolean start(ServerPlayer player, BlockPos pos, EventKind kind) {
        if (!kind.allowed()) {
            // Picks the setting to name. With challenges on and a hostile kind while hostile mobs
            // are off, the player is told allowHostileMobs. Any other refusal points at
            // allowDestructiveEvents.
            String setting = !Config.CHALLENGES.get() ? "allowInteractiveChallenges"
                    : (kind.hostile && !Config.HOSTILE.get()) ? "allowHostileMobs" : "allowDestructiveEvents";
            HudMessages.send(player, "Event disabled", "Set " + setting + "=true in this world's server config.", 0);
            return false;
        }
        if (kind.hostile && player.level().getDifficulty() == Difficulty.PEACEFUL) {
            HudMessages.send(player, "Hostile event", "Switch from Peaceful to test this challenge.", 0);
            return false;
        }
        // Any earlier session of this player is ended and removed first. Because of that, the cap
        // check below never counts the player's own old session.
        if (busy(player)) leave(player);
        if (ACTIVE.size() >= Config.MAX_CHALLENGES.get()) {
            HudMessages.send(player, "Lucky Block", "Too many active events. Try again shortly.", 0);
            return false;
        }
        // The session is stored before begin runs, so tokens() and the handlers already see it.
        // Otherwise entityJoin would cancel entities tagged with its token that are spawned during
        // begin.
        GameSession session = new GameSession(player, pos, kind);
        ACTIVE.put(player.getUUID(), session);
        try {
            session.begin();
            session.commit();
            // Marks the world data dirty and saves the level's data storage at once, instead of
            // waiting for the next autosave.
            EventWorldData.get(player.serverLevel()).setDirty();
            player.serverLevel().getDataStorage().save();
            return true;
        } catch (RuntimeException error) {
            SelriNia.LOGGER.error("Could not begin lucky challenge {}", kind.id(), error);
            session.finish("Needs level ground directly ahead. Lucky block returned.");
            retire(session);
            return false;
        }
    }

    /**
     * Ignores calls with a stale token, a finished session, a different level or a dead player.
     * The choice is trimmed and lower-cased before it reaches the session.
     */
    public static void choose(ServerPlayer player, String token, String choice) {
        ChallengeSession session = ACTIVE.get(player.getUUID());
        if (session == null || session.finished || !session.token.equals(token)
                || player.serverLevel() != session.level || !player.isAlive()) return;
        try {
            session.choose(choice.trim().toLowerCase(Locale.ROOT));
        } catch (RuntimeException error) {
            fail(session, error);
        }
    }

    public static void leave(ServerPlayer player) {
        ChallengeSession session = ACTIVE.get(player.getUUID());
        if (session != null) {
            session.finish(null);
            retire(session);
        }
    }

    /**
     * Only finishes the session. Removal is left to the tick loop, which retires any session whose
     * finished flag is set.
     */
    private static void fail(ChallengeSession session, RuntimeException error) {
        SelriNia.LOGGER.error("Lucky challenge {} failed", session.kind.id(), error);
        session.finish("This event stopped after an error. No additional reward was granted.");
    }

    /**
     * Cleanup errors are logged so the map entry is still removed. The two-argument remove deletes
     * the entry only if it still maps to this session, so a newer session for the same owner
     * stays.
     */
    private static void retire(ChallengeSession session) {
        try {
            session.cleanup();
        } catch (RuntimeException error) {
            SelriNia.LOGGER.error("Lucky cleanup failed", error);
        }
        ACTIVE.remove(session.owner, session);
        EventWorldData.get(session.level).cleanup(session.level, tokens());
    }

    private static void tick(ServerTickEvent.Post event) {
        clock++;
        // Iterates a copy because retire removes entries from the map during the loop.
        for (ChallengeSession session : List.copyOf(ACTIVE.values())) {
            try {
                if (!session.finished) session.tick();
            } catch (RuntimeException error) {
                fail(session, error);
            }
            if (session.finished) retire(session);
        }
        // The rest runs once per 20 ticks, which is one second at the normal tick rate.
        if (clock % 20 != 0) return;
        Set<String> active = tokens();
        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            recoverPlayer(player, active);
            cleanTemporaryItems(player, active);
        }
        for (ServerLevel level : event.getServer().getAllLevels()) {
            EventWorldData data = EventWorldData.get(level);
            data.tickTreasures(level);
            data.cleanup(level, active);
        }
        Insurance.tick(event.getServer());
    }

    /**
     * Returns an empty string when the stack has no custom data or no ulb_session key. Callers
     * treat an empty result as untagged.
     */
    private static String itemToken(ItemStack stack) {
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        return customData == null ? "" : customData.copyTag().getString("ulb_session");
    }

    /**
     * Scans every slot of the open menu, including the player's own inventory slots. A tagged
     * stack survives only when its token belongs to this player's live session. In that case it is
     * pulled out of any foreign container into the inventory. Stacks tagged for another player's
     * session, or for an ended one, are deleted.
     */
    private static void cleanTemporaryItems(ServerPlayer player, Set<String> active) {
        for (Slot slot : player.containerMenu.slots) {
            ItemStack stack = slot.getItem();
            String token = itemToken(stack);
            if (token.isEmpty()) continue;
            ChallengeSession own = ACTIVE.get(player.getUUID());
            if (active.contains(token) && own != null && own.token.equals(token)) {
                if (slot.container != player.getInventory()) {
                    ItemStack moved = stack.copy();
                    slot.set(ItemStack.EMPTY);
                    // Drops the stack at the player when the inventory has no room.
                    if (!player.getInventory().add(moved)) player.drop(moved, false);
                }
            } else {
                slot.set(ItemStack.EMPTY);
            }
        }
    }

    /**
     * Reads a saved return point. Nothing happens while its token is still live.
     */
    private static void recoverPlayer(ServerPlayer player, Set<String> active) {
        CompoundTag tag = player.getPersistentData().getCompound("ulb_return");
        // An absent compound reads as empty, so players with no saved point return here.
        if (tag.isEmpty() || active.contains(tag.getString("token"))) return;
        ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION,
                ResourceLocation.parse(tag.getString("dimension")));
        ServerLevel level = player.server.getLevel(key);
        if (level != null && player.isAlive()) {
            // Keeps the player's current facing and adds 200 ticks of slow falling after resetting
            // fall distance, so the landing does no damage.
            player.teleportTo(level, tag.getDouble("x"), tag.getDouble("y"), tag.getDouble("z"),
                    player.getYRot(), player.getXRot());
            player.fallDistance = 0F;
            player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 200));
        }
        // The record is removed even when the dimension is gone or the player is dead, so a return
        // is attempted only once.
        player.getPersistentData().remove("ulb_return");
    }

    private static void chat(ServerChatEvent event) {
        ChallengeSession session = ACTIVE.get(event.getPlayer().getUUID());
        String text = event.getRawText().trim();
        // Only one-to-three-digit messages from a player in a BAT_MATHS session are treated as
        // answers. They are hidden from chat.
        if (session != null && session.kind == EventKind.BAT_MATHS && text.matches("\\d{1,3}")) {
            event.setCanceled(true);
            String token = session.token;
            // The token is captured now and choose is queued as a server task. If the session is
            // replaced before the task runs, the token check in choose discards the answer.
            event.getPlayer().server.execute(() -> choose(event.getPlayer(), token, text));
        }
    }

    /**
     * Ending on logout shows no message.
     */
    private static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        ChallengeSession session = ACTIVE.get(event.getEntity().getUUID());
        if (session != null) {
            session.finish(null);
            retire(session);
        }
    }

    /**
     * On shutdown every session is ended and retired. Each level's world data is then cleaned 32
     * times with an empty token set, so every token counts as stale, and saved.
     */
    private static void stop(ServerStoppingEvent event) {
        for (ChallengeSession session : List.copyOf(ACTIVE.values())) {
            session.finish(null);
            retire(session);
        }
        for (ServerLevel level : event.getServer().getAllLevels()) {
            for (int i = 0; i < 32; i++) EventWorldData.get(level).cleanup(level, Set.of());
            level.getDataStorage().save();
        }
    }

    /**
     * Cancels the join of any entity tagged ulb_temp with a token that is not live, and of any
     * dropped item carrying such a token. This also covers entities loaded back from disk after
     * their session ended.
     */
    private static void entityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide) return;
        for (String tag : event.getEntity().getTags()) {
            // the token follows the "ulb_temp:" prefix
            if (tag.startsWith("ulb_temp:") && !tokens().contains(tag.substring(9))) {
                event.setCanceled(true);
                return;
            }
        }
        if (event.getEntity() instanceof ItemEntity item) {
            String token = itemToken(item.getItem());
            if (!token.isEmpty() && !tokens().contains(token)) event.setCanceled(true);
        }
    }

    /**
     * Guards a 17 by 17 column around an active arena session's centre, from the centre's height
     * to 12 above, bounds inclusive. With centre (100, 64, 100), (108, 76, 92) is reserved and
     * (109, 64, 100) is not. It applies only once the session has placed blocks.
     */
    public static boolean reserved(ServerLevel level, BlockPos pos) {
        for (ChallengeSession session : ACTIVE.values()) {
            if (session.level == level && session.kind.arena && !session.finished && !session.blocks.isEmpty()
                    && Math.abs(pos.getX() - session.center.getX()) <= 8
                    && Math.abs(pos.getZ() - session.center.getZ()) <= 8
                    && pos.getY() >= session.center.getY() && pos.getY() <= session.center.getY() + 12) return true;
        }
        return false;
    }

    /**
     * Returns the first session in this level whose placed-block map contains the position, or
     * null.
     */
    private static ChallengeSession at(ServerLevel level, BlockPos pos) {
        for (ChallengeSession session : ACTIVE.values()) {
            if (session.level == level && session.blocks.containsKey(pos)) return session;
        }
        return null;
    }

    /**
     * Matches by UUID across all levels, since the level is not compared.
     */
    private static ChallengeSession entitySession(Entity entity) {
        for (ChallengeSession session : ACTIVE.values()) {
            if (session.entities.containsKey(entity.getUUID())) return session;
        }
        return null;
    }

    /**
     * Non-owners cannot right-click a session block. The owner's clicks on control blocks are
     * turned into choices and reported as success. Other blocks behave normally for the owner.
     */
    private static void blockUse(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        ChallengeSession session = at(level, event.getPos());
        if (session == null) return;
        Player player = event.getEntity();
        if (!session.owner.equals(player.getUUID())) { event.setCanceled(true); return; }
        String control = session.controls.get(event.getPos());
        if (control != null) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            if (player instanceof ServerPlayer serverPlayer) choose(serverPlayer, session.token, control);
        }
    }

    /**
     * Interactions with a session entity are canceled for everyone. Only the owner, and only on an
     * entity with a mapped action, passes a choice on.
     */
    private static void interact(PlayerInteractEvent event, Entity target) {
        ChallengeSession session = entitySession(target);
        if (session == null) return;
        if (event instanceof PlayerInteractEvent.EntityInteract entityInteract) entityInteract.setCanceled(true);
        if (event instanceof PlayerInteractEvent.EntityInteractSpecific specific) specific.setCanceled(true);
        if (!session.owner.equals(event.getEntity().getUUID())
                || !(event.getEntity() instanceof ServerPlayer player)) return;
        String action = session.entityControls.get(target.getUUID());
        if (action != null) choose(player, session.token, action);
    }

    private static void entityUse(PlayerInteractEvent.EntityInteract event) {
        if (!event.getLevel().isClientSide) interact(event, event.getTarget());
    }

    private static void entityUseSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (!event.getLevel().isClientSide) interact(event, event.getTarget());
    }

    /**
     * Non-owners cannot hit session entities. For ORE_PINATA the owner's hit is canceled and
     * handed to the session. Owners' attacks in other kinds go through.
     */
    private static void attack(AttackEntityEvent event) {
        if (event.getEntity().level().isClientSide) return;
        ChallengeSession session = entitySession(event.getTarget());
        if (session == null) return;
        if (!session.owner.equals(event.getEntity().getUUID())) { event.setCanceled(true); return; }
        if (session.kind == EventKind.ORE_PINATA) {
            event.setCanceled(true);
            session.hit(event.getTarget());
        }
    }

    /**
     * A session block can be broken only by the owner, and only if it is in the session's
     * harvestable set.
     */
    private static void breakBlock(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        ChallengeSession session = at(level, event.getPos());
        if (session != null && (!session.owner.equals(event.getPlayer().getUUID())
                || !session.harvestable.contains(event.getPos()))) event.setCanceled(true);
    }

    /**
     * Matches vanilla ids ending in _ore plus ancient debris. For example,
     * minecraft:deepslate_iron_ore matches, while an ore block from another namespace does not.
     */
    private static boolean ore(BlockState state) {
        String id = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
        return id.startsWith("minecraft:") && (id.endsWith("_ore") || id.equals("minecraft:ancient_debris"));
    }

    /**
     * Placement inside a reserved arena is refused. Ores placed anywhere else are recorded as
     * artificial in the level's world data.
     */
    private static void placeBlock(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (reserved(level, event.getPos())) { event.setCanceled(true); return; }
        if (ore(event.getPlacedBlock())) EventWorldData.get(level).markArtificial(event.getPos());
    }

    /**
     * Explosions caused directly by an entity tagged ulb_damage_only break no blocks. Any other
     * explosion spares positions that the level's world data tracks.
     */
    private static void explode(ExplosionEvent.Detonate event) {
        Entity source = event.getExplosion().getDirectSourceEntity();
        if (source != null && source.getTags().contains("ulb_damage_only")) {
            event.getAffectedBlocks().clear();
            return;
        }
        if (event.getLevel() instanceof ServerLevel level) {
            event.getAffectedBlocks().removeIf(pos -> EventWorldData.get(level).tracked(pos));
        }
    }

    /**
     * First tells the session owning the dying mob about the kill, passing the killer entity,
     * which may be null. If the dying entity is itself a session owner, that session ends and is
     * retired on the next tick.
     */
    private static void death(LivingDeathEvent event) {
        if (event.getEntity().level().isClientSide) return;
        ChallengeSession session = entitySession(event.getEntity());
        if (session != null) session.mobDefeated(event.getEntity(), event.getSource().getEntity());
        ChallengeSession own = ACTIVE.get(event.getEntity().getUUID());
        if (own != null) own.finish("Challenge ended on death.");
    }

    /**
     * While a FISHING_FOR_TROUBLE session's owner has a bobber out, using a fishing rod is
     * canceled and treated as a reel by the session.
     */
    private static void reel(PlayerInteractEvent.RightClickItem event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ChallengeSession session = ACTIVE.get(player.getUUID());
        if (session != null && session.kind == EventKind.FISHING_FOR_TROUBLE
                && player.fishing != null && event.getItemStack().is(Items.FISHING_ROD)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            session.reel();
        }
    }

    /**
     * Normal fishing loot is canceled for the same kind and routed to the same reel call.
     */
    private static void fish(ItemFishedEvent event) {
        ChallengeSession session = ACTIVE.get(event.getEntity().getUUID());
        if (session != null && session.kind == EventKind.FISHING_FOR_TROUBLE) {
            event.setCanceled(true);
            session.reel();
        }
    }
}
