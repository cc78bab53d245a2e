/*
 * Keeps per-world saved data in three stores keyed by packed block positions: recovery cells
 * (session, placed state, state to restore), delayed treasures (due game time, stage) and a set of
 * artificial ore positions. load and save turn these into NBT and back. record, delayTreasure and
 * markArtificial add entries. tickTreasures turns due bedrock into a filled chest and drops both
 * records for that spot. cleanup restores cells of sessions no longer active. Each change calls
 * setDirty so the storage writes it.
 */
package com.selrinia.challenge;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;

/** Persistent recovery records for event-altered blocks, delayed treasures and artificial ores. */
public final class EventWorldData extends SavedData {
    /**
     * expected is the state the event placed; original is what cleanup puts back.
     */
    private record Cell(String session, BlockState expected, BlockState original) {}
    /**
     * Insertion-ordered, so save writes records in the order they were first added.
     */
    private final Map<Long, Cell> cells = new LinkedHashMap<>();
    private record DelayedTreasure(long due, int stage) {}
    private final Map<Long, DelayedTreasure> treasures = new LinkedHashMap<>();
    private final Set<Long> artificialOres = new HashSet<>();

    public static EventWorldData get(ServerLevel level) {
        // Builds an empty instance when no saved file exists; otherwise the stored tag is passed
        // to load.
        return level.getDataStorage().computeIfAbsent(new Factory<>(EventWorldData::new, EventWorldData::load, null), "ulb_event_recovery");
    }

    private static EventWorldData load(CompoundTag tag, HolderLookup.Provider provider) {
        EventWorldData data = new EventWorldData();
        for (Tag element : tag.getList("cells", Tag.TAG_COMPOUND)) {
            CompoundTag c = (CompoundTag) element;
            data.cells.put(c.getLong("pos"), new Cell(c.getString("session"),
                    NbtUtils.readBlockState(provider.lookupOrThrow(Registries.BLOCK), c.getCompound("state")),
                    c.contains("original") ? NbtUtils.readBlockState(provider.lookupOrThrow(Registries.BLOCK), c.getCompound("original")) : Blocks.AIR.defaultBlockState()));
        }
        for (Tag element : tag.getList("treasures", Tag.TAG_COMPOUND)) {
            CompoundTag t = (CompoundTag) element;
            data.treasures.put(t.getLong("pos"), new DelayedTreasure(t.getLong("due"), t.getInt("stage")));
        }
        for (long pos : tag.getLongArray("artificial_ores")) data.artificialOres.add(pos);
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag list = new ListTag();
        cells.forEach((pos, cell) -> {
            CompoundTag n = new CompoundTag();
            n.putLong("pos", pos);
            n.putString("session", cell.session());
            n.put("state", NbtUtils.writeBlockState(cell.expected()));
            n.put("original", NbtUtils.writeBlockState(cell.original()));
            list.add(n);
        });
        ListTag delayed = new ListTag();
        treasures.forEach((pos, t) -> {
            CompoundTag n = new CompoundTag();
            n.putLong("pos", pos); n.putLong("due", t.due()); n.putInt("stage", t.stage()); delayed.add(n);
        });
        tag.put("treasures", delayed);
        tag.put("cells", list);
        tag.putLongArray("artificial_ores", artificialOres.stream().mapToLong(Long::longValue).toArray());
        return tag;
    }

    /** @return true if the record for the position changed. */
    public boolean record(String session, BlockPos pos, BlockState state, BlockState original) {
        Cell old = cells.get(pos.asLong());
        // While the same session re-records a spot, its first original is kept, so cleanup still
        // restores the pre-event block. For example, session A records dirt over stone, then glass
        // with original dirt: the original stays stone. A different session takes the passed
        // original.
        Cell cell = new Cell(session, state, old != null && old.session().equals(session) ? old.original() : original);
        // Identical records return false without marking the data dirty.
        if (cell.equals(cells.get(pos.asLong()))) return false;
        cells.put(pos.asLong(), cell);
        setDirty();
        return true;
    }

    public void delayTreasure(ServerLevel level, BlockPos pos, int stage) {
        // Due 2,400 ticks later, which is two minutes at the standard 20 ticks per second.
        treasures.put(pos.asLong(), new DelayedTreasure(level.getGameTime() + 2_400L, stage));
        setDirty();
        // Forces the storage to write now rather than at the next autosave.
        level.getDataStorage().save();
    }

    public void tickTreasures(ServerLevel level) {
        Iterator<Map.Entry<Long, DelayedTreasure>> it = treasures.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, DelayedTreasure> e = it.next();
            BlockPos pos = BlockPos.of(e.getKey());
            DelayedTreasure t = e.getValue();
            // Entries not yet due, or in unloaded chunks, stay for a later tick.
            if (level.getGameTime() < t.due() || !level.hasChunkAt(pos)) continue;
            // Only a spot that is still bedrock becomes a chest. Otherwise the records are still
            // dropped and nothing is placed.
            if (level.getBlockState(pos).is(Blocks.BEDROCK)) {
                level.setBlock(pos, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, Direction.SOUTH), Block.UPDATE_ALL);
                if (level.getBlockEntity(pos) instanceof Container c) {
                    // Stage 2 or higher gives 4 diamonds; lower stages give 2.
                    c.setItem(0, new ItemStack(Items.DIAMOND, t.stage() >= 2 ? 4 : 2));
                    c.setItem(1, new ItemStack(Items.GOLD_INGOT, 8));
                    c.setItem(2, new ItemStack(Items.EMERALD, 6));
                    c.setItem(3, new ItemStack(Items.EXPERIENCE_BOTTLE, 6));
                    c.setChanged();
                }
            }
            // Removing the cell too stops cleanup from reverting the chest spot.
            cells.remove(e.getKey());
            it.remove();
            setDirty();
        }
    }

    public void markArtificial(BlockPos pos) { if (artificialOres.add(pos.asLong())) setDirty(); }
    /**
     * A spot counts as natural only if it is neither marked artificial nor tracked as a cell.
     */
    public boolean natural(BlockPos pos) { return !artificialOres.contains(pos.asLong()) && !cells.containsKey(pos.asLong()); }

    /** Whether the position has a recovery record. */
    public boolean tracked(BlockPos pos) { return cells.containsKey(pos.asLong()); }

    /** Restores records of inactive sessions, fluids first, within a bounded budget per call. */
    public void cleanup(ServerLevel level, Set<String> active) {
        // Skips active sessions and spots with a pending treasure. Cells whose placed state holds
        // fluid sort first (key 0 versus 1). Then cells whose original was air go top-down and the
        // rest bottom-up. For example, two non-fluid cells with air originals at y=10 and y=20 get
        // keys -10 and -20, so y=20 is handled first.
        List<Map.Entry<Long, Cell>> pending = cells.entrySet().stream()
                .filter(e -> !active.contains(e.getValue().session()) && !treasures.containsKey(e.getKey()))
                .sorted(Comparator.comparingInt((Map.Entry<Long, Cell> e) -> e.getValue().expected().getFluidState().isEmpty() ? 1 : 0)
                        .thenComparingInt(e -> e.getValue().original().isAir() ? -BlockPos.of(e.getKey()).getY() : BlockPos.of(e.getKey()).getY()))
                .toList();
        // At most 768 records are resolved per call, and the rest wait for later calls. Cells
        // skipped for an unloaded chunk cost nothing.
        int budget = 768;
        for (Map.Entry<Long, Cell> entry : pending) {
            if (budget <= 0) break;
            BlockPos pos = BlockPos.of(entry.getKey());
            Cell cell = entry.getValue();
            if (!level.hasChunkAt(pos)) continue;
            BlockState current = level.getBlockState(pos);
            // If the block type no longer matches what the event placed, the record is dropped and
            // the world is left untouched.
            if (current.is(cell.expected().getBlock())) {
                if (level.getBlockEntity(pos) instanceof Container container) {
                    // A container not tagged with this session's name is left in place, and only
                    // its record is removed.
                    if (!cell.session().equals(level.getBlockEntity(pos).getPersistentData().getString("ulb_container"))) {
                        cells.remove(entry.getKey()); setDirty(); budget--; continue;
                    }
                    // Empties every slot and drops the items at the block centre before the block
                    // is replaced, so they are not lost.
                    for (int i = 0; i < container.getContainerSize(); i++) {
                        ItemStack item = container.removeItemNoUpdate(i);
                        if (!item.isEmpty()) level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, item));
                    }
                }
                level.setBlock(pos, cell.original(), Block.UPDATE_ALL);
            }
            cells.remove(entry.getKey()); setDirty(); budget--;
        }
    }
}
