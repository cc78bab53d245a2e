/*
 * Gives players a one-time insurance charge stored in their persistent data. At death, a charged
 * player, or one killed through protectedFailure, has the inventory saved when keepInventory is
 * off. The drops handler then cancels drops and marks a claim, spending the charge unless the
 * death was a protected failure. On respawn the clone handler copies the charge, loads the saved
 * inventory into the new player and clears the one-shot keys. tick keeps the visible effect
 * matching the charge.
 */
package com.selrinia.challenge;

import com.selrinia.SelriNia;
import com.selrinia.network.HudMessages;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Restores inventory after death while an insurance charge remains. */
public final class Insurance {
    private static final String CHARGE = "ulb_insurance";
    private static final String SNAPSHOT = "ulb_insurance_inventory";
    private static final String CLAIM = "ulb_insurance_claim";
    private static final String PROTECTED_FAILURE = "ulb_protected_failure";

    private Insurance() {}

    public static void register() {
        // Lowest priority, and skipped when the event is already cancelled, so other listeners
        // decide first.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, Insurance::death);
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, Insurance::drops);
        NeoForge.EVENT_BUS.addListener(Insurance::onPlayerClone);
    }

    public static boolean grant(ServerPlayer p) {
        // Only one charge can be held; granting again returns false.
        if (p.getPersistentData().getBoolean(CHARGE)) return false;
        p.getPersistentData().putBoolean(CHARGE, true);
        showCharge(p);
        return true;
    }

    private static void showCharge(ServerPlayer p) {
        // Infinite duration at amplifier 0, with no particles but a shown icon.
        p.addEffect(new MobEffectInstance(SelriNia.INSURANCE_EFFECT, MobEffectInstance.INFINITE_DURATION, 0, false, false, true));
    }

    /** Kills the player with the inventory protected, without spending the insurance charge. */
    public static void protectedFailure(ServerPlayer p) {
        p.getPersistentData().putBoolean(PROTECTED_FAILURE, true);
        try {
            p.hurt(p.level().damageSources().genericKill(), Float.MAX_VALUE);
        } finally {
            // If the player survived, the flag is cleared so it cannot protect a later death.
            // After a death it stays for the death, drops and clone handlers to read.
            if (p.isAlive()) p.getPersistentData().remove(PROTECTED_FAILURE);
        }
    }

    private static void death(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        CompoundTag data = p.getPersistentData();
        // Clears any leftover snapshot or claim from an earlier death before deciding anew.
        data.remove(SNAPSHOT);
        data.remove(CLAIM);
        if ((data.getBoolean(CHARGE) || data.getBoolean(PROTECTED_FAILURE)) && !p.level().getGameRules().getBoolean(net.minecraft.world.level.GameRules.RULE_KEEPINVENTORY)) {
            data.put(SNAPSHOT, p.getInventory().save(new ListTag()));
        }
    }

    private static void drops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        CompoundTag data = p.getPersistentData();
        // Exits unless a charge or protected failure applies, a snapshot exists and keepInventory
        // is off.
        if (!data.getBoolean(CHARGE) && !data.getBoolean(PROTECTED_FAILURE) || !data.contains(SNAPSHOT) || p.level().getGameRules().getBoolean(net.minecraft.world.level.GameRules.RULE_KEEPINVENTORY)) return;
        event.getDrops().clear();
        event.setCanceled(true);
        data.putBoolean(CLAIM, true);
        // A protected failure keeps the charge; a normal insured death spends it.
        if (!data.getBoolean(PROTECTED_FAILURE)) data.putBoolean(CHARGE, false);
    }

    private static void onPlayerClone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        CompoundTag before = event.getOriginal().getPersistentData();
        CompoundTag after = p.getPersistentData();
        // The charge carries over on every clone, not only after death.
        after.putBoolean(CHARGE, before.getBoolean(CHARGE));
        if (event.isWasDeath() && before.getBoolean(CLAIM)) {
            // The inventory comes from the old player's snapshot, which the death handler took.
            p.getInventory().load(before.getList(SNAPSHOT, Tag.TAG_COMPOUND));
            HudMessages.send(p, "Inventory protected",
                    before.getBoolean(PROTECTED_FAILURE)
                            ? "Red-light penalty: your inventory was kept."
                            : "Your terrible decision has been covered.", 0);
            before.remove(CLAIM);
            before.remove(SNAPSHOT);
        }
        // One-shot controls and transfer data must never persist in a player save.
        before.remove(PROTECTED_FAILURE);
        after.remove(PROTECTED_FAILURE);
        after.remove(CLAIM);
        after.remove(SNAPSHOT);
        after.remove("ulb_return");
    }

    /** Keeps the insurance effect in step with the stored charge. */
    public static void tick(MinecraftServer server) {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            boolean charged = p.getPersistentData().getBoolean(CHARGE);
            // Re-adds the effect if something removed it while the charge remains.
            if (charged && !p.hasEffect(SelriNia.INSURANCE_EFFECT)) showCharge(p);
            if (!charged) p.removeEffect(SelriNia.INSURANCE_EFFECT);
        }
    }
}
