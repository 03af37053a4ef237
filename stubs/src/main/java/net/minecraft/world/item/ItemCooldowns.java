// Plain stand-in for the game's net.minecraft.world.item.ItemCooldowns: only what TalriVo calls.
package net.minecraft.world.item;

/** A player's item cooldowns, by item, in ticks left. */
public class ItemCooldowns {
    private final java.util.Map<Item, Integer> pozostalo = new java.util.HashMap<>();

    public void addCooldown(ItemStack stos, int tiki) {
        // Keyed by item only; the game keys by cooldown group.
        pozostalo.put(stos.getItem(), tiki);
    }

    public boolean isOnCooldown(ItemStack stos) {
        return pozostalo.getOrDefault(stos.getItem(), 0) > 0;
    }

    public void tick() {
        pozostalo.replaceAll((k, v) -> v - 1);
        pozostalo.values().removeIf(v -> v <= 0);
    }
}
