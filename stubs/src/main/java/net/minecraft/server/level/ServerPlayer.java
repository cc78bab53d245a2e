// Stand-in for Minecraft's ServerPlayer: the server's view of a player, with its connection and advancements.
package net.minecraft.server.level;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    private final PlayerAdvancements advancements;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, PlayerAdvancements advancements) {
        super(level, name); this.server = server; this.advancements = advancements;
    }
    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public PlayerAdvancements getAdvancements() { return advancements; }
    /**
     * Only sets the level and position, whereas Minecraft's version also sends the new position to
     * the player's client.
     */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) { setLevel(level); moveTo(x, y, z, yRot, xRot); }
    /**
     * Plays nothing, whereas Minecraft sends this sound to this player's client alone.
     */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {}
    /** Copies what a respawn keeps: the inventory and experience with keepInventory. */
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        gameMode = old.gameMode; permissionLevel = old.permissionLevel;
        if (keepEverything) { getInventory().load(old.getInventory().save(new ListTag())); totalExperience = old.totalExperience; }
    }
    /** Host's player save: position, inventory, health, effects, persistent data, game mode and advancements. */
    public CompoundTag savePlayer() {
        CompoundTag tag = saveWithoutId(new CompoundTag());
        tag.put("Inventory", getInventory().save(new ListTag()));
        tag.putString("GameMode", gameMode.name());
        tag.putInt("Xp", totalExperience);
        ListTag done = new ListTag();
        advancements.done().forEach(id -> done.add(StringTag.valueOf(id.toString())));
        tag.put("Advancements", done);
        return tag;
    }
    public void loadPlayer(CompoundTag tag) {
        load(tag);
        getInventory().load(tag.getList("Inventory", Tag.TAG_COMPOUND));
        gameMode = GameType.valueOf(tag.getString("GameMode"));
        totalExperience = tag.getInt("Xp");
        ListTag done = tag.getList("Advancements", Tag.TAG_STRING);
        for (int i = 0; i < done.size(); i++) advancements.done().add(ResourceLocation.parse(done.getString(i)));
    }
}
