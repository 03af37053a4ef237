package talrivo.client.sluby;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;

import talrivo.common.network.sluby.SlubyWidokPayload;

/**
 * Stan ślubów otrzymany od serwera — tylko do odczytu.
 */
public final class SlubyKlienta {

    /** Wpis ślubu każdego gracza, po jego UUID. */
    private static final Map<UUID, SlubyWidokPayload.Wpis> WIDOK = new ConcurrentHashMap<>();

    /** Wpisy po nicku gracza (małymi literami), przebudowywane przy każdej zmianie. */
    private static volatile Map<String, SlubyWidokPayload.Wpis> poNicku = Map.of();

    private SlubyKlienta() {}

    public static void przyjmij(SlubyWidokPayload ladunek) {
        // A full payload replaces everything. Otherwise entries are a delta, where zdjety removes
        // the player.
        if (ladunek.calosc()) WIDOK.clear();
        for (SlubyWidokPayload.Wpis w : ladunek.wpisy()) {
            if (w.zdjety()) WIDOK.remove(w.gracz());
            else WIDOK.put(w.gracz(), w);
        }

        // Własny nick gracza bierzemy z wpisu jego partnera.
        Map<String, SlubyWidokPayload.Wpis> nowe = new HashMap<>();
        // A player whose partner has no entry in WIDOK gets no key here and cannot be found by
        // nick.
        for (SlubyWidokPayload.Wpis w : WIDOK.values()) {
            SlubyWidokPayload.Wpis drugi = WIDOK.get(w.partnerUuid());
            // Lowercased with Locale.ROOT, so keys do not depend on the system language. poNicku
            // lowercases the same way.
            if (drugi != null) nowe.put(drugi.partner().toLowerCase(Locale.ROOT), w);
        }
        // The immutable map is swapped in with one volatile write. Readers see either the old map
        // or the new one, never a half-built one.
        poNicku = Map.copyOf(nowe);
    }

    public static SlubyWidokPayload.Wpis poNicku(String nick) {
        return nick == null ? null : poNicku.get(nick.toLowerCase(Locale.ROOT));
    }

    /** Czyści cały stan. */
    public static void wyczysc() {
        WIDOK.clear();
        poNicku = Map.of();
    }

    public static SlubyWidokPayload.Wpis wpis(UUID gracz) {
        return gracz == null ? null : WIDOK.get(gracz);
    }

    /** Nick partnera gracza albo null. */
    public static String partner(UUID gracz) {
        SlubyWidokPayload.Wpis w = wpis(gracz);
        return w == null ? null : w.partner();
    }

    /** Wpis ślubu lokalnego gracza albo null. */
    public static SlubyWidokPayload.Wpis moj() {
        Minecraft mc = Minecraft.getInstance();
        return mc == null || mc.player == null ? null : wpis(mc.player.getUUID());
    }

    /** Czy nick należy do małżonka lokalnego gracza. */
    public static boolean malzonek(String nick) {
        SlubyWidokPayload.Wpis w = moj();
        // The nick compare ignores case, like poNicku.
        return w != null && nick != null && w.partner().equalsIgnoreCase(nick);
    }
}
