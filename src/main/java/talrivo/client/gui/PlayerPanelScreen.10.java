package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;

/** Panel gracza: kary, gracz, handel, ekonomia, historia + formularz modal w oknie. */
public final class PlayerPanelScreen extends Screen {
    private static final DateTimeFormatter KROTKO = DateTimeFormatter.ofPattern("dd.MM HH:mm")
            .withZone(ZoneId.systemDefault());
    private static final DateTimeFormatter PELNA = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")
            .withZone(ZoneId.systemDefault());

    private enum Zakladka {
        KARY("Kary"), GRACZ("Gracz"), HANDEL("Handel"), EKONOMIA("Ekonomia"), HISTORIA("Historia");

        final String nazwa;

        Zakladka(String nazwa) {
            this.nazwa = nazwa;
        }
    }

    /**
     * The tab is static, so the next panel opens on the last tab used.
     */
    private static Zakladka ostatniaZakladka = Zakladka.KARY;

    // Przewinięcie list per gracz + tablica (żyje razem z JVM sesji).
    private static final Map<String, Integer> PRZEWINIECIA = new HashMap<>();
    // Wyłączone filtry osi czasu (domyślnie: tylko czat ukryty).
    private static final Set<String> WYLACZONE_FILTRY = new HashSet<>(Set.of("czat"));

    /** Kolorowa plakietka w wierszu. */
    private record Plakietka(String tekst, int kolor) {
    }

    /** Kolumna danych po prawej stronie wiersza. */
    private record Komorka(String tekst, int kolor) {
    }

    /** Pigułka filtra nad osią czasu. */
    private record Filtr(String klucz, String nazwa, int kolor) {
    }

    private record Przycisk(int x, int y, int w, int h, String napis, int kolor, boolean aktywny,
            Runnable wykonaj) {
        boolean pod(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /** Tablica z przewijanymi wierszami i opcjonalnymi filtrami. */
    static final class Tablica {
        final String tytul;
        final int kolorTytulu;
        final List<Wiersz> wiersze = new ArrayList<>();
        final List<Filtr> filtry = new ArrayList<>();
        int przewiniecie;
        int x;
        int y;
        int szerokosc;
        int wysokosc;

        Tablica(String tytul, int kolorTytulu) {
            this.tytul = tytul;
            this.kolorTytulu = kolorTytulu;
        }

        int gora() {
            // The title strip is 14 px, plus a 12 px strip when the table has filters.
            return y + 14 + (filtry.isEmpty() ? 0 : 12);
        }

        int mieszczaSie() {
            // Rows are 10 px tall, with a 4 px bottom margin. The result is at least 1, so scroll
            // and scrollbar maths never divide by zero. For example, y=20, wysokosc=120 and no
            // filters give gora 34 and (140-34-4)/10 = 10 rows.
            return Math.max(1, (y + wysokosc - gora() - 4) / 10);
        }

        boolean pod(double mx, double my) {
            return mx >= x && mx < x + szerokosc && my >= y && my < y + wysokosc;
        }

    }

    // Dane panelu
    private final JsonObject dane;
    private final String nick;
    private Zakladka zakladka;

    private final Map<Zakladka, List<Tablica>> tablice = new HashMap<>();
    private int wybranaWymiana;
    private Tablica tablicaWymian;
    private int nickWymianyX0;
    private int nickWymianyX1;
    private int nickWymianyY;
    private String nickWymiany;
    private int odswiezZa;

    // Układ przycisków
    private final List<Przycisk> przyciski = new ArrayList<>();
    private EditBox szukaj;
    private ListaNickow listaNickow;
    // Formularz modal
    private Formularz formularz;
    private String bladFormularza = "";
    private String komunikat = "";

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float dt) {
        rozmiesc();
        boolean f = formularz != null;
        // Hover coordinates become -1 under the modal, so nothing behind it highlights. The form
        // itself still receives the real mouse position.
        int curX = f ? -1 : mx; // hover nie świeci pod modalem
        int curY = f ? -1 : my;
        g.centeredText(font, "Panel gracza — " + nick, width / 2, 6, 0xFFE07B45);
        if (!komunikat.isEmpty()) {
            String c = przytnij(komunikat, width / 2 - 80);
            g.text(font, c, width - 6 - font.width(c), 6, 0xFFA89F91);
        }
        for (Przycisk p : przyciski)
            rysujPrzycisk(g, p, curX, curY);
        Wiersz podpowiedz = null;
        for (Tablica tab : tablice.getOrDefault(zakladka, List.of())) {
            Wiersz w = rysujTablice(g, tab, curX, curY);
            if (w != null) podpowiedz = w;
        }
        ItemStack stosPodKursorem = zakladka == Zakladka.HANDEL ? rysujWymiane(g, curX, curY)
                : zakladka == Zakladka.GRACZ ? rysujEkwipunek(g, curX, curY) : null;
        if (f) {
            g.fill(0, 0, width, height, 0xB0000000); // przyciemnienie tła
            rysujFormularz(g, mx, my);
        }
        super.extractRenderState(g, mx, my, dt);
        if (!f) listaNickow.rysuj(g, font, mx, my); // poza modalem: po widgetach natywnych
        // Tooltip po super()!
        if (!f && stosPodKursorem != null) {
            // An item stack tooltip takes precedence over a row tooltip, so only one tooltip is
            // set per frame.
            g.setTooltipForNextFrame(font, stosPodKursorem, mx, my);
        } else if (!f && podpowiedz != null && podpowiedz.podpowiedz() != null && !podpowiedz.podpowiedz().isBlank()) {
            g.setTooltipForNextFrame(font, font.split(Component.literal(podpowiedz.podpowiedz()),
                    Math.max(120, width / 3)), mx, my);
        }
    }

    private void rysujPrzycisk(GuiGraphicsExtractor g, Przycisk p, int mx, int my) {
        boolean nad = p.pod(mx, my);
        Pigulki.okno(g, p.x(), p.y(), p.x() + p.w(), p.y() + p.h(), 5,
                p.aktywny() ? 0xFF7A2E22 : nad ? 0xFF3A343C : 0xFF2B272D,
                p.aktywny() ? p.kolor() : nad ? 0xFFE0B25A : 0xFF5A545E);
        g.centeredText(font, p.napis(), p.x() + p.w() / 2, p.y() + (p.h() - 8) / 2,
                p.aktywny() ? 0xFFFFFFFF : p.kolor());
    }

    private Wiersz rysujTablice(GuiGraphicsExtractor g, Tablica t, int mx, int my) {

        g.fill(t.x, t.y, t.x + t.szerokosc, t.y + t.wysokosc, 0x99000000);
        g.text(font, przytnij(t.tytul, t.szerokosc - 8), t.x + 4, t.y + 3, t.kolorTytulu);
        if (!t.filtry.isEmpty()) {
            int fx = t.x + 4;
            int fy = t.y + 14 - 1;
            for (Filtr f : t.filtry) {
                boolean wl = !WYLACZONE_FILTRY.contains(f.klucz());
                int fw = font.width(f.nazwa()) + 6;
                // Filters that do not fit are not drawn. kliknijFiltr steps through the same
                // widths (name + 6, gap 3), so both must stay in sync.
                if (fx + fw > t.x + t.szerokosc - 4) break;
                Pigulki.okno(g, fx, fy, fx + fw, fy + 11, 5, wl ? 0x55000000 : 0x22000000,
                        wl ? f.kolor() : 0xFF6F6A64);
                g.text(font, f.nazwa(), fx + 3, fy + 2, wl ? f.kolor() : 0xFF6F6A64);
                fx += fw + 3;
            }
        }
        Wiersz podpowiedz = null;
        int y = t.gora();
        // The loop end is clamped to the list size. For example, 25 rows, przewiniecie 20 and 10
        // fitting rows draw only rows 20 to 24.
        int koniec = Math.min(t.wiersze.size(), t.przewiniecie + t.mieszczaSie());
        int rynienka = font.width("› "); // zawsze zarezerwowana — teksty w kolumnie
        // Szerokość kolumny wg największej liczby komórek w tablicy
        int kolumnyMax = 0;
        for (Wiersz w : t.wiersze)
            kolumnyMax = Math.max(kolumnyMax, w.komorki() == null ? 0 : w.komorki().size());
        int kolW = kolumnyMax == 0 ? 0
                : Math.clamp((t.szerokosc - 16) / (kolumnyMax + 2), 34, kolumnyMax == 1 ? 90 : 70);
        int kolAkW = 0; // szerokość kolumny akcji WSPÓLNA dla wierszy z komórkami, żeby
                        // kolumny liczb nie przesuwały się między wierszami
        for (Wiersz w : t.wiersze)
            if (w.komorki() != null && w.akcja() != null)
                kolAkW = Math.max(kolAkW, font.width(" " + w.akcja().napis()) + 2);
        for (int i = t.przewiniecie; i < koniec; i++) {
            Wiersz w = t.wiersze.get(i);
            int wcieX = t.x + 4 + w.poziom() * 10;
            int szZnaczniki = w.znaczniki().isEmpty() ? 0 : font.width(" " + w.znaczniki());
            int szAkcji = w.akcja() == null ? 0 : font.width(" " + w.akcja().napis());
            int k = w.komorki() == null ? 0 : w.komorki().size();
            // The text gets whatever width is left after the indent, the marker gutter, the
            // znaczniki, the action and the cells. Rows with cells reserve the shared action width
            // so their columns stay aligned. A negative result is clamped to 0 on the next line.
            int limit = t.szerokosc - 8 - (wcieX - t.x) - rynienka - szZnaczniki
                    - (k > 0 ? Math.max(szAkcji, kolAkW) : szAkcji) - k * kolW;
            String tekst = przytnij(w.tekst(), Math.max(0, limit));
            boolean pod = mx >= t.x && mx < t.x + t.szerokosc && my >= y && my < y + 10;
            boolean klikalny = w.nick() != null && pod;
            // Wybrana wymiana podświetlona przed tłem najechania
            boolean lacze = t == tablicaWymian && tablica(dane, "wymiany").size() > i;
            if (lacze && i == wybranaWymiana)
                g.fill(t.x + 1, y - 1, t.x + t.szerokosc - 5, y + 10 - 1, 0x40E0B25A);
            if (pod && (w.nick() != null || w.akcja() != null || w.przelacz() != null || lacze))
                g.fill(t.x + 1, y - 1, t.x + t.szerokosc - 5, y + 10 - 1, 0x1CFFFFFF);
            // No separator is drawn on the first visible row, so no line sits right under the
            // title or filter strip.
            if (w.kreska() && i > t.przewiniecie)
                g.fill(t.x + 4, y - 1, t.x + t.szerokosc - 7, y, 0x26FFFFFF);
            // Badge rows use their own layout: no cells, action or znaczniki, and no truncation
            // tooltip. They must advance y themselves before continue.
            if (w.plakietki() != null) {
                int px = wcieX + rynienka;
                int kraw = t.x + t.szerokosc - 6;
                for (Plakietka pl : w.plakietki()) {
                    int pw = font.width(pl.tekst()) + 8;
                    if (px + pw > kraw) break;
                    // The badge colour keeps its RGB and forces alpha to 0x66, so 0xFFE07B45
                    // becomes 0x66E07B45.
                    g.fill(px, y - 1, px + pw, y + 9, (pl.kolor() & 0xFFFFFF) | 0x66000000);
                    g.text(font, pl.tekst(), px + 4, y, 0xFFF6F1EA);
                    px += pw + 4;
                }
                if (!w.tekst().isEmpty() && px + 8 < kraw)
                    g.text(font, przytnij(w.tekst(), kraw - px - 2), px + 2, y, w.kolor());
                if (pod && w.podpowiedz() != null) podpowiedz = w;
                y += 10;
                continue;
            }
            if (w.wskaznik()) g.text(font, "›", wcieX, y, 0xFFE07B45);
            g.text(font, tekst, wcieX + rynienka, y, klikalny ? 0xFFFFFFFF : w.kolor());
            if (!w.znaczniki().isEmpty()) {
                g.text(font, w.znaczniki(), wcieX + rynienka + font.width(tekst + " "), y, 0xFFFFFFFF);
            }
            if (w.akcja() != null) {
                int axs = t.x + t.szerokosc - 4 - font.width(w.akcja().napis());
                boolean nadAkcja = mx >= axs && mx < t.x + t.szerokosc && pod;
                g.text(font, w.akcja().napis(), axs, y, nadAkcja ? 0xFFFFFFFF : w.akcja().kolor());
            }
            if (k > 0) {
                int pr = t.x + t.szerokosc - 6 - kolAkW;
                for (int j = 0; j < k; j++) {
                    Komorka kom = w.komorki().get(j);
                    // Cells are right-aligned, and the last cell always ends at pr. A row with
                    // fewer cells therefore lines up with the rightmost columns of wider rows. For
                    // example, with k=2 and kolW=36, cell 0 ends at pr-36 and cell 1 ends at pr.
                    int kx = pr - (k - 1 - j) * kolW;
                    String kt = przytnij(kom.tekst(), kolW - 3);
                    g.text(font, kt, kx - font.width(kt), y, kom.kolor()); // do prawej krawędzi
                }
            }
            // A truncated row with no tooltip of its own shows its full text as the tooltip.
            boolean uciete = !tekst.equals(w.tekst());
            if (pod && (w.podpowiedz() != null || uciete))
                podpowiedz = w.podpowiedz() != null ? w : w.zPodpowiedzia(w.tekst());
            y += 10;
        }
        // Pasek przewiniecia (przy wiekszej liczbie wierszy)
        if (t.wiersze.size() > t.mieszczaSie()) {
            int maks = t.wiersze.size() - t.mieszczaSie();
            int torX = t.x + t.szerokosc - 3;
            int torY = t.gora();
            int torWys = t.y + t.wysokosc - 4 - torY;
            // The thumb is proportional but at least 6 px. For example, 30 rows, 10 fitting and a
            // 100 px track give a 33 px thumb. At przewiniecie 10 of maks 20 it sits 67*10/20 = 33
            // px down.
            int suwakWys = Math.max(6, torWys * t.mieszczaSie() / t.wiersze.size());
            int suwakY = torY + (torWys - suwakWys) * t.przewiniecie / Math.max(1, maks);
            g.fill(torX, torY, torX + 2, torY + torWys, 0x33FFFFFF);
            g.fill(torX, suwakY, torX + 2, suwakY + suwakWys, t.kolorTytulu);
        }
        return podpowiedz;
    }


    // Formularz modal (w oknie gry)

    private void rysujFormularz(GuiGraphicsExtractor g, int mx, int my) {
        int x = formX();
        int y = formY();
        int w = formSzer();
        int h = formWys();
        Pigulki.okno(g, x, y, x + w, y + h, 5, 0xF0151317, formularz.kolor());
        g.text(font, przytnij(formularz.tytul(), w - 16), x + 8, y + 8, formularz.kolor());
        int ty = y + 24;
        for (String linia : formularz.opis()) {
            g.text(font, przytnij(linia, w - 16), x + 8, ty, 0xFFA89F91);
            ty += 10;
        }
        ty += 4;
        for (String e : formularz.etykiety()) {
            g.text(font, e, x + 8, ty, 0xFFD8D2CB);
            ty += 28;
        }
        if (!bladFormularza.isEmpty()) {
            g.text(font, przytnij(bladFormularza, w - 16), x + 8, y + h - 8 - 16 - 12, 0xFFE07A6A);
        }
        rysujPrzycisk(g, przyciskAnuluj(), mx, my);
        rysujPrzycisk(g, przyciskWyslij(), mx, my);
    }

    // Klawiatura / mysz

    @Override
    public boolean keyPressed(KeyEvent in) {
        if (formularz != null) {
            if (in.key() == 41) {
                zamknijFormularz();
                return true;
            }
            if (enter(in)) {
                wyslijFormularz();
                return true;
            }
            // Other keys still reach super so the form's text field gets its input.
            return super.keyPressed(in);
        }
        // Lista nicków może przejąć klawisz
        if (listaNickow != null && listaNickow.klawisz(in)) return true;
        if (enter(in) && szukaj != null && szukaj.isFocused() && !szukaj.getValue().isBlank()) {
            String wybrany = listaNickow == null ? null : listaNickow.wybrany();
            // Enter opens the entry highlighted in the nick list if there is one, otherwise the
            // trimmed typed text.
            otworz(wybrany != null ? wybrany : szukaj.getValue().trim());
            return true;
        }
        return super.keyPressed(in);
    }

    /** Klawisze 40 i 88 traktowane jako ENTER. */
    private static boolean enter(KeyEvent in) {
        return in.key() == 40 || in.key() == 88;
    }

    private static void otworz(String cel) {
        ClientPacketListener h = Minecraft.getInstance().getConnection();
        if (h != null) h.sendCommand("player " + cel);
    }

    private void przelacz(Zakladka z) {
        if (z == zakladka) return;
        zakladka = z;
        ostatniaZakladka = z;
        klik();
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // Scrolling is swallowed while the form is open.
        if (formularz != null) return true;
        for (Tablica t : tablice.getOrDefault(zakladka, List.of())) {
            if (!t.pod(mx, my)) continue;
            int maks = Math.max(0, t.wiersze.size() - t.mieszczaSie());
            // Each notch moves three rows. Only the sign of dy is used, and the result is clamped
            // to 0..maks. For example, przewiniecie 2 scrolled up gives 0, not -1.
            t.przewiniecie = Math.max(0, Math.min(maks, t.przewiniecie - (int) Math.signum(dy) * 3));
            // The position is kept per player and table title, so reopening the panel restores it.
            PRZEWINIECIA.put(kluczPrzewiniecia(t), t.przewiniecie);
            return true;
        }
        return super.mouseScrolled(mx, my, dx, dy);
    }


    @Override
    public boolean mouseClicked(MouseButtonEvent e, boolean dwa) {
        double mx = e.x();
        double my = e.y();
        if (formularz != null) {
            if (e.button() == 1) {
                if (przyciskWyslij().pod(mx, my)) {
                    wyslijFormularz();
                    return true;
                }
                if (przyciskAnuluj().pod(mx, my)) {
                    zamknijFormularz();
                    return true;
                }
            }
            // While the form is open every click is consumed. super still gets it so the form's
            // text field can take focus.
            super.mouseClicked(e, dwa); // pole tekstowe formularza (focus/kursor)
            return true;
        }
        if (e.button() != 1) return super.mouseClicked(e, dwa);
        // The loop iterates over a copy, so an action that rebuilds przyciski does not break it.
        for (Przycisk p : new ArrayList<>(przyciski)) {
            if (p.pod(mx, my)) {
                p.wykonaj().run();
                return true;
            }
        }
        if (zakladka == Zakladka.HANDEL && nickWymiany != null
                && mx >= nickWymianyX0 && mx < nickWymianyX1
                && my >= nickWymianyY - 1 && my < nickWymianyY + 9) {
            otworz(nickWymiany);
            return true;
        }
        for (Tablica t : tablice.getOrDefault(zakladka, List.of())) {
            if (!t.pod(mx, my)) continue;
            // The filter hit zone matches where the filter strip is drawn, from y+13 up to gora().
            if (!t.filtry.isEmpty() && my >= t.y + 14 - 1 && my < t.gora()) {
                kliknijFiltr(t, mx);
                return true;
            }
            // floor makes clicks above gora() negative. Clicks on empty table space are still
            // consumed.
            int idx = t.przewiniecie + (int) Math.floor((my - t.gora()) / 10.0);
            if (my < t.gora() || idx < 0 || idx >= t.wiersze.size()) return true;
            if (t == tablicaWymian && idx < tablica(dane, "wymiany").size()) {
                if (wybranaWymiana != idx) { wybranaWymiana = idx; klik(); }
                return true;
            }
            Wiersz w = t.wiersze.get(idx);
            // The action's hit zone reaches 2 px further left than its drawn text.
            if (w.akcja() != null
                    && mx >= t.x + t.szerokosc - 4 - font.width(w.akcja().napis()) - 2) {
                w.akcja().wykonaj().run();
                return true;
            }
            if (w.przelacz() != null) {
                przelaczSekcje(w.przelacz());
                return true;
            }
            if (w.nick() != null) otworz(w.nick());
            return true;
        }
        return super.mouseClicked(e, dwa);
    }

    private void kliknijFiltr(Tablica t, double mx) {
        int fx = t.x + 4;
        for (Filtr f : t.filtry) {
            int fw = font.width(f.nazwa()) + 6;
            if (mx >= fx && mx < fx + fw) {
                // remove returning false means the filter was on, so it is switched off. The set
                // is static and shared by every player's panel.
                if (!WYLACZONE_FILTRY.remove(f.klucz())) WYLACZONE_FILTRY.add(f.klucz());
                wypelnijOsCzasu();
                klik();
                return;
            }
            fx += fw + 3;
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        // odswiezZa counts ticks, and 0 means no refresh is pending. The command is sent once, on
        // the tick that reaches 0.
        if (odswiezZa > 0 && --odswiezZa == 0) otworz(nick); // odświeżenie panelu po odliczeniu
    }

    /** Klucz przewiniecia per gracz i tablica. */
    private String kluczPrzewiniecia(Tablica t) {
        // Lowercasing with Locale.ROOT keeps one entry per nick regardless of case or system
        // locale.
        return nick.toLowerCase(Locale.ROOT) + "|" + t.tytul;
    }

    private static void klik() {
        Minecraft c = Minecraft.getInstance();
        if (c != null)
            c.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    private String przytnij(String tekst, int maxSzer) {
        if (font.width(tekst) <= maxSzer) return tekst;
        // Room is reserved for the ellipsis. A width narrower than "…" yields the ellipsis alone.
        return font.plainSubstrByWidth(tekst, Math.max(0, maxSzer - font.width("…"))).stripTrailing() + "…";
    }

    private static String czas(JsonObject o) {
        long t = liczba(o, "t");
        return t > 0 ? KROTKO.format(Instant.ofEpochSecond(t)) : "?";
    }

    /** Data: krótko (dd.MM HH:mm) dla bieżącego roku, z rokiem dla reszty. */
    private static String data(long sek) {
        if (sek <= 0) return "?";
        java.time.Instant kiedy = Instant.ofEpochSecond(sek);
        java.time.ZoneId strefa = ZoneId.systemDefault();
        // The year is compared in the same system zone the formatters use.
        boolean tenRok = kiedy.atZone(strefa).getYear() == java.time.LocalDate.now(strefa).getYear();
        return (tenRok ? KROTKO : PELNA).format(kiedy);
    }

    /** Dlugosc w minutach -> krotko (5 min, 2 h, 1 h 30 min). */
    private static String dlugosc(long minuty) {
        // Zero and negative values stay in the minutes branch, for example "-5 min".
        if (minuty < 60) return minuty + " min";
        long h = minuty / 60;
        long m = minuty % 60;
        return h + " h" + (m > 0 ? " " + m + " min" : "");
    }

    // JSON helpery
    private static String tekst(JsonObject o, String k, String def) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : def;
    }

    private static JsonArray tablica(JsonObject o, String k) {
        // A missing or non-array value gives a fresh empty array, never null. Changes to it are
        // not stored in o.
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static JsonObject obiekt(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    private static long liczba(JsonObject o, String k) {
        if (o.has(k) && o.get(k).isJsonPrimitive()) {
            try {
                // Numeric primitives are truncated, so 1.5 gives 1. Strings that do not parse,
                // such as "1.5", and booleans give 0.
                return o.get(k).getAsLong();
            } catch (RuntimeException ig) {
                return 0L;
            }
        }
        return 0L;
    }

    private static boolean prawda(JsonObject o, String k) {
        // Only a real JSON boolean true counts. The string "true" gives false.
        return o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsJsonPrimitive().isBoolean()
                && o.get(k).getAsBoolean();
    }
}
