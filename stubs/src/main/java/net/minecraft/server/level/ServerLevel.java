// Stand-in for Minecraft's ServerLevel: the overworld on the server, its players, ticking, saved data and world file.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, Path worldDir) {
        this.server = server;
        dataStorage = new DimensionDataStorage(worldDir.resolve("data"), RegistryAccess.INSTANCE);
    }
    @Override public List<ServerPlayer> players() { return players; }
    public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    /** Sends the particles to each player within 32 blocks; returns how many it reached. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int reached = 0;
        // The offsets dx, dy, dz and the speed are left out of the packet here, unlike the game's
        // particle packet, which carries them.
        for (ServerPlayer p : players) if (p.distanceToSqr(x, y, z) < 32 * 32) { p.connection.send(new ClientboundLevelParticlesPacket(particle, new Vec3(x, y, z), count)); reached++; }
        return reached;
    }

    /** One game tick: scheduled block ticks when due, then every entity, then removal of what was removed. */
    public void tick() {
        gameTime++;
        for (Object[] t : List.copyOf(scheduled)) {
            if ((long) t[2] > gameTime) continue;
            scheduled.remove(t);
            BlockPos pos = (BlockPos) t[0];
            BlockState state = getBlockState(pos);
            if (state.is((Block) t[1])) state.tick(this, pos, random);
        }
        for (Entity e : allEntities()) if (!e.isRemoved()) e.tick();
        entities.values().removeIf(Entity::isRemoved);
    }

    /** Blocks that differ from the flat world, block-entity data, entities, scheduled ticks and game time. */
    public CompoundTag saveWorld() {
        CompoundTag tag = new CompoundTag();
        tag.putLong("GameTime", gameTime);
        tag.putString("Difficulty", difficulty.name());
        tag.putBoolean("KeepInventory", getGameRules().keepInventory);
        ListTag blocks = new ListTag();
        changed.forEach((pos, state) -> {
            CompoundTag b = new CompoundTag();
            b.putLong("pos", pos);
            b.put("state", NbtUtils.writeBlockState(state));
            if (blockEntities.get(pos) instanceof BaseContainerBlockEntity be) {
                b.put("data", be.getPersistentData().copy());
                ListTag items = new ListTag();
                for (int i = 0; i < be.getContainerSize(); i++) items.add(be.getItem(i).isEmpty() ? new CompoundTag() : be.getItem(i).save(null));
                b.put("items", items);
            }
            blocks.add(b);
        });
        tag.put("Blocks", blocks);
        ListTag list = new ListTag();
        for (Entity e : entities.values()) {
            if (e.isRemoved() || !e.getType().canSummon()) continue;
            CompoundTag t = e.saveWithoutId(new CompoundTag());
            t.putString("id", EntityType.getKey(e.getType()).toString());
            list.add(t);
        }
        tag.put("Entities", list);
        ListTag ticks = new ListTag();
        for (Object[] t : scheduled) {
            CompoundTag s = new CompoundTag();
            s.putLong("pos", ((BlockPos) t[0]).asLong()); s.putString("block", t[1].toString()); s.putLong("due", (long) t[2]);
            ticks.add(s);
        }
        tag.put("Ticks", ticks);
        return tag;
    }
    public void loadWorld(CompoundTag tag) {
        gameTime = tag.getLong("GameTime");
        difficulty = Difficulty.valueOf(tag.getString("Difficulty"));
        getGameRules().keepInventory = tag.getBoolean("KeepInventory");
        for (Tag t : tag.getList("Blocks", Tag.TAG_COMPOUND)) {
            CompoundTag b = (CompoundTag) t;
            long pos = b.getLong("pos");
            changed.put(pos, NbtUtils.readBlockState(BuiltInRegistries.BLOCK, b.getCompound("state")));
            int size = changed.get(pos).getBlock().properties().containerSize;
            if (size == 0) continue;
            BaseContainerBlockEntity be = new BaseContainerBlockEntity(size);
            be.getPersistentData().merge(b.getCompound("data"));
            ListTag items = b.getList("items", Tag.TAG_COMPOUND);
            for (int i = 0; i < Math.min(size, items.size()); i++) if (!items.getCompound(i).isEmpty()) be.setItem(i, ItemStack.parse(null, items.getCompound(i)).orElse(ItemStack.EMPTY));
            blockEntities.put(pos, be);
        }
        for (Tag t : tag.getList("Ticks", Tag.TAG_COMPOUND)) {
            CompoundTag s = (CompoundTag) t;
            scheduled.add(new Object[]{BlockPos.of(s.getLong("pos")), BuiltInRegistries.BLOCK.get(ResourceLocation.parse(s.getString("block"))), s.getLong("due")});
        }
        for (Tag t : tag.getList("Entities", Tag.TAG_COMPOUND)) {
            CompoundTag e = (CompoundTag) t;
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(e.getString("id")));
            Entity entity = type == null ? null : type.create(this);
            if (entity == null) continue;
            entity.load(e);
            addFreshEntity(entity);
        }
    }
}
