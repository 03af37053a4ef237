/*
 * Registers the copier item and two block-click listeners that run in their own phase, ahead of
 * the default listeners. Server-side main-hand clicks with the copier go to the
 * HakiSerwera.kopiarka (right click) and kopiarkaLewy (left click) hooks. The copied contents live
 * as a Kopia record in a compound under KOPIA inside the stack's custom data: kopia reads it,
 * zapisz writes it, wyczysc removes it, and stan turns it into text for the player.
 */
package talrivo.common.pojemniki;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

import talrivo.common.HakiSerwera;

/**
 * Magiczna kopiarka — zwykły przedmiot w ekwipunku. Kliknięcia prawym i lewym
 * w blok obsługuje serwer; skopiowane połączenia trzyma w danych przedmiotu.
 */
public final class KopiarkaItem extends Item {

    public static final ResourceKey<Item> KLUCZ = ResourceKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("talrivo", "magiczna_kopiarka"));

    /**
     * The data sits on the ItemStack, so every copier in a stack of up to 64 shares one Kopia.
     */
    public static final Item PRZEDMIOT = new KopiarkaItem(new Properties()
            .setId(KLUCZ)
            .stacksTo(64));

    /** Własna faza zdarzeń, obsługiwana przed domyślną. */
    private static final Identifier FAZA = Identifier.fromNamespaceAndPath("talrivo", "magiczna_kopiarka");

    private KopiarkaItem(Item.Properties ustawienia) {
        super(ustawienia);
    }

    /**
     * zapisz and wyczysc change only this key and leave other custom-data entries alone.
     */
    static final String KOPIA = "talrivo_kopia";

    /** Zawartość kopiarki zapisana w danych przedmiotu. */
    public record Kopia(String nazwa, String wymiar, long zrodlo, List<Long> cele) {
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.ITEM, KLUCZ, PRZEDMIOT);
        // The phase order is set before registering into FAZA. Since a result other than PASS
        // stops later listeners, this handler gets to act before default-phase ones.
        UseBlockCallback.EVENT.addPhaseOrdering(FAZA, Event.DEFAULT_PHASE);
        UseBlockCallback.EVENT.register(FAZA, (gracz, poziom, reka, trafienie) -> {
            // The check looks at the main-hand item whatever hand fired the event, and spectators
            // always pass.
            if (reka != InteractionHand.MAIN_HAND || gracz.isSpectator() || !gracz.getMainHandItem().is(PRZEDMIOT)) {
                return InteractionResult.PASS;
            }
            if (gracz instanceof ServerPlayer serwerowy) {
                return HakiSerwera.kopiarka.apply(serwerowy, trafienie.getBlockPos());
            }
            // On the client the click is claimed without doing anything; only the server hook acts
            // on it.
            return InteractionResult.SUCCESS;
        });
        AttackBlockCallback.EVENT.addPhaseOrdering(FAZA, Event.DEFAULT_PHASE);
        AttackBlockCallback.EVENT.register(FAZA, (gracz, poziom, reka, pozycja, strona) -> {
            if (reka != InteractionHand.MAIN_HAND || gracz.isSpectator() || !gracz.getMainHandItem().is(PRZEDMIOT)) {
                return InteractionResult.PASS;
            }
            if (gracz instanceof ServerPlayer serwerowy) {
                return HakiSerwera.kopiarkaLewy.apply(serwerowy, pozycja);
            }
            return InteractionResult.SUCCESS;
        });
    }

    public static Kopia kopia(ItemStack stos) {
        CustomData dane = stos.get(DataComponents.CUSTOM_DATA);
        if (dane == null) {
            return null;
        }
        // copyTag works on a copy, so reading here never changes the stack. With no KOPIA compound
        // the result is null.
        Optional<CompoundTag> k = dane.copyTag().getCompound(KOPIA);
        if (k.isEmpty()) {
            return null;
        }
        CompoundTag c = k.get();
        List<Long> cele = new ArrayList<>();
        // A missing "cele" array gives an empty target list.
        for (long cel : c.getLongArray("cele").orElse(new long[0])) {
            cele.add(cel);
        }
        // Missing fields fall back to defaults, e.g. "?" for nazwa and 0 for zrodlo.
        return new Kopia(c.getString("nazwa").orElse("?"), c.getString("wymiar").orElse(""),
                c.getLong("zrodlo").orElse(0L), cele);
    }

    public static void zapisz(ItemStack stos, Kopia kopia) {
        CompoundTag c = new CompoundTag();
        c.putString("nazwa", kopia.nazwa());
        c.putString("wymiar", kopia.wymiar());
        c.putLong("zrodlo", kopia.zrodlo());
        long[] cele = new long[kopia.cele().size()];
        for (int i = 0; i < cele.length; i++) {
            cele[i] = kopia.cele().get(i);
        }
        c.putLongArray("cele", cele);
        // update keeps the rest of the custom data and replaces any earlier KOPIA compound.
        CustomData.update(DataComponents.CUSTOM_DATA, stos, tag -> tag.put(KOPIA, c));
    }

    public static void wyczysc(ItemStack stos) {
        CustomData.update(DataComponents.CUSTOM_DATA, stos, tag -> tag.remove(KOPIA));
    }

    /** Opis zawartości kopiarki dla gracza. */
    public static String stan(ItemStack stos) {
        Kopia kopia = kopia(stos);
        if (kopia == null) {
            return "Pusta — jeszcze nic nie skopiowała.";
        }
        int ile = kopia.cele().size();
        // Polish plural forms: 1 gives "połączenie", 2 to 4 give "połączenia", and everything else
        // (0, 5, 12, 22) gives "połączeń". For example, 3 targets from "X" read "W środku: 3
        // połączenia z: X."
        return "W środku: " + ile + " " + (ile == 1 ? "połączenie"
                : ile >= 2 && ile <= 4 ? "połączenia" : "połączeń") + " z: " + kopia.nazwa() + ".";
    }
}
