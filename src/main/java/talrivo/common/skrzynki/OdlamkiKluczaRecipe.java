package talrivo.common.skrzynki;

import com.mojang.serialization.MapCodec;

import java.util.function.Function;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * 5 Odłamków Klucza z <i>tej samej</i> skrzyni, w dowolnym układzie ⇒ Klucz do
 * tej skrzyni. Skrzynię odłamka wskazuje tag {@code talrivo_odlamek}.
 */
public final class OdlamkiKluczaRecipe extends CustomRecipe {

    /** Wymagana liczba odłamków z <b>jednej</b> skrzyni. */
    public static final int ODLAMKOW = 5;

    /**
     * A single shared instance. Both codecs are unit, so nothing about the recipe is serialized.
     */
    public static final OdlamkiKluczaRecipe INSTANCE = new OdlamkiKluczaRecipe();

    public static final MapCodec<OdlamkiKluczaRecipe> MAP_CODEC =
            MapCodec.unit(INSTANCE);
    public static final StreamCodec<RegistryFriendlyByteBuf, OdlamkiKluczaRecipe> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);
    public static final RecipeSerializer<OdlamkiKluczaRecipe> SERIALIZER =
            new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    /** Tworzy klucz do skrzyni o danym id; ustawiane z zewnątrz, domyślnie pusty. */
    public static volatile Function<String, ItemStack> klucz = id -> ItemStack.EMPTY;

    private OdlamkiKluczaRecipe() {
    }

    // ── Analiza wejścia ───────────────────────────────────────────────────────

    /** Id skrzyni, z której jest Odłamek Klucza — {@code null} dla czegoś innego. */
    public static String skrzynia(ItemStack stack) {
        // Only the ODLAMEK item qualifies. A missing custom-data string also yields null.
        if (stack == null || stack.isEmpty() || !stack.is(SkrzyniaLosowanBlock.ODLAMEK)) {
            return null;
        }
        CustomData dane = stack.get(DataComponents.CUSTOM_DATA);
        return dane == null ? null
                : dane.copyTag().getString("talrivo_odlamek").orElse(null);
    }

    /**
     * Id skrzyni, gdy w siatce leży dokładnie 5 odłamków tej samej skrzyni
     * i nic więcej; inaczej {@code null}.
     */
    static String wspolna(CraftingInput we) {
        String skrzynia = null;
        int odlamkow = 0;
        for (ItemStack stack : we.items()) {
            if (stack.isEmpty()) {
                continue;
            }
            String ta = skrzynia(stack);
            // Any non-shard item, or a shard from a different chest, ends the check at once.
            if (ta == null || (skrzynia != null && !skrzynia.equals(ta))) {
                return null;
            }
            skrzynia = ta;
            // Counts slots, not items, so a slot holding three shards counts once.
            odlamkow++;
        }
        // Exactly five. Four or six shards from the same chest give null.
        return odlamkow == ODLAMKOW ? skrzynia : null;
    }

    @Override
    public boolean matches(CraftingInput we, Level poziom) {
        return wspolna(we) != null;
    }

    @Override
    public ItemStack assemble(CraftingInput we) {
        // Re-checked here independently of matches(), so an input that no longer matches yields
        // EMPTY.
        String skrzynia = wspolna(we);
        if (skrzynia == null) {
            return ItemStack.EMPTY;
        }
        // A null from the external function is treated as no result. The one-item copy keeps the
        // returned stack separate from the function's value.
        ItemStack klucz = OdlamkiKluczaRecipe.klucz.apply(skrzynia);
        return klucz == null ? ItemStack.EMPTY : klucz.copyWithCount(1);
    }

    @Override
    public RecipeSerializer<OdlamkiKluczaRecipe> getSerializer() {
        return SERIALIZER;
    }
}
