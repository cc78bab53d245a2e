// Stand-in for Minecraft's Level: one flat dimension held in memory; blocks, block entities, entities, scheduled ticks
// and explosions, as ../shared/HOST.md describes.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public final boolean isClientSide = false;
    public final RandomSource random = RandomSource.create();
    protected final Map<Long, BlockState> changed = new LinkedHashMap<>();
    protected final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    protected final List<Object[]> scheduled = new ArrayList<>();
    private final WorldBorder border = new WorldBorder();
    private final DamageSources damageSources = new DamageSources();
    private final GameRules gameRules = new GameRules();
    public long gameTime;
    public Difficulty difficulty = Difficulty.NORMAL;

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }

    public abstract List<? extends Player> players();

    /** The flat world: bedrock at -64, stone to 60, dirt 61 and 62, grass at 63, air above. */
    public static BlockState generated(int y) {
        return (y == -64 ? Blocks.BEDROCK : y <= 60 ? Blocks.STONE : y <= 62 ? Blocks.DIRT : y == 63 ? Blocks.GRASS_BLOCK : Blocks.AIR).defaultBlockState();
    }
    public BlockState getBlockState(BlockPos pos) {
        // Gives plain air outside build height, where Minecraft gives void air.
        if (isOutsideBuildHeight(pos)) return Blocks.AIR.defaultBlockState();
        BlockState state = changed.get(pos.asLong());
        return state != null ? state : generated(pos.getY());
    }
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos.asLong()); }
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos) || !hasChunkAt(pos)) return false;
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.equals(generated(pos.getY()))) changed.remove(pos.asLong()); else changed.put(pos.asLong(), state);
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(pos.asLong());
            if (state.getBlock().properties().containerSize > 0) blockEntities.put(pos.asLong(), new BaseContainerBlockEntity(state.getBlock().properties().containerSize));
        }
        // The flags argument is ignored: there are no neighbour updates or change notices, only
        // the new state's onPlace.
        state.onPlace(this, pos, old, false);
        return true;
    }
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL); }
    public boolean mayInteract(Player player, BlockPos pos) { return border.isWithinBounds(pos); }
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }
    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }
    public boolean hasChunkAt(BlockPos pos) { return Math.abs(pos.getX()) <= WorldBorder.SIZE && Math.abs(pos.getZ()) <= WorldBorder.SIZE; }
    public WorldBorder getWorldBorder() { return border; }
    public Difficulty getDifficulty() { return difficulty; }
    /**
     * Built from the difficulty alone; Minecraft also weighs the time played in the chunk and the
     * moon phase.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(difficulty); }
    public long getGameTime() { return gameTime; }
    public GameRules getGameRules() { return gameRules; }
    public RegistryAccess registryAccess() { return RegistryAccess.INSTANCE; }
    public DamageSources damageSources() { return damageSources; }
    /**
     * Sounds and block events do nothing here.
     */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void blockEvent(BlockPos pos, Block block, int type, int data) {}
    public void scheduleTick(BlockPos pos, Block block, int delay) { scheduled.add(new Object[]{pos, block, gameTime + delay}); }

    public List<Entity> allEntities() { List<Entity> all = new ArrayList<>(entities.values()); all.addAll(players()); return all; }
    public Entity getEntity(int id) { for (Entity e : allEntities()) if (e.getId() == id) return e; return null; }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : allEntities()) if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box)) found.add(type.cast(e));
        return found;
    }
    public boolean noCollision(Entity entity) {
        AABB box = entity.getBoundingBox();
        // Only blocks that render solid count, as full cubes; entities and block shapes are not
        // checked, unlike Minecraft.
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX - 1e-7, box.maxY - 1e-7, box.maxZ - 1e-7)))
            if (getBlockState(p).isSolidRender(this, p)) return false;
        return true;
    }
    /** Fires EntityJoinLevelEvent; a cancelled entity is not added. */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entity.setLevel(this);
        entities.put(entity.getUUID(), entity);
        return true;
    }

    /** Blocks within the strength as a radius, entities within twice that; ExplosionEvent.Detonate may change the list. */
    public Explosion explode(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        List<BlockPos> blocks = new ArrayList<>();
        if (interaction != ExplosionInteraction.NONE) {
            int r = (int) Math.ceil(radius);
            BlockPos c = BlockPos.containing(x, y, z);
            for (BlockPos p : BlockPos.betweenClosed(c.offset(-r, -r, -r), c.offset(r, r, r))) {
                BlockState s = getBlockState(p);
                double dx = p.getX() + .5 - x, dy = p.getY() + .5 - y, dz = p.getZ() + .5 - z;
                // Takes every breakable non-fluid block in the sphere, ignoring the blast
                // resistance and ray exposure that Minecraft applies; the fire argument is not
                // read.
                if (!s.isAir() && s.getFluidState().isEmpty() && s.getDestroySpeed(this, p) >= 0 && dx * dx + dy * dy + dz * dz <= radius * radius) blocks.add(p);
            }
        }
        double diameter = radius * 2;
        List<Entity> hit = new ArrayList<>();
        for (Entity e : allEntities()) if (e != source && !e.isRemoved() && Math.sqrt(e.distanceToSqr(x, y, z)) <= diameter) hit.add(e);
        Explosion explosion = new Explosion(this, source, x, y, z, radius, blocks);
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, explosion, hit));
        // Prints a summary line to standard output, which Minecraft does not.
        System.out.printf(java.util.Locale.ROOT, "explosion at %.1f %.1f %.1f strength %.1f: %d blocks, %d entities%n", x, y, z, radius, blocks.size(), hit.size());
        // Blown blocks become air without drops.
        for (BlockPos p : List.copyOf(blocks)) setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        for (Entity e : hit) {
            double impact = 1 - Math.sqrt(e.distanceToSqr(x, y, z)) / diameter;
            // Damage skips the exposure factor and knockback that Minecraft applies.
            e.hurt(damageSources.explosion(source, source), (float) ((impact * impact + impact) / 2 * 7 * diameter + 1));
        }
        return explosion;
    }
}
