// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.alchemy.PotionContents: only what TalriVo calls.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Which potion a bottle holds (none for the empty contents). */
public record PotionContents(String potion, java.util.Optional<Integer> customColor,
                             java.util.List<net.minecraft.world.effect.MobEffectInstance> customEffects) {
    /**
     * The potion is a plain string, where the game holds an optional potion holder.
     */
    public static final PotionContents EMPTY = new PotionContents(null);

    public PotionContents(String potion) {
        this(potion, java.util.Optional.empty(), java.util.List.of());
    }

    /** Contents with an optional potion, a colour and its own effects (the name is not kept). */
    public PotionContents(java.util.Optional<String> potion, java.util.Optional<Integer> customColor,
                          java.util.List<net.minecraft.world.effect.MobEffectInstance> customEffects, java.util.Optional<String> customName) {
        // Drops the custom name, which the game's record keeps.
        this(potion.orElse(null), customColor, java.util.List.copyOf(customEffects));
    }

    public boolean is(String inny) {
        return potion != null && potion.equals(inny);
    }

    public static ItemStack createItemStack(Item co, String jaki) {
        ItemStack s = new ItemStack(co);
        s.set(DataComponents.POTION_CONTENTS, new PotionContents(jaki));
        return s;
    }
}
