/*
 * Runs the settings card of a player shop: a template item slot, three digit-only fields (pack
 * size, sell price, buy price), save and close-shop buttons, and a right-hand panel of market
 * prices, earnings and recent trades. Server payloads reach the static przyjmij and przyjmijInfo;
 * when no matching screen is open they are parked in static fields with a timestamp, and init
 * applies them if they are at most SWIEZOSC_OCZEKUJACEGO_MS old. Typed text lives in the wpisana*
 * strings, which outlive a re-run of init and are re-parsed on every frame for the price previews.
 * zapiszSklep checks the inputs locally before sending a ZAPISZ action.
 */
package talrivo.client.gui.sklepy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import talrivo.client.gui.Okienka;
import talrivo.client.gui.Pigulki;
import talrivo.client.gui.SkalaOkna;
import talrivo.common.handel.CzatHandluTekst;
import talrivo.common.handel.KwotaHandlu;
import talrivo.common.network.sklepy.SklepAkcjaPayload;
import talrivo.common.network.sklepy.SklepInfoPayload;
import talrivo.common.network.sklepy.SklepUstawieniaPayload;
import talrivo.common.rynek.RynekZasady;
import talrivo.common.sklepy.SklepGraczaMenu;
import talrivo.mixin.client.SlotAccessor;

/** Sklep gracza: karta ustawień. */
@IPNIgnore
public final class SklepUstawieniaScreen extends AbstractContainerScreen<SklepGraczaMenu> {

    /**
     * Width of the left card. The constructor's 348-pixel image width is 176 + ODSTEP_PANELU 4 +
     * PANEL 168.
     */
    private static final int SZER = 176;

    /**
     * Height of both the card and the panel. It also sets the bottom limit for history rows in
     * rysujPanel.
     */
    private static final int WYS = 240;

    private static final int PANEL = 168;

    private static final int ODSTEP_PANELU = 4;

    /**
     * Maximum age of a parked payload that init will still apply: 5000 ms.
     */
    private static final long SWIEZOSC_OCZEKUJACEGO_MS = 5000L;

    /**
     * Colours are ARGB ints passed straight to the draw calls.
     */
    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int KRESKA = 0x22FFFFFF;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int TEKST = 0xFFF0E8DC;
    private static final int JASNY = 0xFFD8D0C4;
    private static final int PRZYGASZONY = 0xFF9A9088;
    private static final int POLE = 0xFF2B272E;
    private static final int POLE_RAMKA = 0xFF5A545E;
    private static final int KREW = 0xFF7A2E22;
    private static final int KREW_POD = 0xFF8A3A2C;
    private static final int ZAKLADKA_POD = 0xFF3A343C;
    private static final int ZIELEN = 0xFF7FCF6A;
    private static final int CZERWIEN = 0xFFE06A5A;

    /**
     * Screen-space rectangle shared by drawing and click tests. The test is half-open: with x 100
     * and w 68, mx 100 is inside and mx 168 is not.
     */
    private record Prostokat(int x, int y, int w, int h) {
        boolean pod(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /**
     * Static, so a payload that arrives before the screen opens waits here. A later payload
     * overwrites it, and init or wyczysc clears it.
     */
    private static SklepUstawieniaPayload oczekujacy;
    private static long oczekujacyMs;
    /**
     * Kept as the raw payload; it is parsed only when init picks it up.
     */
    private static SklepInfoPayload oczekujaceInfo;
    private static long oczekujaceInfoMs;

    /**
     * Parsed server JSON for the right panel, read under the keys ceny, zarobek, wszystkie and
     * historia. It stays null until the first info arrives, and the panel shows placeholders
     * meanwhile.
     */
    private JsonObject info;

    /**
     * Last settings payload, null until the first one. The change from null to set is what makes
     * ustaw prefill the fields.
     */
    private SklepUstawieniaPayload stan;
    /**
     * Message under the buttons, set from a server payload or by zapiszSklep. While it is empty,
     * the commission hint is shown in its place.
     */
    private String komunikat = "";

    private EditBox paczka;
    /**
     * The typed strings live outside the EditBoxes because init builds new boxes seeded from them.
     * This keeps input across a re-init.
     */
    private String wpisanaPaczka = "";
    private EditBox sprzedaz;
    private String wpisanaSprzedaz = "";
    private EditBox skup;
    private String wpisanySkup = "";

    /**
     * Arms the two-click close. Any click other than on the close button resets it.
     */
    private boolean potwierdzUsuniecie;

    public SklepUstawieniaScreen(SklepGraczaMenu menu, Inventory ekwipunek, Component tytul) {
        super(menu, ekwipunek, tytul, 348, 240);
    }

    /**
     * Applied at once only when the open screen is this class with the same container id.
     * Otherwise the payload is parked with the current time.
     */
    public static void przyjmij(SklepUstawieniaPayload p) {
        if (Minecraft.getInstance().gui.screen() instanceof SklepUstawieniaScreen okno
                && okno.getMenu().containerId == p.okno()) {
            okno.ustaw(p);
            return;
        }
        oczekujacy = p;
        oczekujacyMs = System.currentTimeMillis();
    }

    /**
     * Drops both parked payloads. An already open screen keeps its state.
     */
    public static void wyczysc() {
        oczekujacy = null;
        oczekujaceInfo = null;
    }

    /**
     * Malformed JSON, or a root that is not an object, makes Gson throw a RuntimeException, and
     * the payload is then dropped without a trace.
     */
    public static void przyjmijInfo(SklepInfoPayload p) {
        JsonObject o;
        try {
            o = JsonParser.parseString(p.json()).getAsJsonObject();
        } catch (RuntimeException zly) {
            return;
        }
        // An open matching screen takes the parsed object directly. Otherwise the raw payload is
        // parked, replacing any earlier one.
        if (Minecraft.getInstance().gui.screen() instanceof SklepUstawieniaScreen okno
                && okno.getMenu().containerId == p.okno()) {
            okno.info = o;
            return;
        }
        oczekujaceInfo = p;
        oczekujaceInfoMs = System.currentTimeMillis();
    }

    /**
     * State and message are replaced every time. The fields are prefilled only on the first
     * payload, and only for an existing shop, so later payloads never overwrite what the user
     * typed. A price of 0 or less becomes empty text so the hint shows. When the boxes do not
     * exist yet, only the strings are set, and init seeds the boxes from them.
     */
    private void ustaw(SklepUstawieniaPayload p) {
        boolean pierwszy = stan == null;
        stan = p;
        komunikat = CzatHandluTekst.bezKodow(p.komunikat());
        if (pierwszy && p.istnieje()) {
            wpisanaPaczka = String.valueOf(p.paczka());
            wpisanaSprzedaz = p.cenaSprzedazy() > 0 ? String.valueOf(p.cenaSprzedazy()) : "";
            wpisanySkup = p.cenaSkupu() > 0 ? String.valueOf(p.cenaSkupu()) : "";
            if (paczka != null) {
                paczka.setValue(wpisanaPaczka);
                sprzedaz.setValue(wpisanaSprzedaz);
                skup.setValue(wpisanySkup);
            }
        }
    }

    /**
     * Offsets are relative to leftPos/topPos, so every hit box follows the window wherever it is
     * placed.
     */
    private Prostokat abs(int x, int y, int w, int h) {
        return new Prostokat(leftPos + x, topPos + y, w, h);
    }

    /**
     * Each frame rectangle is used both to draw and to hit-test, so changing a number here moves
     * both together.
     */
    private Prostokat ramkaPaczki() {
        return abs(100, 44, 68, 16);
    }

    private Prostokat ramkaSprzedazy() {
        return abs(100, 64, 68, 16);
    }

    private Prostokat ramkaSkupu() {
        return abs(100, 94, 68, 16);
    }

    private Prostokat zapisz() {
        return abs(8, 124, 78, 16);
    }

    private Prostokat usun() {
        return abs(90, 124, 78, 16);
    }

    @Override
    protected void init() {
        // Called before super.init, which computes leftPos and topPos. removed() undoes it through
        // przywroc.
        SkalaOkna.dopasuj(this, imageWidth, imageHeight);
        super.init();
        // Maximum lengths are 4 digits for the pack, which fits the 1728 limit checked in
        // zapiszSklep, and 12 for the prices.
        paczka = liczbowe(ramkaPaczki(), "np. 64", 4, wpisanaPaczka, t -> wpisanaPaczka = t);
        sprzedaz = liczbowe(ramkaSprzedazy(), "nie sprzedaję", 12, wpisanaSprzedaz, t -> wpisanaSprzedaz = t);
        skup = liczbowe(ramkaSkupu(), "nie skupuję", 12, wpisanySkup, t -> wpisanySkup = t);
        // Slot 0, the template, goes to (9,21). Later slots fill rows of 9 from y 156 for the
        // first 27, and the rest share a row at y 214. For example, i 10 gives numer 9, so
        // (8,174); i 29 gives numer 28, so (26,214).
        for (int i = 0; i < menu.slots.size(); i++) {
            Slot pole = menu.slots.get(i);
            int x;
            int y;
            if (i == 0) {
                x = 9;
                y = 21;
            } else {
                int numer = i - 1;
                x = 8 + (numer % 9) * 18;
                y = numer < 27 ? 156 + (numer / 9) * 18 : 214;
            }
            ((SlotAccessor) pole).talrivo$ustawX(x);
            ((SlotAccessor) pole).talrivo$ustawY(y);
        }
        // A parked payload for this container is always removed. It is applied only if no state
        // exists yet and it is at most 5000 ms old, so a stale payload is discarded. A payload for
        // another container stays parked.
        SklepUstawieniaPayload czeka = oczekujacy;
        if (czeka != null && czeka.okno() == menu.containerId) {
            oczekujacy = null;
            if (stan == null && System.currentTimeMillis() - oczekujacyMs <= SWIEZOSC_OCZEKUJACEGO_MS) {
                ustaw(czeka);
            }
        }
        SklepInfoPayload czekaInfo = oczekujaceInfo;
        // Same consumption rule for the info payload, parsed only here.
        if (czekaInfo != null && czekaInfo.okno() == menu.containerId) {
            oczekujaceInfo = null;
            if (info == null && System.currentTimeMillis() - oczekujaceInfoMs <= SWIEZOSC_OCZEKUJACEGO_MS) {
                info = JsonParser.parseString(czekaInfo.json()).getAsJsonObject();
            }
        }
    }

    /**
     * The box is borderless and inset 4 pixels inside its frame, which ramka draws separately.
     * When the text holds non-digits, the responder writes back the digits-only version, which
     * fires the responder again with clean text. So only digits ever reach zapis, and "1a2" is
     * stored as "12".
     */
    private EditBox liczbowe(Prostokat ramka, String podpowiedz, int maks, String wartosc, Consumer<String> zapis) {
        EditBox pole = new EditBox(font, ramka.x() + 4, ramka.y() + 4, ramka.w() - 8, 10,
                Component.literal(podpowiedz));
        pole.setBordered(false);
        pole.setMaxLength(maks);
        pole.setHint(Component.literal(podpowiedz).withStyle(ChatFormatting.DARK_GRAY));
        pole.setValue(wartosc);
        pole.setResponder(tekst -> {
            String cyfry = tekst.replaceAll("[^0-9]", "");
            if (!cyfry.equals(tekst)) {
                pole.setValue(cyfry);
                return;
            }
            zapis.accept(cyfry);
        });
        addRenderableWidget(pole);
        return pole;
    }

    /**
     * Left empty, so no field has focus on open and keys go to the screen's own handling until a
     * frame is clicked.
     */
    protected void setInitialFocus() {
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Everything is drawn here from the stored strings, so the previews follow each keystroke.
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int x = leftPos;
        int y = topPos;
        Pigulki.okno(graphics, x, y, x + SZER, y + WYS, 5, TLO, RAMKA);
        graphics.text(font, Component.literal(stan != null && stan.istnieje()
                ? "Twój sklep" : "Nowy sklep").withStyle(ChatFormatting.BOLD), x + 8, y + 6, ZLOTO, false);
        // ile sklepów gracz ma i ile może mieć
        if (stan != null) {
            String ile = "sklepy " + stan.moich() + "/" + stan.maks();
            graphics.text(font, ile, x + SZER - 8 - font.width(ile), y + 7, PRZYGASZONY, false);
        }

        // --- wzór: przedmiot, którym handluje sklep ---
        Pigulki.okno(graphics, x + 8, y + 20, x + 26, y + 38, 5, POLE, ZLOTO);
        // The template is slot 0 of menu.wzor(). While it is empty, instructions replace the item
        // name.
        ItemStack wzor = menu.wzor().getItem(0);
        if (wzor.isEmpty()) {
            graphics.text(font, "Połóż tu towar", x + 30, y + 21, JASNY, false);
            graphics.text(font, "(Shift+klik w ekwipunku)", x + 30, y + 30, PRZYGASZONY, false);
        } else {
            graphics.text(font, przytnij(CzatHandluTekst.bezKodow(wzor.getHoverName().getString()), 138),
                    x + 30, y + 21, TEKST, false);
            graphics.text(font, "klik pustym kursorem czyści", x + 30, y + 30, PRZYGASZONY, false);
        }

        // --- cenownik: cena za paczkę, pod spodem przelicznik za sztukę ---
        long paczkaSzt = KwotaHandlu.parsuj(wpisanaPaczka);
        long cenaS = KwotaHandlu.parsuj(wpisanaSprzedaz);
        long cenaK = KwotaHandlu.parsuj(wpisanySkup);
        int prowizja = stan == null ? 0 : stan.prowizjaProcent();

        graphics.text(font, "Sztuk w paczce", x + 8, y + 48, JASNY, false);
        ramka(graphics, ramkaPaczki(), paczka != null && paczka.isFocused());

        graphics.text(font, "Sprzedajesz za", x + 8, y + 68, JASNY, false);
        ramka(graphics, ramkaSprzedazy(), sprzedaz != null && sprzedaz.isFocused());
        // The preview needs both a positive price and a positive pack size. The pack size is
        // clamped to int before the per-unit call.
        if (cenaS > 0 && paczkaSzt > 0) {
            String info = "po " + RynekZasady.zaSztuke(cenaS, (int) Math.min(Integer.MAX_VALUE, paczkaSzt))
                    + " · dostajesz " + KwotaHandlu.format(RynekZasady.dlaSprzedajacego(cenaS, prowizja));
            graphics.text(font, przytnij(info, 160), x + 8, y + 82, ZIELEN, false);
        } else {
            graphics.text(font, "puste: sklep nie sprzedaje", x + 8, y + 82, PRZYGASZONY, false);
        }

        graphics.text(font, "Skupujesz za", x + 8, y + 98, JASNY, false);
        ramka(graphics, ramkaSkupu(), skup != null && skup.isFocused());
        if (cenaK > 0 && paczkaSzt > 0) {
            String info = "po " + RynekZasady.zaSztuke(cenaK, (int) Math.min(Integer.MAX_VALUE, paczkaSzt));
            graphics.text(font, przytnij(info, 160), x + 8, y + 112, 0xFF7FB8FF, false);
        } else {
            graphics.text(font, "puste: sklep nie skupuje", x + 8, y + 112, PRZYGASZONY, false);
        }

        Prostokat z = zapisz();
        przycisk(graphics, z, "Zapisz", z.pod(mouseX, mouseY), false);
        if (stan != null && stan.istnieje()) {
            Prostokat u = usun();
            przycisk(graphics, u, potwierdzUsuniecie ? "Na pewno?" : "Zamknij sklep", u.pod(mouseX, mouseY), true);
        }

        // A message takes priority and is red. Otherwise the commission hint appears, or nothing
        // if the commission is 0. The full text shows as a tooltip only when it was cut and the
        // mouse is over that row.
        String dol = !komunikat.isEmpty() ? komunikat
                : prowizja > 0 ? "Prowizja " + prowizja + "% od każdej transakcji." : "";
        int kolor = !komunikat.isEmpty() ? CZERWIEN : PRZYGASZONY;
        String widoczny = przytnij(dol, 160);
        graphics.text(font, widoczny, x + 8, y + 144, kolor, false);
        if (!widoczny.equals(dol) && abs(8, 143, 160, 10).pod(mouseX, mouseY)) {
            graphics.setTooltipForNextFrame(font, font.split(Component.literal(dol), 220), mouseX, mouseY);
        }

        // A separator is drawn first, then backgrounds for slots 1 onward. Slot 0 already has its
        // frame above.
        graphics.fill(x + 6, y + 153, x + SZER - 6, y + 154, KRESKA);
        Okienka partia = new Okienka();
        for (int i = 1; i < menu.slots.size(); i++) {
            Slot pole = menu.slots.get(i);
            partia.pole(x + pole.x, y + pole.y, 0xFF2B272E, 0xFF6A6272);
        }
        partia.rysuj(graphics);

        // ==== panel po prawej: ceny rynku + Twój zarobek ====
        rysujPanel(graphics, x + SZER + ODSTEP_PANELU, y, paczkaSzt, cenaS, cenaK);
    }

    /**
     * A null object or a missing key gives 0, which the panel shows as its "nie ma"/"nikt"
     * fallbacks.
     */
    private static long liczba(JsonObject o, String klucz) {
        return o != null && o.has(klucz) ? o.get(klucz).getAsLong() : 0;
    }

    /** Kwota w setnych zapisana jako całe z ułamkiem po przecinku. */
    static String zaSztukeZSetnych(long setne) {
        long cale = setne / 100L;
        long reszta = setne % 100L;
        if (reszta == 0L) {
            return KwotaHandlu.format(cale);
        }
        String ulamek = reszta % 10L == 0L
                ? String.valueOf(reszta / 10L)
                : String.format(Locale.ROOT, "%02d", reszta);
        return KwotaHandlu.format(cale) + "," + ulamek;
    }

    /**
     * For example, 59 gives "przed chwilą", 7200 gives "2 h", 86400 gives "1 dzień" and 172800
     * gives "2 dni".
     */
    static String temu(long sekund) {
        if (sekund < 60) {
            return "przed chwilą";
        }
        if (sekund < 3600) {
            return (sekund / 60) + " min";
        }
        if (sekund < 86400) {
            return (sekund / 3600) + " h";
        }
        long dni = sekund / 86400;
        return dni + (dni == 1 ? " dzień" : " dni");
    }

    /** Panel po prawej: wszystkie wiadome ceny za sztukę, zarobek i ostatnie transakcje. */
    private void rysujPanel(GuiGraphicsExtractor graphics, int x, int y,
                            long paczkaSzt, long cenaS, long cenaK) {
        // ly runs down the panel as each row adds its height. The price section shows an ellipsis
        // while info is null, and a prompt when info has no ceny.
        Pigulki.okno(graphics, x, y, x + PANEL, y + WYS, 5, TLO, RAMKA);
        int lx = x + 8;
        int szer = PANEL - 16;
        int ly = y + 6;
        graphics.text(font, Component.literal("Ceny za sztukę").withStyle(ChatFormatting.BOLD), lx, ly, ZLOTO, false);
        ly += 13;

        JsonObject ceny = info != null && info.has("ceny") ? info.getAsJsonObject("ceny") : null;
        if (info == null) {
            graphics.text(font, "…", lx, ly, PRZYGASZONY, false);
            ly += 10;
        } else if (ceny == null) {
            graphics.text(font, przytnij("Połóż towar w polu wzoru.", szer), lx, ly, PRZYGASZONY, false);
            ly += 10;
        } else {
            // The server price is in whole units, while the buy and other-shop prices arrive in
            // hundredths.
            long serwerowa = liczba(ceny, "serwer");
            ly = wiersz(graphics, lx, ly, szer, "Sklep serwera",
                    serwerowa > 0 ? KwotaHandlu.format(serwerowa) : "nie ma",
                    serwerowa > 0 ? TEKST : PRZYGASZONY);
            long skup = liczba(ceny, "skup_setne");
            ly = wiersz(graphics, lx, ly, szer, "Skup",
                    skup > 0 ? zaSztukeZSetnych(skup) : "nie kupuje",
                    skup > 0 ? TEKST : PRZYGASZONY);
            long sprzedaja = liczba(ceny, "sprzedaja");
            ly = wiersz(graphics, lx, ly, szer, "Inni sprzedają",
                    sprzedaja > 0 ? "od " + zaSztukeZSetnych(liczba(ceny, "najtaniej_setne")) + " (" + sprzedaja + ")"
                            : "nikt",
                    sprzedaja > 0 ? TEKST : PRZYGASZONY);
            long skupuja = liczba(ceny, "skupuja");
            ly = wiersz(graphics, lx, ly, szer, "Inni skupują",
                    skupuja > 0 ? "do " + zaSztukeZSetnych(liczba(ceny, "najdrozej_setne")) + " (" + skupuja + ")"
                            : "nikt",
                    skupuja > 0 ? TEKST : PRZYGASZONY);
            // Own per-unit prices in hundredths use integer division. For example, 100 per pack of
            // 64 gives 10000/64 = 156, shown as "1,56".
            if (paczkaSzt > 0 && (cenaS > 0 || cenaK > 0)) {
                StringBuilder twoja = new StringBuilder();
                if (cenaS > 0) {
                    twoja.append("sprzedaż ").append(zaSztukeZSetnych(cenaS * 100L / paczkaSzt));
                }
                if (cenaK > 0) {
                    twoja.append(twoja.isEmpty() ? "" : " · ").append("skup ")
                            .append(zaSztukeZSetnych(cenaK * 100L / paczkaSzt));
                }
                graphics.text(font, przytnij("Twoja: " + twoja, szer), lx, ly, ZIELEN, false);
                ly += 10;
            }
        }

        ly += 4;
        graphics.fill(x + 6, ly, x + PANEL - 6, ly + 1, KRESKA);
        ly += 5;

        // --- zarobek ---
        JsonObject z = info != null && info.has("zarobek") ? info.getAsJsonObject("zarobek") : null;
        graphics.text(font, Component.literal("Zarobek").withStyle(ChatFormatting.BOLD), lx, ly, ZLOTO, false);
        ly += 13;
        if (z == null) {
            graphics.text(font, przytnij(stan != null && stan.istnieje()
                            ? "…" : "Policzy się po założeniu.", szer), lx, ly, PRZYGASZONY, false);
            ly += 10;
        } else {
            ly = wiersz(graphics, lx, ly, szer, "Sprzedaż dziś",
                    "+" + KwotaHandlu.format(liczba(z, "dzis_sprzedaz")), ZIELEN);
            ly = wiersz(graphics, lx, ly, szer, "w tym tygodniu",
                    "+" + KwotaHandlu.format(liczba(z, "tydzien_sprzedaz")), ZIELEN);
            // The buy rows appear only if something was ever bought or a buy price is currently
            // set.
            if (liczba(z, "razem_skup") > 0 || (stan != null && stan.cenaSkupu() > 0)) {
                ly = wiersz(graphics, lx, ly, szer, "Skup dziś",
                        "−" + KwotaHandlu.format(liczba(z, "dzis_skup")), 0xFF7FB8FF);
                ly = wiersz(graphics, lx, ly, szer, "w tym tygodniu",
                        "−" + KwotaHandlu.format(liczba(z, "tydzien_skup")), 0xFF7FB8FF);
            }
        }

        // The total over all shops shows only when there is more than one shop. A negative day
        // total is drawn with a minus sign and its absolute value.
        JsonObject wszystkie = info != null && info.has("wszystkie") ? info.getAsJsonObject("wszystkie") : null;
        if (wszystkie != null && liczba(wszystkie, "sklepow") > 1) {
            long dzis = liczba(wszystkie, "dzis");
            ly = wiersz(graphics, lx, ly, szer, "Wszystkie (" + liczba(wszystkie, "sklepow") + ") dziś",
                    (dzis < 0 ? "−" : "+") + KwotaHandlu.format(Math.abs(dzis)), dzis < 0 ? 0xFF7FB8FF : ZIELEN);
        }

        ly += 4;
        graphics.fill(x + 6, ly, x + PANEL - 6, ly + 1, KRESKA);
        ly += 5;
        graphics.text(font, Component.literal("Ostatnio").withStyle(ChatFormatting.BOLD), lx, ly, ZLOTO, false);
        ly += 13;
        // Each trade takes two lines, 20 pixels. The loop stops once the next row would pass 4
        // pixels above the panel bottom, so later entries are not drawn.
        JsonArray historia = info != null && info.has("historia") ? info.getAsJsonArray("historia") : null;
        if (historia != null && !historia.isEmpty()) {
            for (JsonElement e : historia) {
                if (ly + 19 > y + WYS - 4) {
                    break;
                }
                JsonObject t = e.getAsJsonObject();
                boolean skup = t.get("skup").getAsBoolean();
                String kto = t.get("kto").getAsString();
                String co = (skup ? "sprzedał ci " : "kupił ") + t.get("sztuk").getAsInt() + " szt.";
                String kwota = (skup ? "−" : "+") + KwotaHandlu.format(t.get("kwota").getAsLong());
                int kolorKwoty = skup ? 0xFF7FB8FF : ZIELEN;
                int wKwota = font.width(kwota);
                graphics.text(font, przytnij(kto + " " + co, szer - wKwota - 4), lx, ly, TEKST, false);
                graphics.text(font, kwota, lx + szer - wKwota, ly, kolorKwoty, false);
                graphics.text(font, temu(t.get("temu_s").getAsLong()), lx, ly + 9, PRZYGASZONY, false);
                ly += 20;
            }
        } else {
            graphics.text(font, przytnij(z == null
                    ? "Tu pojawią się transakcje."
                    : "Jeszcze nikt nic nie kupił.", szer), lx, ly, PRZYGASZONY, false);
        }
    }

    /** Wiersz opis ... wartość po prawej stronie; zwraca y kolejnego wiersza. */
    private int wiersz(GuiGraphicsExtractor graphics, int lx, int ly, int szer, String opis, String wartosc, int kolor) {
        int w = font.width(wartosc);
        graphics.text(font, przytnij(opis, szer - w - 4), lx, ly, JASNY, false);
        graphics.text(font, wartosc, lx + szer - w, ly, kolor, false);
        return ly + 10;
    }

    /**
     * A focused field gets a gold border.
     */
    private void ramka(GuiGraphicsExtractor graphics, Prostokat r, boolean fokus) {
        Pigulki.okno(graphics, r.x(), r.y(), r.x() + r.w(), r.y() + r.h(), 5, POLE, fokus ? ZLOTO : POLE_RAMKA);
    }

    /**
     * cichy picks the grey style used for closing the shop; otherwise the button is red. The hover
     * state lightens the fill and turns the border gold.
     */
    private void przycisk(GuiGraphicsExtractor graphics, Prostokat p, String napis, boolean pod, boolean cichy) {
        int tlo = cichy ? (pod ? ZAKLADKA_POD : POLE) : (pod ? KREW_POD : KREW);
        Pigulki.okno(graphics, p.x(), p.y(), p.x() + p.w(), p.y() + p.h(), 5, tlo,
                pod ? ZLOTO : (cichy ? POLE_RAMKA : RAMKA));
        graphics.centeredText(font, napis, p.x() + p.w() / 2, p.y() + (p.h() - 8) / 2, cichy ? JASNY : TEKST);
    }

    /**
     * Empty, so the default container labels are not drawn; the background draws its own texts.
     */
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
    }

    /**
     * Adds a note below the normal tooltip, but only for slot 0.
     */
    @Override
    protected List<Component> getTooltipFromContainerItem(ItemStack stos) {
        List<Component> linie = new ArrayList<>(super.getTooltipFromContainerItem(stos));
        if (hoveredSlot != null && hoveredSlot.index == 0) {
            linie.add(Component.empty());
            linie.add(Component.literal("Wzór towaru — sklep handluje dokładnie takim")
                    .withStyle(ChatFormatting.GOLD));
        }
        return linie;
    }

    /**
     * Cuts the text so that the kept part plus "…" fits the width. Math.max stops the width from
     * going negative.
     */
    private String przytnij(String tekst, int szerokosc) {
        if (font.width(tekst) <= szerokosc) {
            return tekst;
        }
        return font.plainSubstrByWidth(tekst, Math.max(0, szerokosc - font.width("…"))).stripTrailing() + "…";
    }

    /**
     * The checks run in order: template present, pack 1 to 1728, at least one price. The first
     * failure sets the message and sends nothing. Negative parses count as 0. The pack cast to int
     * cannot overflow after the range check.
     */
    private void zapiszSklep() {
        if (menu.wzor().getItem(0).isEmpty()) {
            komunikat = "Połóż w polu przedmiot, którym ma handlować sklep.";
            return;
        }
        long paczkaSzt = KwotaHandlu.parsuj(wpisanaPaczka);
        if (paczkaSzt < 1 || paczkaSzt > 1728) {
            komunikat = "Paczka od 1 do 1728 sztuk.";
            return;
        }
        long cenaS = Math.max(0, KwotaHandlu.parsuj(wpisanaSprzedaz));
        long cenaK = Math.max(0, KwotaHandlu.parsuj(wpisanySkup));
        if (cenaS == 0 && cenaK == 0) {
            komunikat = "Wpisz cenę sprzedaży, skupu albo obie.";
            return;
        }
        ClientPlayNetworking.send(new SklepAkcjaPayload(SklepAkcjaPayload.Rodzaj.ZAPISZ,
                menu.containerId, 0, BlockPos.ZERO, 0, (int) paczkaSzt, cenaS, cenaK));
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    /**
     * Clears all three boxes and the screen's focused element together.
     */
    private void odfokusuj() {
        paczka.setFocused(false);
        sprzedaz.setFocused(false);
        skup.setFocused(false);
        setFocused(null);
    }

    /**
     * Unfocusing first keeps at most one field focused.
     */
    private void fokus(EditBox pole) {
        odfokusuj();
        pole.setFocused(true);
        setFocused(pole);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean podwojny) {
        // Only button 1 reaches the save, close and field tests, in that order. Other buttons, and
        // clicks outside these areas, unfocus any field and pass to the container handling for
        // slots.
        double mx = event.x();
        double my = event.y();
        if (event.button() == 1) {
            if (zapisz().pod(mx, my)) {
                potwierdzUsuniecie = false;
                zapiszSklep();
                return true;
            }
            // The first click only arms the confirmation. The second sends USUN, and the flag
            // stays set afterward.
            if (stan != null && stan.istnieje() && usun().pod(mx, my)) {
                if (!potwierdzUsuniecie) {
                    potwierdzUsuniecie = true;
                } else {
                    ClientPlayNetworking.send(new SklepAkcjaPayload(SklepAkcjaPayload.Rodzaj.USUN,
                            menu.containerId, 0, BlockPos.ZERO, 0, 0, 0, 0));
                }
                return true;
            }
            potwierdzUsuniecie = false;
            if (ramkaPaczki().pod(mx, my)) {
                fokus(paczka);
                return true;
            }
            if (ramkaSprzedazy().pod(mx, my)) {
                fokus(sprzedaz);
                return true;
            }
            if (ramkaSkupu().pod(mx, my)) {
                fokus(skup);
                return true;
            }
        }
        if (paczka.isFocused() || sprzedaz.isFocused() || skup.isFocused()) {
            odfokusuj();
        }
        return super.mouseClicked(event, podwojny);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While a field has focus, every key is consumed. Tab-style cycling goes paczka, then
        // sprzedaz, then skup, then back to paczka, and unlisted keys go to the field. With no
        // field focused, the exit key closes the screen and the next-field key is swallowed.
        EditBox pole = paczka.isFocused() ? paczka : sprzedaz.isFocused() ? sprzedaz
                : skup.isFocused() ? skup : null;
        // kody klawiszy: 41 wyjście, 40 i 88 zatwierdzenie, 43 następne pole
        if (pole != null) {
            if (event.key() == 41) {
                odfokusuj();
            } else if (event.key() == 40 || event.key() == 88) {
                zapiszSklep();
            } else if (event.key() == 43) {
                fokus(pole == paczka ? sprzedaz : pole == sprzedaz ? skup : paczka);
            } else {
                pole.keyPressed(event);
            }
            return true;
        }
        if (event.key() == 41) {
            onClose();
            return true;
        }
        if (event.key() == 43) {
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void removed() {
        // The scale set in init is restored before the superclass cleanup.
        SkalaOkna.przywroc(this);
        super.removed();
    }
}
