// Stand-in console: one verb a line, as ../shared/HOST.md "Console" lists; each verb does what the game would do.
package net.minecraft.server;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public final class Console {
    private final MinecraftServer server;

    public Console(MinecraftServer server) { this.server = server; }

    public void run(ServerPlayer player, String line) {
        String[] w = line.split(" +");
        if (w[0].equals("as") && w.length > 2) {
            ServerPlayer other = server.getPlayerList().getPlayerByName(w[1]);
            if (other == null) { System.out.println("No player " + w[1]); return; }
            run(other, line.substring(line.indexOf(w[2], 3 + w[1].length())));
            return;
        }
        ServerLevel level = server.overworld();
        if (line.startsWith("/")) { server.getCommands().performPrefixedCommand(new CommandSourceStack(player), line); return; }
        switch (w[0]) {
            case "complete" -> System.out.println("suggestions: " + String.join(", ", server.getCommands().complete(new CommandSourceStack(player), line.substring(Math.min(line.length(), 9)))));
            case "tick" -> { int n = w.length > 1 ? Integer.parseInt(w[1]) : 1; for (int i = 0; i < n; i++) server.tickServer(); }
            case "wait" -> { try { Thread.sleep(Long.parseLong(w[1])); } catch (InterruptedException e) { Thread.currentThread().interrupt(); } }
            case "join" -> server.join(w[1], 0);
            case "logout" -> { ServerPlayer p = w.length > 1 ? server.getPlayerList().getPlayerByName(w[1]) : player; if (p != null) server.logout(p); }
            // Sets the field directly, so no game-mode change event is posted, unlike the game's
            // own game-mode switch.
            case "gamemode" -> { player.gameMode = GameType.valueOf(w[1].toUpperCase(Locale.ROOT)); System.out.println("Set own game mode to " + w[1]); }
            case "difficulty" -> { level.difficulty = Difficulty.valueOf(w[1].toUpperCase(Locale.ROOT)); System.out.println("The difficulty has been set to " + w[1]); }
            // The rule name in w[1] is ignored: whatever rule is named, only keepInventory is set.
            case "gamerule" -> { level.getGameRules().keepInventory = Boolean.parseBoolean(w[2]); System.out.println("Gamerule keepInventory is now set to: " + w[2]); }
            // Only adds the id to the done set, where the game's grant also posts NeoForge's
            // advancement-earn event.
            case "grant" -> { player.getAdvancements().done().add(ResourceLocation.withDefaultNamespace(w[1])); System.out.println("Granted the advancement " + w[1]); }
            case "give" -> {
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(w[1]));
                if (item == null || item == Items.AIR) { System.out.println("Unknown item " + w[1]); return; }
                ItemStack stack = new ItemStack(item, w.length > 2 ? Integer.parseInt(w[2]) : 1);
                if (w.length > 3) stack.setDamageValue(Integer.parseInt(w[3]));
                System.out.println("Gave " + stack);
                if (!player.getInventory().add(stack)) player.drop(stack, false);
            }
            case "hold" -> player.getInventory().selected = Integer.parseInt(w[1]);
            case "tp" -> player.moveTo(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), player.getYRot(), player.getXRot());
            case "look" -> { player.setYRot(Float.parseFloat(w[1])); player.setXRot(Float.parseFloat(w[2])); }
            case "crouch" -> player.setShiftKeyDown(w[1].equals("on"));
            case "sprint" -> player.setSprinting(w[1].equals("on"));
            case "kill" -> player.hurt(level.damageSources().genericKill(), Float.MAX_VALUE);
            case "respawn" -> { if (player.isAlive()) System.out.println("Not dead"); else server.respawn(player); }
            case "place" -> place(player, level, pos(w));
            case "use" -> use(player, level, pos(w));
            case "hit" -> { BlockPos pos = pos(w); level.getBlockState(pos).attack(level, pos, player); }
            case "break" -> breakBlock(player, level, pos(w));
            case "store" -> store(player, level, pos(w));
            case "useitem" -> useItem(player, level);
            case "attack" -> attack(player, level, entity(level, w[1]));
            case "interact" -> {
                // The client sends both kinds for each hand, whatever the server answers, as nothing consumes the click on its side.
                Entity target = entity(level, w[1]);
                boolean canceled = false;
                for (InteractionHand hand : InteractionHand.values())
                    canceled |= NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(player, hand, target)).isCanceled()
                            | NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, hand, target)).isCanceled();
                if (!canceled) System.out.println("Nothing happens");
            }
            case "say" -> {
                String text = line.substring(4);
                if (!NeoForge.EVENT_BUS.post(new ServerChatEvent(player, text)).isCanceled()) System.out.println("<" + player.getName().getString() + "> " + text);
            }
            case "inv" -> inventory(player);
            case "block" -> {
                BlockPos pos = pos(w);
                System.out.println(pos + ": " + level.getBlockState(pos));
                if (!(level.getBlockEntity(pos) instanceof net.minecraft.world.level.block.entity.BaseContainerBlockEntity be)) return;
                if (!be.getPersistentData().isEmpty()) System.out.println("  data " + be.getPersistentData());
                for (int i = 0; i < be.getContainerSize(); i++) if (!be.getItem(i).isEmpty()) System.out.println("  slot " + i + ": " + be.getItem(i));
            }
            case "entities" -> {
                double r = w.length > 1 ? Double.parseDouble(w[1]) : 32;
                for (Entity e : level.allEntities()) if (!e.isRemoved() && e != player && e.distanceToSqr(player.getX(), player.getY(), player.getZ()) <= r * r) System.out.println(e.describe());
            }
            case "packets" -> { player.connection.sent.forEach(p -> System.out.println("packet " + p)); player.connection.sent.clear(); }
            case "screen" -> Minecraft.getInstance().printScreen(System.out);
            case "tabs" -> {
                for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB.values()) {
                    System.out.println("tab " + BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab) + " \"" + tab.getDisplayName().getString() + "\"");
                    for (ItemStack stack : tab.getDisplayItems()) System.out.println("  " + stack.getItem() + " \"" + stack.getHoverName().getString() + "\"");
                }
            }
            case "save" -> { server.save(); System.out.println("Saved the game"); }
            default -> System.out.println("Unknown verb: " + w[0]);
        }
    }

    private static BlockPos pos(String[] w) { return new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])); }
    private static Entity entity(ServerLevel level, String id) {
        Entity e = level.getEntity(Integer.parseInt(id.replace("#", "")));
        if (e == null || e.isRemoved()) throw new IllegalArgumentException("No entity " + id);
        return e;
    }
    private static BlockHitResult hit(BlockPos pos) { return new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false); }

    /** EntityPlaceEvent first; then the held block item's block goes there. */
    private static void place(ServerPlayer player, ServerLevel level, BlockPos pos) {
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty() || !(held.getItem() instanceof BlockItem item)) { System.out.println("Not holding a block"); return; }
        if (!level.getBlockState(pos).canBeReplaced() || !level.getEntitiesOfClass(Entity.class, new AABB(pos)).stream().allMatch(e -> !(e instanceof net.minecraft.world.entity.LivingEntity))) { System.out.println("Can't place there"); return; }
        BlockState state = item.getBlock().defaultBlockState();
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, player)).isCanceled()) { System.out.println("Placement refused"); return; }
        level.setBlock(pos, state, 3);
        if (!player.isCreative()) held.shrink(1);
        System.out.println("Placed " + state + " at " + pos);
    }

    /** RightClickBlock first; then useItemOn with an item in hand, useWithoutItem when that passes; then the item. */
    private static void use(ServerPlayer player, ServerLevel level, BlockPos pos) {
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos));
        if (event.isCanceled()) { System.out.println("use: " + event.getCancellationResult()); return; }
        BlockState state = level.getBlockState(pos);
        ItemStack held = player.getMainHandItem();
        if (!held.isEmpty()) {
            ItemInteractionResult r = state.useItemOn(held, level, player, InteractionHand.MAIN_HAND, hit(pos));
            if (r == ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION) { if (held.getItem() instanceof BlockItem) place(player, level, pos.above()); return; }
            if (r != ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) { System.out.println("use: " + r); return; }
        }
        InteractionResult r = state.useWithoutItem(level, player, hit(pos));
        if (r == InteractionResult.PASS && !held.isEmpty() && held.getItem() instanceof BlockItem) place(player, level, pos.above());
        else System.out.println("use: " + r);
    }

    /** BreakEvent first; then the block's onDestroyedByPlayer. */
    private static void breakBlock(ServerPlayer player, ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || (!player.isCreative() && state.getDestroySpeed(level, pos) < 0)) { System.out.println("Can't break " + state); return; }
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) { System.out.println("Break refused"); return; }
        boolean removed = state.getBlock().onDestroyedByPlayer(state, level, pos, player, !player.isCreative(), level.getFluidState(pos));
        System.out.println(removed ? "Broke " + state : "The block stays: " + level.getBlockState(pos));
    }

    private static void store(ServerPlayer player, ServerLevel level, BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof Container container)) { System.out.println("No container at " + pos); return; }
        ItemStack held = player.getMainHandItem();
        ItemStack before = held.copy();
        container.addStack(held, container.getContainerSize());
        System.out.println("Stored " + (before.getCount() - held.getCount()) + " " + before.getItem());
    }

    /** RightClickItem first; a fishing rod casts along the look to the first water or solid block, or reels in. */
    private static void useItem(ServerPlayer player, ServerLevel level) {
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
        if (event.isCanceled()) { System.out.println("useitem: " + event.getCancellationResult()); return; }
        if (!player.getMainHandItem().is(Items.FISHING_ROD)) { System.out.println("useitem: PASS"); return; }
        if (player.fishing != null) {
            FishingHook hook = player.fishing;
            // A bite always yields one cooked cod with rod damage 1, where the game rolls the
            // fishing loot table.
            if (hook.hasBite() && !NeoForge.EVENT_BUS.post(new ItemFishedEvent(new java.util.ArrayList<>(java.util.List.of(new ItemStack(Items.COOKED_COD))), 1, hook)).isCanceled())
                player.getInventory().add(new ItemStack(Items.COOKED_COD));
            hook.discard();
            System.out.println("Reeled in");
            return;
        }
        double yaw = Math.toRadians(player.getYRot()), pitch = Math.toRadians(player.getXRot());
        Vec3 dir = new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
        Vec3 eye = player.position().add(new Vec3(0, 1.62, 0));
        // The hook is put straight at the first fluid or solid block within 32 blocks of the eye,
        // on top of a solid one, where the game throws it as a projectile.
        for (double d = 0; d < 32; d += .1) {
            Vec3 p = eye.add(dir.scale(d));
            BlockPos bp = BlockPos.containing(p.x, p.y, p.z);
            BlockState s = level.getBlockState(bp);
            if (!s.getFluidState().isEmpty() || s.isSolidRender(level, bp)) {
                FishingHook hook = new FishingHook(player, level, p.x, s.getFluidState().isEmpty() ? bp.getY() + 1 : p.y, p.z);
                level.addFreshEntity(hook);
                System.out.println("Cast to " + hook.position() + (hook.isInWater() ? " in water" : ""));
                return;
            }
        }
        System.out.println("The cast found nothing");
    }

    /** AttackEntityEvent first; then the held item's damage. */
    private static void attack(ServerPlayer player, ServerLevel level, Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, target)).isCanceled()) { System.out.println("Attack cancelled"); return; }
        // Damage is the item's attackDamage, or 1 bare-handed, with none of the game's attack
        // cooldown, critical hits or enchantment bonuses.
        boolean hurt = target.hurt(level.damageSources().playerAttack(player), player.getMainHandItem().isEmpty() ? 1 : player.getMainHandItem().getItem().attackDamage());
        System.out.println(hurt ? "Hit " + target.describe() : "No damage to " + target.describe());
    }

    private static void inventory(ServerPlayer p) {
        System.out.printf(Locale.ROOT, "%s at %s facing %s (yaw %.0f pitch %.0f)%s, health %.1f, food %d, xp %d, %s%n", p.getName().getString(), p.position(), p.getDirection().name().toLowerCase(Locale.ROOT),
                p.getYRot(), p.getXRot(), p.isAlive() ? "" : " DEAD", p.getHealth(), p.getFoodData().getFoodLevel(), p.totalExperience, p.gameMode.name().toLowerCase(Locale.ROOT));
        p.getActiveEffectsMap().values().forEach(e -> System.out.println("  effect " + e));
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) if (!p.getInventory().getItem(i).isEmpty()) System.out.println("  slot " + i + ": " + p.getInventory().getItem(i));
    }
}
