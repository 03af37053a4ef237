/*
 * Builds stacks of one shared fragment item whose category and part number (1–5) live only in its
 * data components: an item model per part, the category colour passed to the model, a coloured
 * name, three lore lines and a custom-data marker. Registration of that item is separate and goes
 * through zarejestruj.
 */
package talrivo.common.schematy;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ItemLore;

/**
 * Odlamek - jedna z pieciu czesci (I-V); piec roznych odlamkow jednej kategorii
 * sklada sie na legendarny przedmiot z tej kategorii.
 */
public final class OdlamekItem {

    /**
     * The same key is passed to setId on PRZEDMIOT and used by zarejestruj, so the item's id and
     * its registry entry match.
     */
    public static final ResourceKey<Item> KLUCZ = ResourceKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("talrivo", "odlamek"));

    /**
     * Every fragment, of any category or part, is this one Item. Stacks differ only by the
     * components that stos sets.
     */
    public static final Item PRZEDMIOT = new Item(new Item.Properties().setId(KLUCZ).stacksTo(64));

    /** Ile roznych czesci sklada sie na calosc. */
    public static final int CZESCI = 5;

    /** Numer czesci rzymskimi. */
    private static final String[] RZYMSKIE = {"I", "II", "III", "IV", "V"};

    private OdlamekItem() {
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.ITEM, KLUCZ, PRZEDMIOT);
    }

    /** Odlamek nr {@code czesc} (1-5) z danej kategorii. */
    public static ItemStack stos(KategoriaSchematu kategoria, int czesc) {
        // czesc must be 1–5; any other value throws ArrayIndexOutOfBoundsException here, before a
        // stack is built. For example, 4 maps to "IV".
        String numer = RZYMSKIE[czesc - 1];
        ItemStack stos = new ItemStack(PRZEDMIOT);
        // osobny model dla kazdego numeru czesci
        stos.set(DataComponents.ITEM_MODEL, Identifier.fromNamespaceAndPath("talrivo", "odlamek_" + czesc));
        // kolor kategorii przekazany modelowi
        stos.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(
                List.of(), List.of(), List.of(), List.of(kategoria.kolor())));
        // For BRON part 3 the name is "Odłamek broni III", coloured 0xE0465A. Italic is turned off
        // because custom names otherwise render italic.
        stos.set(DataComponents.CUSTOM_NAME,
                Component.literal("Odłamek " + kategoria.czego() + " " + numer)
                        .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(kategoria.kolor())).withItalic(false)));
        stos.set(DataComponents.LORE, new ItemLore(List.of(
                Component.literal("Część " + numer + " z V").withStyle(Style.EMPTY.withColor(0xAAAAAA).withItalic(false)),
                Component.literal("Pięć różnych (I–V) składa się na legendarny").withStyle(Style.EMPTY.withColor(0x777777).withItalic(false)),
                Component.literal(naCoSieSklada(kategoria)).withStyle(Style.EMPTY.withColor(0x777777).withItalic(false)))));
        // The marker joins the category id and the part number, for example DYSTANSOWA part 5
        // gives "dystansowa_5".
        CompoundTag dane = new CompoundTag();
        dane.putString("talrivo_odlamek", kategoria.id() + "_" + czesc);
        stos.set(DataComponents.CUSTOM_DATA, CustomData.of(dane));
        return stos;
    }

    /** Co mozna zlozyc z odlamkow danej kategorii - do opisu. */
    private static String naCoSieSklada(KategoriaSchematu kategoria) {
        // This switch has no default because it covers all four constants. A new KategoriaSchematu
        // constant makes it fail to compile until a case is added.
        return switch (kategoria) {
            case ZBROJA -> "hełm, napierśnik, nogawice albo buty";
            case NARZEDZIA -> "kilof, siekierę, łopatę albo motykę";
            case BRON -> "miecz albo buzdygan";
            case DYSTANSOWA -> "łuk, kuszę albo trójząb";
        };
    }
}
