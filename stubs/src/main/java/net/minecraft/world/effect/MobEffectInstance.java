// Stand-in for Minecraft's MobEffectInstance: effect, remaining ticks (-1 for ever) and amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/**
 * Counts an effect's duration down per tick, but unlike Minecraft its tick takes no entity and
 * never applies the effect's per-tick action.
 */
public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient, visible, showIcon;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true, true); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient; this.visible = visible; this.showIcon = showIcon;
    }
    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public boolean isVisible() { return visible; }
    /** Counts one tick down; false once the effect has run out. */
    public boolean tick() { return duration == INFINITE_DURATION || --duration > 0; }
    @Override public String toString() { return effect.value().getDisplayName().getString() + " " + (amplifier + 1) + " " + (duration < 0 ? "infinite" : duration + "t"); }
}
