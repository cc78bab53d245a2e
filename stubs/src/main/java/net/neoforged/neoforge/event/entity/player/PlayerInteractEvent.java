// Stand-in for NeoForge's PlayerInteractEvent: right-clicks on blocks, entities and the air.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends PlayerEvent {
    /**
     * Stored but never exposed here; NeoForge offers getHand().
     */
    private final InteractionHand hand;
    private final BlockPos pos;
    private InteractionResult result = InteractionResult.PASS;

    protected PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos) { super(player); this.hand = hand; this.pos = pos; }
    public Level getLevel() { return getEntity().level(); }
    public BlockPos getPos() { return pos; }
    /**
     * Always the main-hand item, whatever the hand; NeoForge uses the event's hand.
     */
    public ItemStack getItemStack() { return getEntity().getMainHandItem(); }
    public InteractionResult getCancellationResult() { return result; }
    public void setCancellationResult(InteractionResult result) { this.result = result; }

    public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
        public RightClickBlock(Player player, InteractionHand hand, BlockPos pos) { super(player, hand, pos); }
    }
    public static class RightClickItem extends PlayerInteractEvent implements ICancellableEvent {
        public RightClickItem(Player player, InteractionHand hand) { super(player, hand, player.blockPosition()); }
    }
    public static class EntityInteract extends PlayerInteractEvent implements ICancellableEvent {
        private final Entity target;
        public EntityInteract(Player player, InteractionHand hand, Entity target) { super(player, hand, target.blockPosition()); this.target = target; }
        public Entity getTarget() { return target; }
    }
    public static class EntityInteractSpecific extends PlayerInteractEvent implements ICancellableEvent {
        private final Entity target;
        public EntityInteractSpecific(Player player, InteractionHand hand, Entity target) { super(player, hand, target.blockPosition()); this.target = target; }
        public Entity getTarget() { return target; }
    }
}
