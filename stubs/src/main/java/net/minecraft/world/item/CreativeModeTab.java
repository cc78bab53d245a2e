// Stand-in for Minecraft's CreativeModeTab: title, icon and the items it displays.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/**
 * The icon supplier is ignored here, and each getDisplayItems call reruns the generator with null
 * parameters, unlike Minecraft, which builds and caches the contents.
 */
public final class CreativeModeTab {
    private final Component title;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Component title, DisplayItemsGenerator generator) { this.title = title; this.generator = generator; }
    public static Builder builder() { return new Builder(); }
    public Component getDisplayName() { return title; }
    public List<ItemStack> getDisplayItems() { List<ItemStack> items = new ArrayList<>(); generator.accept(null, item -> items.add(new ItemStack(item))); return items; }

    public interface Output { void accept(ItemLike item); }
    public record ItemDisplayParameters() {}
    public interface DisplayItemsGenerator { void accept(ItemDisplayParameters parameters, Output output); }

    public static final class Builder {
        private Component title = Component.empty();
        private DisplayItemsGenerator generator = (p, o) -> {};
        public Builder title(Component title) { this.title = title; return this; }
        public Builder icon(Supplier<ItemStack> icon) { return this; }
        public Builder displayItems(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public CreativeModeTab build() { return new CreativeModeTab(title, generator); }
    }
}
