package talrivo.client.hologramy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.phys.Vec3;

import talrivo.client.xaero.ZnakMapy;
import talrivo.common.hologramy.KodyKolorow;
import talrivo.common.hologramy.MotywHologramu;
import talrivo.common.network.hologramy.HologramyPayload;

/**
 * Hologramy przypisane do <b>pozycji w świecie</b>, przysyłane przez serwer jako lista
 * JSON dla jednego wymiaru; każdy pakiet zastępuje całą listę.
 *
 * <p>Każdy hologram niesie własną konfigurację ({@link MotywHologramu motyw}, skala,
 * zasięg widoczności, unoszenie, połysk, obrót do gracza) i jest rysowany przez
 * {@link PanelSwiata}. Panel ma własną fazę animacji, gaśnie przy krawędzi zasięgu
 * i przy pojawieniu się płynnie się rozwija. Uszkodzony wpis listy jest pomijany,
 * bez wpływu na pozostałe.
 */
public final class HologramyKlienta {

    /* Amplituda i okres unoszenia. */
    private static final double UNOSZENIE         = 0.06;
    /**
     * One full up-and-down sway of 0.06 blocks every 4 s.
     */
    private static final double OKRES_UNOSZENIA_MS = 4_000.0;
    /* Odległość (w blokach) przed granicą zasięgu, na której panel wygasa. */
    private static final double GASNIECIE         = 6.0;

    private HologramyKlienta() {}

    /**
     * Both fields are replaced whole, never changed in place. Readers copy the list reference once
     * per pass.
     */
    private static volatile String wymiar = "";
    private static volatile List<Hologram> lista = List.of();

    /** Moment, od którego panel (po id) jest widoczny — do animacji wejścia;
     * usuwany, gdy panel wyjdzie z zasięgu lub zniknie z listy. */
    private static final Map<String, Long> WIDOCZNY_OD = new HashMap<>();

    /**
     * Rejestruje odbiór pakietu, reset przy rozłączeniu i rysowanie w świecie.
     */
    public static void zarejestruj() {
        ClientPlayNetworking.registerGlobalReceiver(HologramyPayload.TYPE,
            (payload, context) -> context.client().execute(() -> przyjmij(payload)));
        ClientPlayConnectionEvents.DISCONNECT.register(
            (obsluga, klient) -> klient.execute(HologramyKlienta::wyczysc));
        PanelSwiata.dodaj(HologramyKlienta::rysuj);
    }

    static void przyjmij(HologramyPayload payload) {
        List<Hologram> nowe = new ArrayList<>();
        java.util.Set<String> id = new java.util.HashSet<>();
        // If the top level is not a JSON array, the exception leaves przyjmij before any field is
        // written, so the previous list stays.
        for (JsonElement e : JsonParser.parseString(payload.json()).getAsJsonArray()) {
            try {
                // A missing field or a wrong type in one entry skips only that entry.
                Hologram h = zJson(e.getAsJsonObject());
                nowe.add(h);
                // Only accepted entries keep their entry-animation timestamps. Entries sharing an
                // id share one timestamp.
                id.add(h.id());
            } catch (RuntimeException ignored) {
                // pojedynczy uszkodzony panel jest pomijany zamiast psuć wszystkie
            }
        }
        // wymiar and lista are written only after the whole array has been processed.
        wymiar = payload.wymiar();
        lista = List.copyOf(nowe);
        // czyści animację wejścia dla paneli, które zniknęły
        WIDOCZNY_OD.keySet().retainAll(id);
    }

    /** Odtwarza panel z obiektu JSON. */
    static Hologram zJson(JsonObject o) {
        List<FormattedCharSequence> linie = new ArrayList<>();
        // id, motyw, x, y, z, skala, zasieg, unoszenie, polysk, doGracza, obrot and linie are
        // required; only ikona is optional.
        JsonArray tablica = o.getAsJsonArray("linie");
        for (JsonElement l : tablica) {
            linie.add(KodyKolorow.parsuj(l.getAsString()).getVisualOrderText());
        }
        // pierwsza linia rozłożona na znaki, aby połysk mógł zmieniać ich kolory
        List<AnimacjePanelu.Znak> tytul = linie.isEmpty()
            ? List.of() : AnimacjePanelu.znaki(linie.getFirst());

        String id = o.get("id").getAsString();
        MotywHologramu motyw = MotywHologramu.poId(o.get("motyw").getAsString());
        double x = o.get("x").getAsDouble();
        double y = o.get("y").getAsDouble();
        double z = o.get("z").getAsDouble();

        return new Hologram(id, x, y, z, linie, tytul, motyw,
            o.get("skala").getAsFloat(), o.get("zasieg").getAsInt(),
            o.get("unoszenie").getAsBoolean(), o.get("polysk").getAsBoolean(),
            o.get("doGracza").getAsBoolean(), o.get("obrot").getAsFloat(),
            AnimacjePanelu.faza(id), znak(o, tablica, motyw, x, y, z));
    }

    /** Znacznik panelu na mapie — tylko gdy podano poprawną {@code ikona} i są linie, inaczej
     * {@code null}. Kolor to kontur motywu (przy motywie z tłem) albo kolor połysku;
     * dymek zawiera pierwszą i, jeśli niepusta, drugą linię. */
    private static ZnakMapy znak(JsonObject o, JsonArray tablica, MotywHologramu motyw,
                                 double x, double y, double z) {
        String ikona = o.has("ikona") ? o.get("ikona").getAsString() : "";
        // tryParse yields null for an invalid identifier, which means no map marker.
        Identifier sprite = ikona.isEmpty() ? null : Identifier.tryParse(ikona);
        if (sprite == null || tablica.isEmpty()) return null;
        String pierwsza = tablica.get(0).getAsString();
        List<Component> dymek = new ArrayList<>();
        dymek.add(KodyKolorow.parsuj(pierwsza));
        // A blank second line is left out of the tooltip.
        if (tablica.size() > 1 && !tablica.get(1).getAsString().isBlank()) {
            dymek.add(KodyKolorow.parsuj(tablica.get(1).getAsString()));
        }
        int kolor = motyw.maTlo() ? motyw.kontur : motyw.blysk;
        return new ZnakMapy(x, y, z, kolor, sprite, ZnakMapy.ikona(sprite),
            KodyKolorow.bezKodow(pierwsza).trim(), List.copyOf(dymek));
    }

    /** Znaczniki mapy paneli z podanego wymiaru; pusta lista dla innego wymiaru.
     * Tylko panele ze znacznikiem. */
    public static List<ZnakMapy> znaki(net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> swiat) {
        // A single read keeps the check and the loop on the same list.
        List<Hologram> teraz = lista;
        if (teraz.isEmpty() || !wymiar.equals(swiat.identifier().toString())) return List.of();
        List<ZnakMapy> wynik = new ArrayList<>();
        for (Hologram h : teraz) if (h.znak() != null) wynik.add(h.znak());
        return wynik;
    }

    /** Czyści wszystkie panele (np. po rozłączeniu). */
    public static void wyczysc() {
        lista = List.of();
        wymiar = "";
        WIDOCZNY_OD.clear();
    }

    /* ─── rysowanie ───────────────────────────────────────────────────────── */

    private static void rysuj(LevelRenderContext kontekst) {
        Minecraft mc = Minecraft.getInstance();
        if (lista.isEmpty() || mc.level == null
                || !wymiar.equals(mc.level.dimension().identifier().toString())) {
            return;
        }
        CameraRenderState kamera = PanelSwiata.kamera(kontekst);
        Vec3 oko = kamera.pos;
        Font font = mc.font;
        long teraz = System.currentTimeMillis();

        for (Hologram h : lista) {
            double odleglosc = Math.sqrt(oko.distanceToSqr(h.x(), h.y(), h.z()));
            // Panels with no lines are skipped, since the shine always replaces index 0.
            if (odleglosc > h.zasieg() || h.linie().isEmpty()) {
                // Panel poza zasięgiem — przy ponownym wejściu animacja zacznie się od nowa.
                WIDOCZNY_OD.remove(h.id());
                continue;
            }

            // animacja wejścia razy wygaszanie przy granicy zasięgu
            long od = WIDOCZNY_OD.computeIfAbsent(h.id(), k -> teraz);
            float wejscie = AnimacjePanelu.wejscie(od, teraz);
            // Example: zasieg 32 at distance 29 gives 3/6 = 0.5. At 26 blocks or closer it is 1.
            float gasniecie = (float) Math.clamp(
                (h.zasieg() - odleglosc) / GASNIECIE, 0.0, 1.0);
            float alfa = wejscie * gasniecie;
            // Nearly invisible panels are skipped but keep their start time, so the entry
            // animation carries on.
            if (alfa < 0.03f) continue;

            // połysk zastępuje pierwszą linię
            List<FormattedCharSequence> linie = h.linie();
            if (h.polysk()) {
                // The copy keeps the stored list, reused every frame, holding the plain first
                // line.
                linie = new ArrayList<>(linie);
                linie.set(0, AnimacjePanelu.blysk(h.tytul(), h.linie().getFirst(),
                    h.motyw().blysk, teraz, h.faza()));
            }

            PanelSwiata.Rysunek r = PanelSwiata.zLinii(font, linie, false,
                h.motyw().tlo, h.motyw().kontur);
            double unoszenie = h.unoszenie()
                ? AnimacjePanelu.unoszenie(teraz, OKRES_UNOSZENIA_MS, UNOSZENIE, h.faza())
                : 0.0;
            // przy wejściu skala rośnie z 92% do pełnej
            PanelSwiata.rysuj(kontekst, h.x(), h.y() + unoszenie, h.z(), r,
                h.skala() * (0.92f + 0.08f * wejscie),
                h.doGracza() ? PanelSwiata.doKamery(kamera) : PanelSwiata.staly(h.obrot()),
                alfa);
        }
    }

    /**
     * Jeden panel. {@code linie} = sparsowane linie; {@code tytul} = znaki pierwszej linii
     * dla połysku; {@code faza} = przesunięcie animacji z id; {@code znak} = znacznik mapy
     * (lub {@code null}).
     */
    record Hologram(String id, double x, double y, double z, List<FormattedCharSequence> linie,
                    List<AnimacjePanelu.Znak> tytul, MotywHologramu motyw, float skala, int zasieg, boolean unoszenie,
                    boolean polysk, boolean doGracza, float obrot, double faza, ZnakMapy znak) {
    }
}
