// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.component.Consumables: only what TalriVo calls.
package net.minecraft.world.item.component;

public final class Consumables {
    public static final Consumable DEFAULT_FOOD = defaultFood().build();
    public static final Consumable DEFAULT_DRINK = defaultDrink().build();

    private Consumables() {
    }

    public static Consumable.Builder defaultFood() {
        return Consumable.builder().consumeSeconds(1.6f).animation("eat");
    }

    public static Consumable.Builder defaultDrink() {
        return Consumable.builder().consumeSeconds(1.6f).animation("drink");
    }
}
