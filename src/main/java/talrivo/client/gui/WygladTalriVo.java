package talrivo.client.gui;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;

import talrivo.TalriVoClient;
import talrivo.client.gateway.ConnectionTarget;

/**
 * Podmienia wanilijowe grafiki interfejsu Minecrafta na nasze wersje
 * z katalogów {@code wyglad}, gdy gra jest na SebaCrafcie albo na jednym
 * z naszych ekranów.
 *
 * <p>Wymuszenie na czas testów: {@code -Dsebacraft.wyglad.zawsze=true}.
 */
public final class WygladTalriVo {
    /** Nasza przestrzeń nazw. */
    private static final String NASZE = "talrivo";
    /** Przestrzeń nazw Minecrafta. */
    private static final String GRY = "minecraft";
    private static final String KATALOG_IKON = "textures/gui/sprites/wyglad";
    private static final String KATALOG_TEKSTUR = "textures/gui/wyglad";

    /**
     * The property is read once when the class loads, so changing it later has no effect.
     */
    private static final boolean ZAWSZE = Boolean.getBoolean("talrivo.wyglad.zawsze");

    private static volatile boolean aktywny;
    private static volatile Map<Identifier, Identifier> ikony;
    private static volatile Map<Identifier, Identifier> tekstury;

    private WygladTalriVo() { }

    /** Czy teraz trwa podmiana. Ustawiane w tiku. */
    public static boolean aktywny() {
        return aktywny;
    }

    /** Wołane co tik klienta. */
    public static void tik(Minecraft mc) {
        // This is recomputed every tick, so leaving TalriVo and our screens turns the swap off
        // within one tick.
        aktywny = ZAWSZE || TalriVoClient.onTalriVo() || naszEkran(mc.gui.screen());
    }

    /**
     * Nasze ekrany, na których wygląd obowiązuje także poza samą grą
     * na SebaCrafcie (bramka, rozłączenie, ban, aktualizacja, łączenie z nami).
     */
    static boolean naszEkran(Screen ekran) {
        // && binds tighter than ||, so the TalriVo check applies only to ConnectScreen. The
        // other screens always count.
        return ekran instanceof GatewayScreen
                || ekran instanceof RozlaczenieScreen
                || ekran instanceof BanScreen
                || ekran instanceof AktualizacjaScreen
                || ekran instanceof ConnectScreen
                && ConnectionTarget.isTalriVo();
    }

    /** Nasz sprite za ikoną Minecrafta albo {@code id} nienaruszony. */
    public static Identifier ikona(Identifier id) {
        // Only minecraft ids are swapped. Anything already in our namespace passes through
        // unchanged.
        if (!aktywny || !GRY.equals(id.getNamespace())) {
            return id;
        }
        Identifier nasza = mapaIkon().get(id);
        // Wszystko bez odpowiednika w wyglądzie dostaje oryginał.
        return nasza != null ? nasza : id;
    }

    /**
     * Nasz plik za teksturą z przestrzeni Minecrafta, ta sama zasada co przy ikonach.
     */
    public static Identifier tekstura(Identifier id) {
        if (!aktywny || !GRY.equals(id.getNamespace())) {
            return id;
        }
        Identifier nasza = mapaTekstur().get(id);
        return nasza != null ? nasza : id;
    }

    private static Map<Identifier, Identifier> mapaIkon() {
        // The map is built lazily on first use and kept for the rest of the process; nothing here
        // clears it. If two callers race, both build the same map and the last write wins. The
        // field is assigned only once the map is full.
        Map<Identifier, Identifier> mapa = ikony;
        if (mapa == null) {
            mapa = new HashMap<>();
            for (Identifier plik : pliki(KATALOG_IKON)) {
                Identifier gry = ikonaGryDlaPliku(plik);
                if (gry != null) {
                    mapa.put(gry, naszaIkonaDlaPliku(plik));
                }
            }
            ikony = mapa;
        }
        return mapa;
    }

    private static Map<Identifier, Identifier> mapaTekstur() {
        Map<Identifier, Identifier> mapa = tekstury;
        if (mapa == null) {
            mapa = new HashMap<>();
            for (Identifier plik : pliki(KATALOG_TEKSTUR)) {
                Identifier gry = teksturaGryDlaPliku(plik);
                if (gry != null) {
                    // For textures the value is our file itself, not a sprite name.
                    mapa.put(gry, plik);
                }
            }
            tekstury = mapa;
        }
        return mapa;
    }

    /** Nasze pliki .png w podanym katalogu. */
    private static Iterable<Identifier> pliki(String katalog) {
        return Minecraft.getInstance().getResourceManager()
                .listResources(katalog, id -> NASZE.equals(id.getNamespace())
                        && id.getPath().endsWith(".png"))
                .keySet();
    }

    /** Plik wyglądu -> zwykła ikona Minecrafta. */
    static Identifier ikonaGryDlaPliku(Identifier plik) {
        String sciezka = plik.getPath();
        String przedrostek = KATALOG_IKON + "/";
        if (!NASZE.equals(plik.getNamespace()) || !sciezka.startsWith(przedrostek)
                || !sciezka.endsWith(".png")) {
            return null;
        }
        // For example, talrivo:textures/gui/sprites/wyglad/widget/button.png maps to
        // minecraft:widget/button.
        return Identifier.fromNamespaceAndPath(GRY,
                sciezka.substring(przedrostek.length(), sciezka.length() - 4));
    }

    /** Nasz sprite dla pliku: ścieżka bez textures/gui/sprites/ i bez .png. */
    static Identifier naszaIkonaDlaPliku(Identifier plik) {
        String sciezka = plik.getPath();
        // This expects a path under textures/gui/sprites/ ending in .png, so only call it after
        // ikonaGryDlaPliku accepted the file. The example file becomes
        // talrivo:wyglad/widget/button.
        return Identifier.fromNamespaceAndPath(NASZE,
                sciezka.substring("textures/gui/sprites/".length(), sciezka.length() - 4));
    }

    /** Plik wyglądu -> ta sama grafika w zwykłej przestrzeni Minecrafta. */
    static Identifier teksturaGryDlaPliku(Identifier plik) {
        String sciezka = plik.getPath();
        String przedrostek = KATALOG_TEKSTUR + "/";
        if (!NASZE.equals(plik.getNamespace()) || !sciezka.startsWith(przedrostek)) {
            return null;
        }
        // Textures keep the full path and extension. For example,
        // talrivo:textures/gui/wyglad/title/logo.png maps to
        // minecraft:textures/gui/title/logo.png.
        return Identifier.fromNamespaceAndPath(GRY,
                "textures/gui/" + sciezka.substring(przedrostek.length()));
    }
}
