/*
 * A shapeless crafting recipe that turns exactly one sea pickle plus exactly one liquid into
 * Browar.OGOREK_KISZONY, and hands back a glass bottle for the liquid. The liquid is either a
 * water potion or a Browar.BUTELKA_OCTU bottle. matches checks the grid, assemble picks the output
 * count from which liquid was used, and getRemainingItems returns the bottle. The recipe holds no
 * state, so one INSTANCE is shared by both codecs and the serializer.
 */
package talrivo.common.browar;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class OgorekRecipe extends CustomRecipe {
    /**
     * Stateless, so one shared instance is enough; the unit codecs write nothing and always decode
     * to it.
     */
    public static final OgorekRecipe INSTANCE = new OgorekRecipe();
    public static final MapCodec<OgorekRecipe> MAP_CODEC = MapCodec.unit(INSTANCE);
    public static final StreamCodec<RegistryFriendlyByteBuf, OgorekRecipe> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);
    public static final RecipeSerializer<OgorekRecipe> SERIALIZER =
            new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    private OgorekRecipe() {
    }

    private static boolean woda(ItemStack stos) {
        // A potion with no contents component falls back to PotionContents.EMPTY, which is not
        // water, so it does not count.
        return stos.is(Items.POTION) && stos.getOrDefault(DataComponents.POTION_CONTENTS,
                PotionContents.EMPTY).is(Potions.WATER);
    }

    private static boolean plyn(ItemStack stos) {
        return woda(stos) || stos.is(Browar.BUTELKA_OCTU);
    }

    @Override
    public boolean matches(CraftingInput wejscie, Level poziom) {
        int ogorki = 0;
        int plyny = 0;
        // Empty slots are skipped, so placement in the grid does not matter; any other item
        // rejects the grid at once.
        for (ItemStack stos : wejscie.items()) {
            if (stos.isEmpty()) {
                continue;
            }
            if (stos.is(Items.SEA_PICKLE)) {
                ogorki++;
            } else if (plyn(stos)) {
                plyny++;
            } else {
                return false;
            }
        }
        // Exactly one of each is required; for example pickle + water + vinegar gives plyny 2 and
        // no match.
        return ogorki == 1 && plyny == 1;
    }

    @Override
    public ItemStack assemble(CraftingInput wejscie) {
        // matches allows only one liquid, so this is true only when that liquid is vinegar:
        // vinegar yields 3 pickles, water yields 1.
        boolean ocet = wejscie.items().stream().anyMatch(stos -> stos.is(Browar.BUTELKA_OCTU));
        return new ItemStack(Browar.OGOREK_KISZONY, ocet ? 3 : 1);
    }

    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingInput wejscie) {
        // Slots default to empty, so the pickle leaves nothing behind; each liquid slot gets a
        // glass bottle instead.
        NonNullList<ItemStack> reszta = NonNullList.withSize(wejscie.size(), ItemStack.EMPTY);
        for (int i = 0; i < wejscie.size(); i++) {
            if (plyn(wejscie.getItem(i))) {
                reszta.set(i, new ItemStack(Items.GLASS_BOTTLE));
            }
        }
        return reszta;
    }

    @Override
    public RecipeSerializer<OgorekRecipe> getSerializer() {
        return SERIALIZER;
    }
}
