/*
 * Builds a list of the player's top-level mods with versions and of the selected resource packs,
 * and sends both to the server in one payload. poWejsciu sends at once. tik then checks once a
 * minute whether the pack list differs from the one last sent, and sends again if so. The two
 * lists share one character budget, with packs taken before mods.
 */
package talrivo.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.Minecraft;

import talrivo.common.network.SpisKlientaPayload;

/**
 * Lista modów i paczek zasobów gracza - wysyłana serwerowi. Mody dołączone
 * w innych modach pomijamy. Co minutę sprawdza zmianę paczek.
 */
public final class SpisKlienta {
    /** Łączny limit znaków obu list. */
    private static final int BUDZET_ZNAKOW = 26_000;
    /**
     * 20 ticks per second times 60 gives 1200 ticks.
     */
    private static final int CO_ILE_TIKOW = 20 * 60;

    private static final Set<String> POMIJANE_MODY = Set.of("java", "minecraft", "fabricloader");
    private static final Set<String> POMIJANE_PACZKI = Set.of("vanilla", "fabric");

    private static int tiki;
    /**
     * Pack list from the last send, compared against in tik.
     */
    private static List<String> ostatniePaczki = List.of();

    private SpisKlienta() {
    }

    /** Po wejściu na serwer. */
    public static void poWejsciu() {
        // Restarting the count puts the first periodic check a full minute after joining.
        tiki = 0;
        wyslij();
    }

    public static void tik(Minecraft mc) {
        if (mc.player == null || ++tiki < CO_ILE_TIKOW) {
            return;
        }
        tiki = 0;
        // List.equals also compares order, so merely reordering packs triggers a resend.
        if (!paczki(mc).equals(ostatniePaczki)) {
            wyslij();
        }
    }

    private static void wyslij() {
        // If the server cannot receive this payload, ostatniePaczki stays unchanged.
        if (!ClientPlayNetworking.canSend(SpisKlientaPayload.TYPE)) {
            return;
        }
        ostatniePaczki = paczki(Minecraft.getInstance());
        // A one-element array lets both przytnij calls draw from the same remaining budget.
        int[] budzet = {BUDZET_ZNAKOW};
        // Paczki przed modami - gdy zabraknie miejsca, ucinamy mody.
        List<String> paczki = przytnij(ostatniePaczki, budzet);
        ClientPlayNetworking.send(new SpisKlientaPayload(przytnij(mody(), budzet), paczki));
    }

    /** Same mody główne, bez tych dokładanych przez inne (JiJ) i bez pomijanych. */
    private static List<String> mody() {
        List<String> wpisy = new ArrayList<>();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            String id = mod.getMetadata().getId();
            // An empty containing mod means the mod is not nested inside another mod's jar.
            if (mod.getContainingMod().isEmpty() && !POMIJANE_MODY.contains(id)) {
                wpisy.add(id + " " + mod.getMetadata().getVersion().getFriendlyString());
            }
        }
        // Sorting keeps the order independent of load order.
        wpisy.sort(String::compareTo);
        return wpisy;
    }

    private static List<String> paczki(Minecraft mc) {
        List<String> wpisy = new ArrayList<>();
        for (String id : mc.getResourcePackRepository().getSelectedIds()) {
            if (!POMIJANE_PACZKI.contains(id)) {
                wpisy.add(id);
            }
        }
        return wpisy;
    }

    private static List<String> przytnij(List<String> wpisy, int[] budzet) {
        List<String> wynik = new ArrayList<>();
        for (String wpis : wpisy) {
            String krotki = wpis.length() > 120 ? wpis.substring(0, 120) : wpis;
            // Each entry costs its length plus 2: a 150-char id is cut to 120 and costs 122. The
            // loop stops at the first entry that overruns, and later shorter ones are not tried.
            // The budget stays negative, so if packs use it all, mods come out empty.
            budzet[0] -= krotki.length() + 2;
            if (budzet[0] < 0 || wynik.size() >= 400) {
                break;
            }
            wynik.add(krotki);
        }
        return wynik;
    }
}
