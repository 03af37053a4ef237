/*
 * Holds client-side state for wedding announcement cards shown on chat, keyed by an id the server
 * sends. przyjmij either stores a new card and adds its chat line to ConsoleLines under the same
 * id, or it only replaces the wish count of a card already known. zloz marks a card as wished and
 * sends a wishes payload. doKlikniecia and moja decide whether the local player may still click a
 * card. licznik builds the counter text with Polish plural forms, and wyczysc empties the stored
 * cards.
 */
package talrivo.client.sluby;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import talrivo.client.chat.ConsoleLines;
import talrivo.common.network.sluby.SlubKartaPayload;
import talrivo.common.network.sluby.SlubZyczeniaPayload;

/**
 * Karty ślubów na czacie z licznikiem złożonych życzeń.
 */
public final class KartySlubow {

    /** Odstęp na początku treści karty, zostawiający miejsce na głowy i serce. */
    public static final String MIEJSCE = "         ";

    /** Położenie serca i drugiej głowy na karcie. */
    public static final int SERCE_X = 10;
    public static final int GLOWKA_B_X = 21;

    /**
     * zlozone is set only by zloz on this client. Server updates through przyjmij carry it over,
     * so a card sent its wishes stays marked.
     */
    public record Karta(UUID a, String nickA, UUID b, String nickB,
                        int zyczenia, boolean zlozone) {}

    /**
     * Maps the server's card id to the latest Karta.
     */
    private static final Map<Long, Karta> KARTY = new HashMap<>();

    private KartySlubow() {}

    public static void przyjmij(SlubKartaPayload p) {
        if (p.nowa()) {
            // A new card starts as not wished. If an id arrives again with nowa set, it replaces
            // the stored card and resets zlozone.
            KARTY.put(p.id(), new Karta(p.a(), p.nickA(), p.b(), p.nickB(), p.zyczenia(), false));
            ConsoleLines.add(tresc(p.nickA(), p.nickB()), 0L, ConsoleLines.Rodzaj.SLUB, p.id());
            return;
        }
        // An update for an unknown id is ignored. For a known card, only the wish count is taken
        // from the payload.
        Karta k = KARTY.get(p.id());
        if (k != null) {
            KARTY.put(p.id(), new Karta(k.a(), k.nickA(), k.b(), k.nickB(),
                    p.zyczenia(), k.zlozone()));
        }
    }

    static Component tresc(String nickA, String nickB) {
        // MIEJSCE zostawia na początku linii miejsce na głowy i serce.
        return Component.literal(MIEJSCE)
                .append(Component.literal(nickA).withColor(0xFFFFFF))
                .append(Component.literal(" i ").withColor(0xD8D0C4))
                .append(Component.literal(nickB).withColor(0xFFFFFF))
                .append(Component.literal(" wzięli ślub! Gratulacje!").withColor(0xD8D0C4));
    }

    public static Karta karta(long id) {
        return KARTY.get(id);
    }

    /** Czy karta dotyczy lokalnego gracza. */
    public static boolean moja(Karta k) {
        Minecraft mc = Minecraft.getInstance();
        // With no client or player, this returns false, so doKlikniecia treats the card as
        // clickable.
        if (k == null || mc == null || mc.player == null) return false;
        UUID ja = mc.player.getUUID();
        return ja.equals(k.a()) || ja.equals(k.b());
    }

    public static boolean doKlikniecia(long id) {
        Karta k = KARTY.get(id);
        // A card is clickable only when it is known, has not been wished yet, and is not about the
        // local player.
        return k != null && !k.zlozone() && !moja(k);
    }

    public static void zloz(long id) {
        Karta k = KARTY.get(id);
        // k may be null here, but doKlikniecia returns false for an unknown id, so k is non-null
        // past this check. Nothing is sent if the wishes channel cannot be sent on.
        if (!doKlikniecia(id) || !ClientPlayNetworking.canSend(SlubZyczeniaPayload.TYPE)) return;
        // Kartę oznaczamy jako złożoną od razu, przed odpowiedzią serwera.
        KARTY.put(id, new Karta(k.a(), k.nickA(), k.b(), k.nickB(), k.zyczenia(), true));
        // The count is not raised locally. The new number arrives later through przyjmij, which
        // keeps zlozone set.
        ClientPlayNetworking.send(new SlubZyczeniaPayload(id));
    }

    /** Napis z liczbą złożonych życzeń, z polską odmianą. */
    public static String licznik(Karta k) {
        if (k == null) return "";
        int n = k.zyczenia();
        // The couple sees " wam" added to their own card's text.
        String komu = moja(k) ? " wam" : "";
        // Zero or a negative count gives an invitation or a waiting text instead of a number.
        if (n <= 0) return moja(k) ? "Czekacie na pierwsze życzenia" : "Złóż pierwsze życzenia";
        if (n == 1) return "\u2764 1 osoba złożyła" + komu + " życzenia";
        // Polish takes the "osoby" form when the last digit is 2–4, except for 12–14. For example,
        // 22 gives units 2 and remainder 22, so "osoby"; 12 gives remainder 12, so "osób"; 25
        // gives "osób".
        int jednosci = n % 10;
        int dziesiatki = n % 100;
        boolean kilka = jednosci >= 2 && jednosci <= 4
                && !(dziesiatki >= 12 && dziesiatki <= 14);
        return "\u2764 " + n + (kilka ? " osoby złożyły" : " osób złożyło") + komu + " życzenia";
    }

    /** Czyści wszystkie karty. */
    public static void wyczysc() {
        // After clearing, przyjmij ignores count updates for earlier ids, and doKlikniecia returns
        // false for them.
        KARTY.clear();
    }
}
