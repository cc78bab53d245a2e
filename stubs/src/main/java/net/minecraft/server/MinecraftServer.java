// Stand-in for Minecraft's integrated server: one world folder, the overworld, its players, commands, data packs,
// ticking, saving and stopping, as ../shared/HOST.md "Start" describes.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Path worldDir;
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private List<PreparableReloadListener> reloadListeners = List.of();
    private CompoundTag savedPlayers = new CompoundTag();

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        overworld = new ServerLevel(this, worldDir);
        playerList = new PlayerList(overworld.players());
    }

    public void start() {
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, worldDir.resolve("serverconfig"));
        // Listeners are gathered once here and reused by /reload, while the game posts
        // AddReloadListenerEvent again on each reload.
        reloadListeners = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners();
        reloadResources();
        commands.getDispatcher().register(Commands.literal("reload").requires(s -> s.hasPermission(2)).executes(c -> {
            c.getSource().sendSuccess(() -> Component.literal("Reloading!"), true);
            reloadResources();
            return 1;
        }));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        try {
            CompoundTag saved = NbtIo.read(worldDir.resolve("level.dat"));
            if (saved != null) { overworld.loadWorld(saved); savedPlayers = saved.getCompound("Players"); }
        } catch (IOException e) { throw new UncheckedIOException(e); }
        // Steve joins with permission 4 as part of start, which the game's server does not do.
        join("Steve", 4);
    }

    public void reloadResources() {
        ResourceManager manager = new ResourceManager(worldDir);
        reloadListeners.forEach(l -> l.reload(manager));
    }

    /** A player joins at 0.5 64 0.5 facing south, or where the saved world left them. */
    public ServerPlayer join(String name, int permission) {
        ServerPlayer player = new ServerPlayer(this, overworld, name, new PlayerAdvancements());
        player.setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()));
        player.moveTo(.5, 64, .5, 0, 0);
        if (savedPlayers.contains(name)) player.loadPlayer(savedPlayers.getCompound(name));
        player.permissionLevel = permission;
        // No PlayerLoggedInEvent is posted on join, unlike the game.
        overworld.players().add(player);
        if (name.equals("Steve")) Minecraft.getInstance().setLevel(new ClientLevel(), player);
        System.out.println(name + " joined the game");
        return player;
    }
    public void logout(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        savedPlayers.put(player.getName().getString(), player.savePlayer());
        overworld.players().remove(player);
        if (player.getUUID().equals(Minecraft.getInstance().player == null ? null : Minecraft.getInstance().player.getUUID())) Minecraft.getInstance().setLevel(null, null);
        System.out.println(player.getName().getString() + " left the game");
    }
    /** A new player object with the same UUID at spawn; PlayerEvent.Clone(new, old, true). */
    public ServerPlayer respawn(ServerPlayer old) {
        ServerPlayer player = new ServerPlayer(this, overworld, old.getName().getString(), old.getAdvancements());
        player.setUUID(old.getUUID());
        // Respawn is always at 0.5 64 0.5, ignoring any bed or respawn point the game would use.
        player.moveTo(.5, 64, .5, 0, 0);
        player.restoreFrom(old, overworld.getGameRules().keepInventory);
        overworld.players().set(overworld.players().indexOf(old), player);
        // Only Clone is posted; the game also posts PlayerRespawnEvent after it.
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        if (old.getUUID().equals(Minecraft.getInstance().player == null ? null : Minecraft.getInstance().player.getUUID())) Minecraft.getInstance().setLevel(Minecraft.getInstance().level, player);
        return player;
    }

    public void tickServer() {
        overworld.tick();
        // Only the Post tick event is posted; the game also posts ServerTickEvent.Pre before
        // ticking.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        runTasks();
    }
    public void runTasks() { Runnable task; while ((task = tasks.poll()) != null) task.run(); }
    public void execute(Runnable task) { tasks.add(task); }

    public void save() {
        overworld.getDataStorage().save();
        CompoundTag world = overworld.saveWorld();
        for (ServerPlayer p : overworld.players()) savedPlayers.put(p.getName().getString(), p.savePlayer());
        world.put("Players", savedPlayers);
        try { NbtIo.write(world, worldDir.resolve("level.dat")); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
    public void stop() {
        // Players are not logged out and no ServerStoppedEvent follows, unlike the game's stop.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        save();
        ConfigTracker.INSTANCE.unloadConfigs(ModConfig.Type.SERVER);
        Minecraft.getInstance().setLevel(null, null);
        System.out.println("Stopped the server");
    }

    public PlayerList getPlayerList() { return playerList; }
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return key.equals(Level.OVERWORLD) ? overworld : null; }
    public ServerLevel overworld() { return overworld; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    public Commands getCommands() { return commands; }
}
