/*
 * Client screen for selling items: the player puts goods into the first 54 slots of a SkupMenu,
 * sees the payout they would get, and sends a sell or fill-from-inventory action to the server.
 * wczytaj must run with the open payload before the numbers mean anything. It fills the price
 * list, family limit keys, saturation thresholds, today's sold amounts and reset times from the
 * payload's JSON. razem and dostaniesz recompute the payout from those maps and the current slot
 * contents on every frame. A Szkolenie tutorial overlays the screen, and CennikSkupuScreen is
 * opened on top of this screen through the doCennika flag and reads the data through the
 * package-private getters.
 */
package talrivo.client.gui.skup;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import talrivo.client.gui.Okienka;
import talrivo.client.gui.Pigulki;
import talrivo.client.gui.SkalaOkna;
import talrivo.client.szkolenie.Krok;
import talrivo.client.szkolenie.Szkolenie;
import talrivo.common.economy.Podatek;
import talrivo.common.network.skup.SkupAkcjaPayload;
import talrivo.common.network.skup.SkupOtworzPayload;
import talrivo.common.skup.Nasycenie;
import talrivo.common.skup.SkupMenu;

@IPNIgnore
public final class SkupScreen extends AbstractContainerScreen<SkupMenu> {
    /**
     * Formats whole coin amounts and balances with Polish digit grouping.
     */
    private static final NumberFormat FORMAT =
            NumberFormat.getIntegerInstance(Locale.forLanguageTag("pl-PL"));

    private static final int SZER = 180;
    private static final int WYS = 264;
    private static final int PRZYCISK_Y = 156;
    private static final int PRZYCISK_WYS = 16;
    private static final int SPRZEDAJ_SZER = 58;
    private static final int STRZALKA_SZER = 20;

    private static final int TLO = -267054313;
    private static final int RAMKA = -11911096;
    private static final int ZLOTO = -2051494;
    private static final int TEKST = -988964;
    private static final int PRZYGASZONY = -6647672;
    private static final int POLE = -13949138;
    private static final int POLE_RAMKA = -10857378;
    private static final int RAMKA_NIE_KUPI = -5224902;
    private static final int KREW = -8770014;
    private static final int KREW_POD = -7718356;
    private static final int PRZYCISK_CICHY = -12962756;
    private static final int CENNIK_TLO = -13949138;
    private static final int CENNIK_TLO_POD = -12962756;
    private static final int MIEDZ = -2065595;

    /**
     * Screen-space rectangle used for hit testing and drawing; containment is half-open, so a
     * point exactly at x + w or y + h is outside.
     */
    private record Prostokat(int x, int y, int w, int h) {
        boolean pod(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }

        /**
         * Array form {x, y, w, h}, the shape the tutorial steps take as a highlight frame.
         */
        int[] ramka() {
            return new int[]{x, y, w, h};
        }
    }

    /**
     * Price per item in hundredths of a coin, filled from the "setne" JSON object; items missing
     * from the map are not bought.
     */
    private final Map<Item, Long> cennik = new HashMap<>();
    /**
     * Saturation thresholds and their matching percentages; both stay empty unless the JSON has
     * exactly one more percentage than thresholds, and empty thresholds turn saturation off in
     * razem.
     */
    private long[] nasycenieProgi = new long[0];
    private int[] nasycenieProcenty = new int[0];
    /**
     * Amount already sold, read from the JSON keyed by item; lookups go through klucz, so an entry
     * only counts when stored under an item's family key.
     */
    private final Map<Item, Long> sprzedaneDzis = new HashMap<>();
    /**
     * Absolute time in epoch milliseconds at which an item's sold counter resets, derived when the
     * payload is read.
     */
    private final Map<Item, Long> resetDo = new HashMap<>();
    /**
     * Maps an item to the item whose limit it shares; items with no entry act as their own key.
     */
    private final Map<Item, Item> kluczLimitu = new HashMap<>();
    private final Map<Item, String> nazwyRodzin = new HashMap<>();
    /**
     * Minutes until a counter resets, shown in help texts; after loading it is at least 1.
     */
    private int resetMinut = 60;
    /**
     * Set just before switching to the price list so that removed keeps the menu alive for that
     * one switch.
     */
    private boolean doCennika;

    /**
     * Account balance; -1 until a payload arrives, and the balance is not drawn while it is
     * negative.
     */
    private long saldo = -1;
    private boolean komenda;
    private int podatekProcent;

    private final Szkolenie szkolenie = new Szkolenie("skup");

    public SkupScreen(SkupMenu menu, Inventory ekwipunek, Component tytul) {
        super(menu, ekwipunek, tytul, SZER, WYS);
    }

    @Override
    protected void init() {
        SkalaOkna.dopasuj(this, SZER, WYS);
        super.init();
    }

    /**
     * Builds the tutorial steps. Each highlight is a lambda, so positions follow leftPos/topPos at
     * draw time, while texts are built now from podatekProcent and resetMinut.
     */
    private List<Krok> kroki() {
        List<Krok> lista = new ArrayList<>();
        // 162 by 108 pixels covers the 9 by 6 grid of 18-pixel slots, which is the 54 sale slots.
        lista.add(Krok.krok("skup.pola", "Pola na towar", () -> new int[]{leftPos + 9, topPos + 20, 162, 108},
                "Włóż tu, co chcesz sprzedać. Czerwona ramka znaczy, że Skup tego nie kupi: gotowego jedzenia, narzędzi ani zbroi."));
        lista.add(Krok.krok("skup.strzalka", "Wszystko naraz", () -> strzalka().ramka(),
                "Strzałka wkłada z ekwipunku wszystko, co Skup kupuje."));
        lista.add(Krok.krok("skup.sprzedaj", "Sprzedaj", this::ramkaSprzedazy,
                "Sprzedaje wszystko z pól. Zielona liczba po prawej to ile dostaniesz."));
        lista.add(Krok.krok("skup.cennik", "Cennik", () -> cennikPrzycisk().ramka(),
                "Ceny wszystkiego, co kupuje Skup, i Twoje limity: za dużo jednego towaru płaci mniej, a licznik zeruje się "
                + Nasycenie.poCzasie(resetMinut) + " po ostatniej sprzedaży."));
        // With no tax a different step id is used, so the two variants are tracked separately by
        // Szkolenie.
        lista.add(Krok.krok(podatekProcent > 0 ? "skup.konto" : "skup.konto_npc", "Zapłata",
                () -> new int[]{leftPos + 9, topPos + 133, SZER - 18, 18},
                podatekProcent > 0
                        ? "Pieniądze dostajesz od razu, po potrąceniu " + podatekProcent
                        + "% opłaty dla banku. Stan konta widać po prawej."
                        : "Pieniądze dostajesz od razu — stan konta widać po prawej."));
        return lista;
    }

    /**
     * Replaces all screen data from the payload. The scalar fields are set first because kroki
     * reads podatekProcent. Every map and both saturation arrays are cleared before parsing, so a
     * missing JSON section leaves that data empty rather than stale.
     */
    public void wczytaj(SkupOtworzPayload payload) {
        this.saldo = payload.saldo();
        this.komenda = payload.komenda();
        this.podatekProcent = payload.podatekProcent();
        this.menu.ustawKomende(komenda);
        szkolenie.ustaw(kroki());
        cennik.clear();
        sprzedaneDzis.clear();
        resetDo.clear();
        kluczLimitu.clear();
        nazwyRodzin.clear();
        nasycenieProgi = new long[0];
        nasycenieProcenty = new int[0];
        // Any JSON error stops parsing at that point and is only logged; maps filled before the
        // error keep their entries.
        try {
            JsonObject root = new Gson().fromJson(payload.cennikJson(), JsonObject.class);
            if (root != null && root.has("rodziny")) {
                for (Map.Entry<String, JsonElement> wpis : root.getAsJsonObject("rodziny").entrySet()) {
                    Item przedmiot = przedmiot(wpis.getKey());
                    Item klucz = przedmiot(wpis.getValue().getAsString());
                    // Pairs where either id is not a registered item are dropped, so such an item
                    // falls back to being its own limit key.
                    if (przedmiot != null && klucz != null) {
                        kluczLimitu.put(przedmiot, klucz);
                    }
                }
            }
            if (root != null && root.has("rodziny_nazwy")) {
                for (Map.Entry<String, JsonElement> wpis : root.getAsJsonObject("rodziny_nazwy").entrySet()) {
                    Item klucz = przedmiot(wpis.getKey());
                    if (klucz != null) {
                        nazwyRodzin.put(klucz, wpis.getValue().getAsString());
                    }
                }
            }
            if (root != null && root.has("nasycenie") && root.getAsJsonObject("nasycenie").has("progi")) {
                JsonObject n = root.getAsJsonObject("nasycenie");
                JsonArray progi = n.getAsJsonArray("progi");
                JsonArray procenty = n.getAsJsonArray("procenty");
                // Thresholds and percentages are taken only as a matched set, for example 3
                // thresholds with 4 percentages; any other length leaves both arrays empty.
                if (procenty != null && procenty.size() == progi.size() + 1) {
                    nasycenieProgi = new long[progi.size()];
                    for (int i = 0; i < progi.size(); i++) {
                        nasycenieProgi[i] = progi.get(i).getAsLong();
                    }
                    nasycenieProcenty = new int[procenty.size()];
                    for (int i = 0; i < procenty.size(); i++) {
                        nasycenieProcenty[i] = procenty.get(i).getAsInt();
                    }
                }
                if (n.has("sprzedane")) {
                    for (Map.Entry<String, JsonElement> wpis : n.getAsJsonObject("sprzedane").entrySet()) {
                        Identifier id = Identifier.tryParse(wpis.getKey());
                        if (id != null && BuiltInRegistries.ITEM.containsKey(id)) {
                            sprzedaneDzis.put(BuiltInRegistries.ITEM.getValue(id), wpis.getValue().getAsLong());
                        }
                    }
                }
                if (n.has("reset_minut")) {
                    resetMinut = Math.max(1, n.get("reset_minut").getAsInt());
                }
                // The JSON gives seconds remaining, which are turned into an absolute time from
                // the load moment; for example 90 becomes now plus 90000 ms.
                if (n.has("reset_za")) {
                    long teraz = System.currentTimeMillis();
                    for (Map.Entry<String, JsonElement> wpis : n.getAsJsonObject("reset_za").entrySet()) {
                        Identifier id = Identifier.tryParse(wpis.getKey());
                        if (id != null && BuiltInRegistries.ITEM.containsKey(id)) {
                            resetDo.put(BuiltInRegistries.ITEM.getValue(id),
                                    teraz + wpis.getValue().getAsLong() * 1000L);
                        }
                    }
                }
            }
            if (root != null && root.has("setne")) {
                for (Map.Entry<String, JsonElement> wpis : root.getAsJsonObject("setne").entrySet()) {
                    Identifier id = Identifier.tryParse(wpis.getKey());
                    if (id != null && BuiltInRegistries.ITEM.containsKey(id)) {
                        cennik.put(BuiltInRegistries.ITEM.getValue(id), wpis.getValue().getAsLong());
                    }
                }
            }
        } catch (Exception wyjatek) {
            System.err.println("[TalriVo] Nie udało się odczytać cennika skupu: "
                    + wyjatek.getMessage());
        }
    }

    /**
     * Resolves a string id to a registered item, or null when the id does not parse or is not in
     * the item registry.
     */
    private static Item przedmiot(String nazwa) {
        Identifier id = Identifier.tryParse(nazwa);
        return id != null && BuiltInRegistries.ITEM.containsKey(id)
                ? BuiltInRegistries.ITEM.getValue(id)
                : null;
    }

    private Item klucz(Item przedmiot) {
        return kluczLimitu.getOrDefault(przedmiot, przedmiot);
    }

    /**
     * Display name of the shared limit group for an item, or null when its key has no name.
     */
    String wspolnyLimit(Item przedmiot) {
        return nazwyRodzin.get(klucz(przedmiot));
    }

    /**
     * Price in hundredths for one item of the stack; empty stacks and unpriced items give 0.
     */
    private long cena(ItemStack stos) {
        return stos.isEmpty() ? 0 : cennik.getOrDefault(stos.getItem(), 0L);
    }

    Map<Item, Long> cennik() {
        return cennik;
    }

    long[] nasycenieProgi() {
        return nasycenieProgi;
    }

    int[] nasycenieProcenty() {
        return nasycenieProcenty;
    }

    int resetMinut() {
        return resetMinut;
    }

    boolean komenda() {
        return komenda;
    }

    int podatekProcent() {
        return podatekProcent;
    }

    /**
     * Sold amount for the item's limit group, treated as 0 once the stored reset time has passed,
     * so the display clears without a new payload.
     */
    long sprzedane(Item przedmiot) {
        Long ile = sprzedaneDzis.get(klucz(przedmiot));
        if (ile == null) {
            return 0;
        }
        Long koniec = resetDo.get(klucz(przedmiot));
        return koniec != null && System.currentTimeMillis() >= koniec ? 0 : ile;
    }

    /**
     * Seconds left until reset, rounded up and at least 1 while anything counts as sold; for
     * example 1500 ms left gives (1500 + 999) / 1000 = 2.
     */
    long resetZaSekund(Item przedmiot) {
        Long koniec = resetDo.get(klucz(przedmiot));
        if (koniec == null || sprzedane(przedmiot) <= 0) {
            return 0;
        }
        return Math.max(1,
                (koniec - System.currentTimeMillis() + 999) / 1000);
    }

    /**
     * Counts matching items across every menu slot, the sale slots as well as the player
     * inventory.
     */
    int przySobie(Item przedmiot) {
        int ile = 0;
        for (int i = 0; i < menu.slots.size(); i++) {
            ItemStack stos = menu.slots.get(i).getItem();
            if (!stos.isEmpty() && stos.getItem() == przedmiot) {
                ile += stos.getCount();
            }
        }
        return ile;
    }

    /**
     * SkalaOkna.przywroc runs every time, but when the price list is being opened the superclass
     * teardown is skipped once and the flag is cleared for the next close.
     */
    @Override
    public void removed() {
        SkalaOkna.przywroc(this);
        if (doCennika) {
            doCennika = false;
            return;
        }
        super.removed();
    }

    private void otworzCennik() {
        doCennika = true;
        minecraft.gui.setScreen(new CennikSkupuScreen(this));
    }

    /**
     * Right-aligned button: SZER minus the 9-pixel margin, the 14-pixel help icon drawn by
     * rysujPomoc and a 4-pixel gap; the 9 extra pixels give padding around the text drawn at x +
     * 5.
     */
    private Prostokat cennikPrzycisk() {
        int w = font.width("Cennik") + 9;
        int x = leftPos + SZER - 9 - 14 - 4 - w;
        return new Prostokat(x, topPos + 5, w, 14);
    }

    private long razem() {
        return razem(true);
    }

    /**
     * Sums the value of the 54 sale slots in hundredths and converts it to whole coins by integer
     * division, so 3 items at 150 give 450 and then 4 coins.
     */
    private long razem(boolean zNasyceniem) {
        long setne = 0;
        Map<Item, Long> wOknie = new HashMap<>();
        // pierwsze 54 pola to pola skupu, reszta to ekwipunek gracza
        for (int i = 0; i < 54; i++) {
            ItemStack stos = menu.slots.get(i).getItem();
            long baza = cena(stos) * stos.getCount();
            if (baza > 0) {
                // With saturation, each stack counts the group's earlier sales plus the value of
                // stacks of the same group already counted in this window, so several stacks of
                // one group are treated like one growing sale.
                if (zNasyceniem && nasycenieProgi.length != 0) {
                    Item klucz = klucz(stos.getItem());
                    long juz = sprzedane(stos.getItem()) + wOknie.getOrDefault(klucz, 0L);
                    long zaTowar = Nasycenie.zaplata(juz, baza, nasycenieProgi, nasycenieProcenty);
                    // Adds the stack's full base value, not the reduced payment, to the running
                    // total for its group.
                    wOknie.merge(klucz, baza, Long::sum);
                    setne += zaTowar;
                } else {
                    setne += baza;
                }
            }
        }
        return setne / 100;
    }

    /**
     * Payout shown to the player: the saturated total after Podatek.potracony applies the tax
     * percentage.
     */
    private long dostaniesz() {
        return Podatek.potracony(razem(), podatekProcent);
    }

    /**
     * Right-aligned to the same 9-pixel margin as the balance, on the button row; its width
     * follows the formatted payout, so it moves as the amount changes.
     */
    private Prostokat suma() {
        int w = font.width(FORMAT.format(dostaniesz()));
        return new Prostokat(leftPos + SZER - 9 - w, topPos + PRZYCISK_Y + 4, w, 8);
    }

    /**
     * Two frames in one array, the sell button and the payout text padded by 1 pixel on each side,
     * so one tutorial step highlights both.
     */
    private int[] ramkaSprzedazy() {
        Prostokat s = sprzedaj();
        Prostokat z = suma();
        return new int[]{s.x, s.y, s.w, s.h,
                z.x - 1, z.y - 1, z.w + 2, z.h + 2};
    }

    private Prostokat sprzedaj() {
        return new Prostokat(leftPos + 9, topPos + PRZYCISK_Y, SPRZEDAJ_SZER, PRZYCISK_WYS);
    }

    private Prostokat strzalka() {
        return new Prostokat(leftPos + 80, topPos + PRZYCISK_Y, STRZALKA_SZER, PRZYCISK_WYS);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // While the tutorial is active, moving the mouse to (-1, -1) keeps every hover highlight
        // and tooltip below from triggering.
        if (szkolenie.aktywne()) {
            mouseX = -1;
            mouseY = -1;
        }

        int x = leftPos;
        int y = topPos;
        Pigulki.okno(graphics, x, y, x + SZER, y + WYS, 5, TLO, RAMKA);

        Component tytul = Component.literal("Skup").withStyle(ChatFormatting.BOLD);
        graphics.text(font, tytul, x + 9, y + 7, ZLOTO, false);

        szkolenie.rysujPomoc(graphics, font, x + SZER - 9 - 14, y + 5, mouseX, mouseY);

        Prostokat c = cennikPrzycisk();
        boolean podCennikiem = c.pod(mouseX, mouseY);
        Pigulki.okno(graphics, c.x, c.y, c.x + c.w, c.y + c.h, 5,
                podCennikiem ? CENNIK_TLO_POD : CENNIK_TLO, podCennikiem ? ZLOTO : MIEDZ);
        graphics.text(font, "Cennik", c.x + 5, c.y + 3,
                podCennikiem ? ZLOTO : TEKST, false);

        // Slot boxes are collected into one Okienka batch and drawn together after the loop.
        Okienka partia = new Okienka();
        for (int i = 0; i < menu.slots.size(); i++) {
            Slot pole = menu.slots.get(i);
            int ramka;
            if (i < 54) {
                // Only occupied sale slots whose item has no price get the warning frame; empty
                // sale slots keep the normal one.
                ramka = pole.hasItem() && cena(pole.getItem()) <= 0 ? RAMKA_NIE_KUPI : POLE_RAMKA;
            } else {
                ramka = -9805198;
            }
            partia.pole(x + pole.x, y + pole.y, POLE, ramka);
        }
        partia.rysuj(graphics);

        // Row 5 pixels below topPos + 133, the top of the payment tutorial step's frame.
        int wierszY = y + 133 + 5;
        if (podatekProcent > 0) {
            String oplata = "Opłata dla banku " + podatekProcent + "%";
            graphics.text(font, oplata, x + 9, wierszY, PRZYGASZONY, false);
            dymek(graphics, mouseX, mouseY, x + 9, wierszY, font.width(oplata),
                    Component.literal("Opłata dla banku").withStyle(ChatFormatting.GOLD),
                    Component.literal("Z /sell bank potrąca " + podatekProcent + "% zapłaty.")
                            .withStyle(ChatFormatting.GRAY));
        }
        if (saldo >= 0) {
            String konto = FORMAT.format(saldo);
            int kontoX = x + SZER - 9 - font.width(konto);
            graphics.text(font, konto, kontoX, wierszY, -8406785, false);
            dymek(graphics, mouseX, mouseY, kontoX, wierszY, font.width(konto),
                    Component.literal("Na koncie").withColor(8370431),
                    Component.literal("Tu wpłynie zapłata.").withStyle(ChatFormatting.GRAY));
        }

        Prostokat s = sprzedaj();
        boolean podSprzedaj = s.pod(mouseX, mouseY);
        Pigulki.okno(graphics, s.x, s.y, s.x + s.w, s.y + s.h, 5,
                podSprzedaj ? KREW_POD : KREW,
                podSprzedaj ? ZLOTO : RAMKA);
        graphics.centeredText(font, "Sprzedaj", s.x + s.w / 2, s.y + 4, TEKST);

        Prostokat g = strzalka();
        boolean podStrzalka = g.pod(mouseX, mouseY);
        Pigulki.okno(graphics, g.x, g.y, g.x + g.w, g.y + g.h, 5,
                podStrzalka ? KREW_POD : PRZYCISK_CICHY,
                podStrzalka ? ZLOTO : POLE_RAMKA);
        graphics.centeredText(font, "↑", g.x + g.w / 2, g.y + 4, TEKST);

        String razem = FORMAT.format(dostaniesz());
        int razemX = suma().x;
        graphics.text(font, razem, razemX, s.y + 4, -8401046, false);
        // A payout without saturation that is higher than the saturated one means saturation is
        // lowering the payment, so that case gets the explanation tooltip; otherwise the tooltip
        // depends on whether there is tax.
        long bezNasycenia = razem(false);
        if (bezNasycenia > razem()) {
            dymek(graphics, mouseX, mouseY, razemX, s.y + 4, font.width(razem),
                    Component.literal("Skup nasycony").withStyle(ChatFormatting.GOLD),
                    Component.literal("Sprzedałeś już dużo tego towaru — skup płaci")
                            .withStyle(ChatFormatting.GRAY),
                    Component.literal("mniej: " + FORMAT.format(razem()) + " zamiast "
                            + FORMAT.format(bezNasycenia) + " monet"
                            + (podatekProcent > 0 ? " (przed opłatą dla banku)." : ".") )
                            .withStyle(ChatFormatting.GRAY),
                    Component.literal("Pełna cena wraca " + Nasycenie.poCzasie(resetMinut)
                            + " po ostatniej sprzedaży.").withStyle(ChatFormatting.GRAY),
                    Component.literal("Szczegóły: Cennik.").withStyle(ChatFormatting.GRAY));
        } else if (podatekProcent > 0) {
            dymek(graphics, mouseX, mouseY, razemX, s.y + 4, font.width(razem),
                    Component.literal("Tyle dostaniesz").withColor(8376170),
                    Component.literal("Wartość " + FORMAT.format(razem()) + " minus " + podatekProcent
                            + "% opłaty dla banku.").withStyle(ChatFormatting.GRAY));
        } else {
            dymek(graphics, mouseX, mouseY, razemX, s.y + 4, font.width(razem),
                    Component.literal("Tyle dostaniesz").withColor(8376170),
                    Component.literal("Przeciągnij z ekwipunku,").withStyle(ChatFormatting.GRAY),
                    Component.literal("co chcesz sprzedać,").withStyle(ChatFormatting.GRAY),
                    Component.literal("albo kliknij ↑.").withStyle(ChatFormatting.GRAY));
        }

        // The three button rectangles do not overlap, so at most one of these tooltips applies.
        if (podCennikiem) {
            graphics.setComponentTooltipForNextFrame(font,
                    List.of(Component.literal("Cennik skupu").withStyle(ChatFormatting.GOLD),
                            Component.literal("Ceny wszystkiego, co kupuje Skup,")
                                    .withStyle(ChatFormatting.GRAY),
                            Component.literal("i Twoje limity sprzedaży.")
                                    .withStyle(ChatFormatting.GRAY),
                            Component.literal("Towar w polach poczeka.")
                                    .withStyle(ChatFormatting.GRAY)),
                    mouseX, mouseY);
        } else if (podSprzedaj) {
            graphics.setComponentTooltipForNextFrame(font,
                    List.of(Component.literal("Sprzedaj").withStyle(ChatFormatting.GOLD),
                            Component.literal(podatekProcent > 0
                                            ? "Sprzedaje wszystko z pól, co ma cenę — po opłacie dla banku."
                                            : "Sprzedaje wszystko z pól, co ma cenę.")
                                    .withStyle(ChatFormatting.GRAY),
                            Component.literal("Czerwona ramka: tego nie kupi.")
                                    .withStyle(ChatFormatting.GRAY)),
                    mouseX, mouseY);
        } else if (podStrzalka) {
            graphics.setComponentTooltipForNextFrame(font,
                    List.of(Component.literal("Włóż na sprzedaż").withStyle(ChatFormatting.GOLD),
                            Component.literal("Wkłada z ekwipunku wszystko,")
                                    .withStyle(ChatFormatting.GRAY),
                            Component.literal("co kupuje Skup.").withStyle(ChatFormatting.GRAY)),
                    mouseX, mouseY);
        }
    }

    /**
     * Shows the tooltip when the mouse is over a text line, with the box widened by 2 pixels to
     * the sides and spanning from 2 above to 10 below the text's y.
     */
    private void dymek(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                       int x, int y, int szer, Component... linie) {
        if (mouseX >= x - 2 && mouseX < x + szer + 2 && mouseY >= y - 2 && mouseY < y + 10) {
            graphics.setComponentTooltipForNextFrame(font, List.of(linie), mouseX, mouseY);
        }
    }

    /**
     * Left empty so the superclass draws no labels; the title is drawn in extractBackground
     * instead.
     */
    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The tutorial is drawn after the rest of the screen so it lies on top.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        szkolenie.rysuj(graphics, font, mouseX, mouseY, width, height);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only events with button 1 are checked against the screen's buttons, in order: a tutorial
        // click first, then the price list, sell and fill arrow; everything else goes to the
        // superclass.
        if (event.button() == 1) {
            if (szkolenie.klik(event.x(), event.y())) {
                return true;
            }
            if (cennikPrzycisk().pod(event.x(), event.y())) {
                otworzCennik();
                return true;
            }
            if (sprzedaj().pod(event.x(), event.y())) {
                // Selling is left to the server; the screen only sends the action, and the payout
                // shown is the client's own estimate.
                ClientPlayNetworking.send(new SkupAkcjaPayload(SkupAkcjaPayload.Rodzaj.SPRZEDAJ));
                return true;
            }
            if (strzalka().pod(event.x(), event.y())) {
                ClientPlayNetworking.send(new SkupAkcjaPayload(SkupAkcjaPayload.Rodzaj.WLOZ));
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // The key with code 41 closes the screen through onClose before the superclass gets the
        // event.
        if (event.key() == 41) {
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }
}
