/*
 * Stores the sips left in a beer mug as an integer under the custom-data key lyki, where a missing
 * tag or key counts as a full mug. lyk is the single entry point for drinking. It first applies a
 * per-player cooldown measured in server ticks, then feeds the player, calls the server hook,
 * plays a sound and shows a message. It returns a mug with one sip fewer, or an empty mug item
 * after the last sip. The name, tooltip and durability bar all read the count through lyki.
 */
package talrivo.common.karczma;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;

import talrivo.common.HakiSerwera;
import talrivo.common.browar.ReceptaPiwa;
import talrivo.common.browar.TrunekItem;

/**
 * Kufel piwa. Liczbę pozostałych łyków trzyma w danych własnych przedmiotu pod kluczem {@code lyki}.
 */
public final class KufelPiwaItem extends TrunekItem {
    /** Łyków w pełnym kuflu. */
    public static final int LYKOW = 4;
    /** Klucz liczby łyków w danych własnych. */
    private static final String LYKI = "lyki";
    /** Minimalna przerwa w tickach między łykami jednego gracza. */
    private static final int PRZERWA_LYKU = 20;
    /**
     * Constant colour returned by getBarColor for the sips bar.
     */
    private static final int KOLOR_PASKA = 0xE0B25A;
    /** Tick ostatniego łyku każdego gracza. */
    private static final Map<ServerPlayer, Integer> OSTATNI_LYK = new WeakHashMap<>();

    KufelPiwaItem(Item.Properties wlasciwosci, String opis) {
        super(wlasciwosci, opis);
    }

    /**
     * A mug with no custom data, or with no lyki key, reads as full (4). A stored value is clamped
     * to 0..4, so a stored 7 reads as 4 and -2 reads as 0.
     */
    public static int lyki(ItemStack kufel) {
        var komunikat = kufel.get(DataComponents.CUSTOM_DATA);
        return komunikat == null ? LYKOW : Math.clamp(komunikat.copyTag().getIntOr(LYKI, LYKOW), 0, LYKOW);
    }

    /** Kopia jednego kufla z podaną liczbą łyków. */
    private static ItemStack zLykami(ItemStack kufel, int ile) {
        // Always yields a single mug, even when given a stack.
        var wynik = kufel.copyWithCount(1);
        // copyTag returns a copy, so any other custom keys carry over and the source stack's data
        // is left unchanged.
        var komunikat = kufel.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        komunikat.putInt(LYKI, ile);
        wynik.set(DataComponents.CUSTOM_DATA, CustomData.of(komunikat));
        return wynik;
    }

    /**
     * Jeden łyk z kufla.
     *
     * @return kufel po łyku (pusty po ostatnim);
     * {@code null}, gdy gracz jest jeszcze na przerwie.
     */
    public static ItemStack lyk(ServerPlayer gracz, ItemStack kufel) {
        // Ticks come from the server, so the cooldown is shared across all dimensions.
        int teraz = gracz.level().getServer().getTickCount();
        var ostatni = OSTATNI_LYK.get(gracz);
        // Example: last sip at tick 100, now 115, and 15 < 20, so the result is null and nothing
        // else happens. At tick 120 the sip goes ahead. A player with no entry always passes.
        if (ostatni != null && teraz - ostatni < PRZERWA_LYKU) return null;
        OSTATNI_LYK.put(gracz, teraz);
        gracz.getFoodData().eat(1, 0.67f);
        // The hook receives the mug as it was before this sip.
        HakiSerwera.trunekWypity.accept(gracz, kufel);
        gracz.level().playSound(null, gracz.getX(), gracz.getY(), gracz.getZ(), SoundEvents.GENERIC_DRINK.value(), SoundSource.PLAYERS, 0.8f, 1f);
        // A full mug gives 4 - 1 = 3 and the message "3 z 4". A mug with one sip left gives 0, the
        // "Do dna" message, and a fresh empty mug.
        int zostalo = lyki(kufel) - 1;
        // Stars are shown as at least one, even when the mug records fewer.
        var gwiazdki = ReceptaPiwa.gwiazdkiTekst(Math.max(1, gwiazdki(kufel)));
        var tekst = zostalo > 0 ? "Łyk! Piwo " + gwiazdki + ", w kuflu zostało: " + zostalo + " z " + LYKOW + "." : "Do dna! Piwo " + gwiazdki + ".";
        gracz.sendOverlayMessage(Component.literal(tekst));
        return zostalo > 0 ? zLykami(kufel, zostalo) : new ItemStack(Karczma.KUFEL_PRZEDMIOT);
    }

    /** Użycie na bloku stawia kufel jako blok. */
    @Override
    public InteractionResult useOn(UseOnContext kontekst) {
        // Requires a player. It places the empty mug's block item, but the context still holds
        // this beer mug stack, which KufelBlock.setPlacedBy then stores with its beer.
        return kontekst.getPlayer() != null && Karczma.KUFEL_PRZEDMIOT instanceof BlockItem kufel
                ? kufel.place(new BlockPlaceContext(kontekst)) : InteractionResult.PASS;
    }

    @Override
    public Component getName(ItemStack stos) {
        // Napoczęty kufel pokazuje w nazwie pozostałe łyki.
        int zostalo = lyki(stos);
        // A full mug keeps its plain name. Two sips left appends " (2/4)" in gray.
        return zostalo >= LYKOW ? super.getName(stos)
                : super.getName(stos).copy().append(Component.literal(" (" + zostalo + "/" + LYKOW + ")").withStyle(ChatFormatting.GRAY));
    }

    @Override
    public void appendHoverText(ItemStack stos, Item.TooltipContext kontekst, TooltipDisplay wyswietlanie, Consumer<Component> wiersze, TooltipFlag flaga) {
        super.appendHoverText(stos, kontekst, wyswietlanie, wiersze, flaga);
        wiersze.accept(Component.literal("Łyków: " + lyki(stos) + "/" + LYKOW).withStyle(ChatFormatting.GRAY));
    }

    @Override
    public boolean isBarVisible(ItemStack stos) {
        // The bar is shown only on a mug that has been drunk from.
        return lyki(stos) < LYKOW;
    }

    @Override
    public int getBarWidth(ItemStack stos) {
        // The bar is scaled to 13 pixels. 3 sips gives round(9.75) = 10, 1 sip gives 3, and 0 sips
        // gives 0.
        return Math.round(13f * lyki(stos) / LYKOW);
    }

    @Override
    public int getBarColor(ItemStack stos) {
        return KOLOR_PASKA;
    }
}
