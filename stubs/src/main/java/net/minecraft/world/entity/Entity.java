// Stand-in for Minecraft's Entity: position, look, tags, name, flags, NeoForge persistent data, saving and loading.
package net.minecraft.world.entity;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final int id = IDS.incrementAndGet();
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private final Set<String> tags = new LinkedHashSet<>();
    private Component customName;
    private boolean customNameVisible, noGravity, invulnerable, silent, removed;
    private CompoundTag persistentData = new CompoundTag();
    public boolean hurtMarked;
    public float fallDistance;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public int getId() { return id; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void moveTo(double x, double y, double z) { setPos(x, y, z); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); setYRot(yRot); setXRot(xRot); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    /**
     * Clamps pitch to -90..90, whereas Minecraft's setXRot stores any finite value as given.
     */
    public void setXRot(float xRot) { this.xRot = Math.max(-90, Math.min(90, xRot)); }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    public boolean addTag(String tag) { return tags.add(tag); }
    public Set<String> getTags() { return tags; }
    public void setCustomName(Component name) { customName = name; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
    public Component getName() { return customName != null ? customName : type.getDescription(); }
    public void setNoGravity(boolean value) { noGravity = value; }
    public void setInvulnerable(boolean value) { invulnerable = value; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setSilent(boolean value) { silent = value; }
    public CompoundTag getPersistentData() { return persistentData; }
    public void discard() { removed = true; }
    public boolean isRemoved() { return removed; }
    public boolean isAlive() { return !removed; }
    public boolean isSpectator() { return false; }
    /**
     * Derived from position: y within 1e-6 of a whole number above a solid-rendering block;
     * Minecraft keeps a flag set by collision.
     */
    public boolean onGround() { BlockPos below = BlockPos.containing(x, y - .01, z); return y - Math.floor(y) < 1e-6 && level.getBlockState(below).isSolidRender(level, below); }
    /**
     * True for any fluid at the block position, lava included, unlike Minecraft, which tracks
     * water contact.
     */
    public boolean isInWater() { return !level.getFluidState(blockPosition()).isEmpty(); }
    public AABB getBoundingBox() { double w = type.width() / 2; return new AABB(x - w, y, z - w, x + w, y + type.height(), z + w); }
    public double distanceToSqr(double px, double py, double pz) { double dx = x - px, dy = y - py, dz = z - pz; return dx * dx + dy * dy + dz * dz; }
    public boolean hurt(DamageSource source, float amount) { return false; }
    public void tick() { tickCount++; }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Subclass data goes in first so the base keys written after it win, which keeps a
        // Display's stored tag from restoring an old Pos; Minecraft writes subclass data last.
        addAdditionalSaveData(tag);
        ListTag pos = new ListTag();
        pos.add(DoubleTag.valueOf(x)); pos.add(DoubleTag.valueOf(y)); pos.add(DoubleTag.valueOf(z));
        tag.put("Pos", pos);
        tag.putFloat("YRot", yRot); tag.putFloat("XRot", xRot);
        tag.putUUID("UUID", uuid);
        ListTag tagList = new ListTag();
        tags.forEach(t -> tagList.add(StringTag.valueOf(t)));
        tag.put("Tags", tagList);
        // Stored as plain text and read back as a literal, so styling is lost; Minecraft saves the
        // component as JSON.
        if (customName != null) tag.putString("CustomName", customName.getString());
        tag.putBoolean("CustomNameVisible", customNameVisible);
        tag.putBoolean("NoGravity", noGravity); tag.putBoolean("Invulnerable", invulnerable); tag.putBoolean("Silent", silent);
        tag.put("NeoForgeData", persistentData.copy());
        return tag;
    }
    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", 6);
        if (pos.size() == 3) setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        yRot = tag.getFloat("YRot"); xRot = tag.getFloat("XRot");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        tags.clear();
        ListTag tagList = tag.getList("Tags", 8);
        for (int i = 0; i < tagList.size(); i++) tags.add(tagList.getString(i));
        customName = tag.contains("CustomName") ? Component.literal(tag.getString("CustomName")) : null;
        customNameVisible = tag.getBoolean("CustomNameVisible");
        noGravity = tag.getBoolean("NoGravity"); invulnerable = tag.getBoolean("Invulnerable"); silent = tag.getBoolean("Silent");
        persistentData = tag.getCompound("NeoForgeData");
        readAdditionalSaveData(tag);
    }
    protected void addAdditionalSaveData(CompoundTag tag) {}
    protected void readAdditionalSaveData(CompoundTag tag) {}
    /** Host's line for the `entities` verb. */
    public String describe() {
        return String.format(java.util.Locale.ROOT, "#%d %s \"%s\" at %s%s", id, EntityType.getKey(type), getName().getString(), position(), tags.isEmpty() ? "" : " tags " + tags);
    }
}
