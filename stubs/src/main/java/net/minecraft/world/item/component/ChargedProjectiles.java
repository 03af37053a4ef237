// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.component.ChargedProjectiles: only what TalriVo calls.
package net.minecraft.world.item.component;

public record ChargedProjectiles(java.util.List<net.minecraft.world.item.ItemStack> items) {
    public static final ChargedProjectiles EMPTY = new ChargedProjectiles(java.util.List.of());
}
