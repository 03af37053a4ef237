/*
 * Drink item whose stack carries a star rating, brewer, label and vintage in its custom data.
 * partia writes these values, and the static readers get them back with defaults: zero stars,
 * empty text and zero vintage. nazwa and dopiszPiwowara build the displayed name and the extra
 * tooltip lines from those readers, and getName and appendHoverText use them. Finishing a drink
 * reports a copy of the stack taken before it was used up to a server hook, and only when the
 * drinker is a server player.
 */
package talrivo.common.browar;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

import talrivo.common.HakiSerwera;

public class TrunekItem extends Item {

    static final String GWIAZDKI = "gwiazdki";
    static final String PIWOWAR = "piwowar";
    static final String ETYKIETA = "etykieta";
    static final String ROCZNIK = "rocznik";

    private final String opis;

    public TrunekItem(Item.Properties wlasciwosci, String opis) {
        super(wlasciwosci);
        this.opis = opis;
    }

    /**
     * Passes vintage 0, which the full overload treats as "no vintage" and does not store.
     */
    public static ItemStack partia(Item przedmiot, int gwiazdki, String piwowar, String etykieta) {
        return partia(przedmiot, gwiazdki, piwowar, etykieta, 0);
    }

    /**
     * Stars are always written, even out of range; gwiazdki clamps them when reading, so a stored
     * 7 reads as 5. Brewer and label are written only when non-empty, and vintage only when
     * positive, so absent keys fall back to the readers' defaults.
     */
    public static ItemStack partia(Item przedmiot, int gwiazdki, String piwowar,
                                   String etykieta, int rocznik) {
        ItemStack stos = new ItemStack(przedmiot);
        CompoundTag dane = new CompoundTag();
        dane.putInt(GWIAZDKI, gwiazdki);
        if (piwowar != null && !piwowar.isEmpty()) {
            dane.putString(PIWOWAR, piwowar);
        }
        if (etykieta != null && !etykieta.isEmpty()) {
            dane.putString(ETYKIETA, etykieta);
        }
        if (rocznik > 0) {
            dane.putInt(ROCZNIK, rocznik);
        }
        stos.set(DataComponents.CUSTOM_DATA, CustomData.of(dane));
        // Only a five-star wine bottle gets custom model data: a single float of 5 that a model
        // definition can select on.
        if (przedmiot == Browar.BUTELKA_WINA && gwiazdki == 5) {
            stos.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(
                    List.of(5f), List.of(), List.of(), List.of()));
        }
        return stos;
    }

    /**
     * Returns a copy, or a fresh empty tag when the stack has no custom data. Readers never need a
     * null check, and changing the result never touches the stack.
     */
    private static CompoundTag dane(ItemStack stos) {
        CustomData dane = stos.get(DataComponents.CUSTOM_DATA);
        return dane == null ? new CompoundTag() : dane.copyTag();
    }

    public static int gwiazdki(ItemStack stos) {
        // A missing key reads as 0, and stored values are forced into 0–5; for example -2 gives 0
        // and 9 gives 5.
        return Math.clamp(dane(stos).getIntOr(GWIAZDKI, 0), 0, 5);
    }

    public static String piwowar(ItemStack stos) {
        return dane(stos).getStringOr(PIWOWAR, "");
    }

    public static int rocznik(ItemStack stos) {
        return dane(stos).getIntOr(ROCZNIK, 0);
    }

    public static String etykieta(ItemStack stos) {
        return dane(stos).getStringOr(ETYKIETA, "");
    }

    /**
     * Copies the base name so the caller's component is not changed. A label is appended in Polish
     * quotes, and stars are appended in gold only when the clamped count is above 0. For example,
     * label "X" with 3 stars gives the base name, „X”, then the gold star text from ReceptaPiwa.
     */
    static Component nazwa(Component podstawa, ItemStack stos) {
        MutableComponent nazwa = podstawa.copy();
        String etykieta = etykieta(stos);
        if (!etykieta.isEmpty()) {
            nazwa.append(" \u201e" + etykieta + "\u201d");
        }
        int gwiazdki = gwiazdki(stos);
        if (gwiazdki > 0) {
            nazwa.append(Component.literal(" " + ReceptaPiwa.gwiazdkiTekst(gwiazdki))
                    .withStyle(ChatFormatting.GOLD));
        }
        return nazwa;
    }

    /**
     * Adds up to two grey lines: the brewer when the name is non-empty, and the vintage when above
     * 0. A stack with neither adds nothing.
     */
    static void dopiszPiwowara(ItemStack stos, Consumer<Component> wiersze) {
        String piwowar = piwowar(stos);
        if (!piwowar.isEmpty()) {
            wiersze.accept(Component.literal("Uwarzy\u0142(a): " + piwowar)
                    .withStyle(ChatFormatting.GRAY));
        }
        int rocznik = rocznik(stos);
        if (rocznik > 0) {
            wiersze.accept(Component.literal("Rocznik " + rocznik)
                    .withStyle(ChatFormatting.GRAY));
        }
    }

    @Override
    public Component getName(ItemStack stos) {
        return nazwa(super.getName(stos), stos);
    }

    @Override
    public void appendHoverText(ItemStack stos, Item.TooltipContext kontekst,
                                TooltipDisplay wyswietlanie, Consumer<Component> wiersze,
                                TooltipFlag flaga) {
        wiersze.accept(Component.literal(opis).withStyle(ChatFormatting.GRAY));
        dopiszPiwowara(stos, wiersze);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stos, Level poziom, LivingEntity kto) {
        // Kopia sprzed wypicia, bo super.finishUsingItem zużywa stos.
        ItemStack wypity = stos.copy();
        ItemStack wynik = super.finishUsingItem(stos, poziom, kto);
        // Entities that are not server players, and any client-side use, trigger no hook; the
        // result of the normal use is still returned.
        if (kto instanceof ServerPlayer gracz) {
            HakiSerwera.trunekWypity.accept(gracz, wypity);
        }
        return wynik;
    }
}
