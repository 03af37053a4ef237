// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.CreativeModeTab: only what TalriVo calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

/** A creative inventory tab: title, icon, and the stacks it shows (built when asked). */
public class CreativeModeTab {
    private final Component tytul;
    private final Supplier<ItemStack> ikona;
    private final DisplayItemsGenerator generator;
    private List<ItemStack> wyswietlane = List.of();

    protected CreativeModeTab(Component tytul, Supplier<ItemStack> ikona, DisplayItemsGenerator generator) {
        this.tytul = tytul;
        this.ikona = ikona;
        this.generator = generator;
    }

    public Component getDisplayName() {
        return tytul;
    }

    /** Runs the generator and keeps what it gave. */
    public void buildContents(ItemDisplayParameters parametry) {
        List<ItemStack> l = new ArrayList<>();
        generator.accept(parametry, new Output() {
            @Override
            public void accept(ItemStack stos) {
                // Every stack is kept as given; the game throws on a count other than 1 or a stack
                // added twice, and skips items whose features are off.
                l.add(stos);
            }
        });
        wyswietlane = List.copyOf(l);
    }

    public Collection<ItemStack> getDisplayItems() {
        return wyswietlane;
    }

    /** What the tab is built with (the enabled features and whether operator items show). */
    public record ItemDisplayParameters(Object enabledFeatures, boolean hasPermissions) {
    }

    /** Where a tab's stacks go. */
    public interface Output {
        void accept(ItemStack stos);

        default void acceptAll(Collection<ItemStack> stosy) {
            stosy.forEach(this::accept);
        }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parametry, Output wyjscie);
    }

    public static class Builder {
        private Component tytul = Component.empty();
        private Supplier<ItemStack> ikona = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator generator = (p, w) -> { };

        public Builder title(Component t) {
            tytul = t;
            return this;
        }

        public Builder icon(Supplier<ItemStack> i) {
            ikona = i;
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator g) {
            generator = g;
            return this;
        }

        public CreativeModeTab build() {
            return new CreativeModeTab(tytul, ikona, generator);
        }
    }
}
