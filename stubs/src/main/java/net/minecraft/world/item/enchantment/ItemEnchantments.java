// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.enchantment.ItemEnchantments: only what TalriVo calls.
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.ObjectSet;
import net.minecraft.core.Holder;

/** Enchantments with their levels, in the order added. */
public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>());

    private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> poziomy;

    private ItemEnchantments(Object2IntLinkedOpenHashMap<Holder<Enchantment>> poziomy) {
        this.poziomy = poziomy;
    }

    public boolean isEmpty() {
        return poziomy.isEmpty();
    }

    public int size() {
        return poziomy.size();
    }

    public ObjectSet<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
        return poziomy.object2IntEntrySet();
    }

    public static final class Mutable {
        private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> poziomy;

        public Mutable(ItemEnchantments z) {
            this.poziomy = new Object2IntLinkedOpenHashMap<>(z.poziomy);
        }

        /** Sets the level (0 or less removes it). */
        public void set(Holder<Enchantment> z, int poziom) {
            // Levels are stored as given, while the game's caps them at 255.
            if (poziom <= 0) poziomy.removeInt(z); else poziomy.put(z, poziom);
        }

        public ItemEnchantments toImmutable() {
            return new ItemEnchantments(new Object2IntLinkedOpenHashMap<>(poziomy));
        }
    }
}
