// Stand-in for Minecraft's BossEvent: name, progress, colour and overlay of a boss bar.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }

    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }

    protected Component name;
    protected float progress = 1;
    protected BossBarColor color;
    protected BossBarOverlay overlay;

    /**
     * Takes no UUID, whereas Minecraft's constructor takes the bar's id first and stores it.
     */
    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public Component getName() { return name; }

    public void setName(Component name) { this.name = name; }

    public float getProgress() { return progress; }

    public void setProgress(float progress) { this.progress = progress; }

    public BossBarColor getColor() { return color; }

    public BossBarOverlay getOverlay() { return overlay; }
}
