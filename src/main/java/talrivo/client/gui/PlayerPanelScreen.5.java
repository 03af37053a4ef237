package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import talrivo.common.handel.CzatHandluTekst;
import talrivo.common.handel.KwotaHandlu;

public final class PlayerPanelScreen extends Screen {
    private final JsonObject dane;
    private final String nick;

    private record Komorka(String tekst, int kolor) {}

    static final class Tablica {
        final String tytul;
        final int kolorTytulu;
        final List<Wiersz> wiersze = new ArrayList<>();
        final List<Filtr> filtry = new ArrayList<>();
        int przewiniecie;
        int x, y, szerokosc, wysokosc;

        Tablica(String tytul, int kolorTytulu) {
            this.tytul = tytul;
            this.kolorTytulu = kolorTytulu;
        }

        int gora() {
            // The top of the first row: a 14 px title, plus 12 px when a filter row is shown.
            return y + 14 + (filtry.isEmpty() ? 0 : 12);
        }

        int mieszczaSie() {
            // This is the number of 10 px rows between the first row and the bottom padding, never
            // below 1. For example, y=0, wysokosc=100 and no filters give (100-14-4)/10 = 8.
            return Math.max(1, (y + wysokosc - gora() - 4) / 10);
        }

        boolean pod(double mouseX, double mouseY) {
            // A half-open rectangle, so adjacent tables never both claim a border pixel.
            return mouseX >= x && mouseX < x + szerokosc && mouseY >= y && mouseY < y + wysokosc;
        }
    }

    private Tablica tablicaWymian;
    private int wybranaWymiana;
    private final Map<Integer, ItemStack[][]> stosyWymian = new HashMap<>();
    private int wymianaX, wymianaY, wymianaW, wymianaH;
    private int slot = 18;
    private boolean siatkiObok = true;
    private int nickWymianyX0, nickWymianyX1, nickWymianyY;
    private String nickWymiany;
    private final EditBox[] pola = new EditBox[2];

    private record ZDniem(long t, Wiersz wiersz) {}

    private Tablica sklepyGracza() {
        Tablica tablica = new Tablica("Sklepy gracza", 0xFFE0B25A);
        if (!dane.has("sklepy")) {
            tablica.wiersze.add(Wiersz.zwykly("Stan sklepów niedostępny.", 0xFFA89F91));
            return tablica;
        }

        JsonArray sklepy = tablica(dane, "sklepy");
        if (!sklepy.isEmpty()) {
            // The column header appears only when at least one shop exists.
            tablica.wiersze.add(Wiersz.zwykly("towar × paczka", 0xFFA89F91)
                    .zKomorkami(etykieta("sprzedaje"), etykieta("skupuje")));
        }

        for (JsonElement e : sklepy) {
            JsonObject s = e.getAsJsonObject();
            long sprzedaz = liczba(s, "sprzedaz");
            long skup = liczba(s, "skup");
            long paczka = Math.max(1, liczba(s, "paczka"));
            // -1 marks a missing "szt" (chunk not loaded), so it stays distinct from a real stock
            // of 0.
            long szt = s.has("szt") ? liczba(s, "szt") : -1;
            String gora = tekst(s, "towar", "?") + " ×" + paczka;
            // Out of stock only when the shop sells, the count is known and fewer than one pack
            // remains. For example, paczka 16 with szt 10 is out of stock.
            boolean brak = sprzedaz > 0 && szt >= 0 && szt < paczka;

            String stan = szt < 0 ? "towar: chunk nie wczytany"
                    : brak ? "brak towaru" : "towar: " + szt + " szt.";
            tablica.wiersze.add(Wiersz.zwykly(gora, 0xFFD8D2CB)
                    .zKreska(!tablica.wiersze.isEmpty() && tablica.wiersze.size() > 1)
                    .zKomorkami(sprzedaz > 0 ? new Komorka(KwotaHandlu.format(sprzedaz), 0xFF63D27F)
                            : new Komorka("–", 0xFF6F6A64),
                            skup > 0 ? new Komorka(KwotaHandlu.format(skup), 0xFFFF8A7A)
                                    : new Komorka("–", 0xFF6F6A64))
                    .zPodpowiedzia(gora
                            + (sprzedaz > 0 ? "\nSprzedaje za " + KwotaHandlu.format(sprzedaz) : "")
                            + (skup > 0 ? "\nSkupuje za " + KwotaHandlu.format(skup) : "")
                            + "\n" + stan));
            // Each shop takes two rows: the main row and an indented location row highlighted when
            // out of stock.
            tablica.wiersze.add(Wiersz.wciety(tekst(s, "swiat", "?") + " " + tekst(s, "gdzie", "?") + " · " + stan,
                    brak ? 0xFFFFD37A : 0xFFA89F91, 1));
        }
        if (sklepy.isEmpty()) {
            tablica.wiersze.add(Wiersz.zwykly("Brak sklepów.", 0xFFA89F91));
        }
        return tablica;
    }

    private Tablica wymiany() {
        Tablica tablica = new Tablica("Wymiany", 0xFFE0B25A);
        // The table is kept even on the error path so rysujWymiane-related state refers to the
        // current table.
        tablicaWymian = tablica;
        if (dane.has("wymiany_blad")) {
            String blad = tekst(dane, "wymiany_blad", "Historia wymian niedostępna.");
            tablica.wiersze.add(Wiersz.zwykly(blad, 0xFFA89F91).zPodpowiedzia(blad));
            return tablica;
        }
        for (JsonElement element : tablica(dane, "wymiany")) {
            // Non-object entries become an empty object rather than being skipped, so row indexes
            // stay aligned with the indexes used by stosyWymiany and wybranaWymiana.
            JsonObject wymiana = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            String partner = CzatHandluTekst.bezKodow(tekst(wymiana, "z", "?"));
            boolean blad = prawda(wymiana, "blad");
            boolean powiazany = wymiana.has("powiazanie");
            // The "t" epoch seconds take precedence over the free-text "kiedy".
            String kiedy = wymiana.has("t") ? data(liczba(wymiana, "t")) : tekst(wymiana, "kiedy", "?");
            String linia = kiedy + " · " + partner
                    + (powiazany ? " ⚠" : "") + (blad ? " · BŁĄD" : "");
            int oddal = tablica(obiekt(wymiana, "dal"), "sloty").size();
            int dostal = tablica(obiekt(wymiana, "dostal"), "sloty").size();
            String dymek = "Oddał " + oddal + " " + KwotaHandlu.forma(oddal, "stos", "stosy", "stosów")
                    + kontoWymiany(obiekt(wymiana, "dal"))
                    + ", dostał " + dostal + " " + KwotaHandlu.forma(dostal, "stos", "stosy", "stosów")
                    + kontoWymiany(obiekt(wymiana, "dostal"))
                    + (powiazany ? "\nKonto powiązane (" + tekst(wymiana, "powiazanie", "") + ")." : "")
                    + (blad ? "\nBłąd: rzeczy wróciły do właścicieli, przelew został." : "");
            tablica.wiersze.add(Wiersz.zwykly(linia,
                    blad ? 0xFFE07A6A : powiazany ? 0xFFFFD37A : 0xFFD8D2CB)
                    .zPodpowiedzia(dymek));
        }
        // This is empty only when "wymiany" is empty, since every entry adds one row.
        if (tablica.wiersze.isEmpty()) {
            tablica.wiersze.add(Wiersz.zwykly("Brak wymian.", 0xFFA89F91));
        }
        return tablica;
    }

    private static String kontoWymiany(JsonObject strona) {
        long konto = liczba(strona, "konto");
        return konto > 0 ? " i " + KwotaHandlu.format(konto) + " monet" : "";
    }

    /** Stosy oddane i dostane przez gracza w wymianie, liczone raz na wpis i trzymane w pamięci. */
    private ItemStack[][] stosyWymiany(int indeks) {
        // The cache key is an index into "wymiany". It stays valid because dane never changes, and
        // callers clamp the index first.
        return stosyWymian.computeIfAbsent(indeks, i -> {
            JsonElement element = tablica(dane, "wymiany").get(i);
            JsonObject wymiana = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            return new ItemStack[][]{ulozSloty(tablica(obiekt(wymiana, "dal"), "sloty")),
                    ulozSloty(tablica(obiekt(wymiana, "dostal"), "sloty"))};
        });
    }

    private static ItemStack[] ulozSloty(JsonArray sloty) {
        // 36 slots make the 9×4 grid drawn by rysujWymiane.
        ItemStack[] pola = new ItemStack[36];
        Arrays.fill(pola, ItemStack.EMPTY);
        List<ItemStack> bezMiejsca = new ArrayList<>();
        for (JsonElement element : sloty) {
            if (!element.isJsonObject()) continue;
            JsonObject s = element.getAsJsonObject();
            ItemStack stos = stosZDanych(s);
            int pole = (int) liczba(s, "p");
            // An entry is placed at "p" only if it has "p", the index falls in 0..35 and the slot
            // is still free. Duplicates, out-of-range indexes and entries without "p" wait for the
            // second pass.
            if (s.has("p") && pole >= 0 && pole < 36 && pola[pole].isEmpty()) {
                pola[pole] = stos;
            } else {
                bezMiejsca.add(stos);
            }
        }
        // The leftover stacks fill the first free slots only after every explicit position is
        // taken, so explicit positions win regardless of entry order. Stacks beyond 36 are
        // dropped.
        for (ItemStack stos : bezMiejsca) {
            for (int i = 0; i < 36; i++) if (pola[i].isEmpty()) { pola[i] = stos; break; }
        }
        return pola;
    }

    /** Odtwarza stos z wpisu: pełne dane przez kodek przedmiotu
     *  albo awaryjnie samo id i ilość. */
    private static ItemStack stosZDanych(JsonObject s) {
        Minecraft mc = Minecraft.getInstance();
        // Decoding the full data needs the world's registry access. With no level loaded, only the
        // id and count are used.
        if (s.has("d") && mc.level != null) {
            try {
                CompoundTag tag = TagParser.parseCompoundFully(tekst(s, "d", ""));
                RegistryOps<Tag> ops = mc.level.registryAccess().createSerializationContext(NbtOps.INSTANCE);
                Optional<ItemStack> stos = ItemStack.CODEC.parse(ops, tag).result();
                // Both a parse failure and an empty result fall through to the id-and-count
                // fallback.
                if (stos.isPresent() && !stos.get().isEmpty()) return stos.get();
            } catch (Exception ignored) {
            }
        }
        Identifier id = Identifier.tryParse(tekst(s, "id", ""));
        Item przedmiot = id == null ? Items.AIR : BuiltInRegistries.ITEM.getOptional(id).orElse(Items.AIR);
        // An unknown or unparsable id would give an AIR stack, which is empty and would vanish
        // from the grid, so a barrier keeps the slot visibly occupied.
        if (przedmiot == Items.AIR) przedmiot = Items.BARRIER; // znacznik: ta rzecz istniała
        // The count is clamped to 1..999, so a zero or missing count still shows one item.
        ItemStack stos = new ItemStack(przedmiot, Math.clamp(liczba(s, "i"), 1, 999));
        String nazwa = tekst(s, "n", "");
        // The custom name is set only on a barrier (to show what the item was) or when the name
        // carries the size marker.
        if (!nazwa.isEmpty() && (przedmiot == Items.BARRIER || nazwa.endsWith("(dane za duże)"))) {
            stos.set(DataComponents.CUSTOM_NAME, Component.literal(nazwa));
        }
        return stos;
    }

    /** Okno wymiany: dwie siatki 9×4 (oddane i dostane).
     *  Zwraca stos pod kursorem albo null. */
    private ItemStack rysujWymiane(GuiGraphicsExtractor graphics, int mx, int my) {
        graphics.fill(wymianaX, wymianaY, wymianaX + wymianaW, wymianaY + wymianaH, 0x99000000);
        // This is cleared every frame so a click cannot hit a nick position left from an earlier
        // frame when the partner is unknown.
        nickWymiany = null;
        JsonArray wymiany = tablica(dane, "wymiany");
        if (dane.has("wymiany_blad") || wymiany.isEmpty()) {
            graphics.text(font, "Wymiana", wymianaX + 4, wymianaY + 3, 0xFFE0B25A);
            graphics.text(font, przytnij(dane.has("wymiany_blad")
                            ? tekst(dane, "wymiany_blad", "") : "Brak wymian do pokazania.", wymianaW - 8),
                    wymianaX + 4, wymianaY + 14, 0xFFA89F91);
            return null;
        }
        // The early return above guarantees at least one entry, so the upper bound is never below
        // 0, which Math.clamp requires.
        wybranaWymiana = Math.clamp(wybranaWymiana, 0, wymiany.size() - 1);
        JsonElement element = wymiany.get(wybranaWymiana);
        JsonObject wymiana = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        String partner = CzatHandluTekst.bezKodow(tekst(wymiana, "z", "?"));
        String przed = "Wymiana z ";
        String po = " · " + (wymiana.has("t") ? data(liczba(wymiana, "t")) : tekst(wymiana, "kiedy", "?"))
                + (wymiana.has("powiazanie")
                ? " · ⚠ " + tekst(wymiana, "powiazanie", "")
                : "")
                + (prawda(wymiana, "blad") ? " · BŁĄD (zwrot)" : "");
        // Nick partnera zapamiętany razem z położeniem; reszta linii przycięta do szerokości okna.
        int tx = wymianaX + 4;
        int ty = wymianaY + 3;
        graphics.text(font, przed, tx, ty, 0xFFE0B25A);
        int nx = tx + font.width(przed);
        // An unknown partner ("?") is never highlighted or clickable.
        boolean podNickiem = !"?".equals(partner)
                && mx >= nx && mx < nx + font.width(partner) && my >= ty - 1 && my < ty + 9;
        graphics.text(font, partner, nx, ty, podNickiem ? 0xFFFFFFFF : 0xFF7AA2FF);
        if (!"?".equals(partner)) {
            nickWymiany = partner;
            nickWymianyX0 = nx;
            nickWymianyX1 = nx + font.width(partner);
            nickWymianyY = ty;
        }
        // The rest of the line gets the width from the end of the nick to the right edge, minus 4
        // px padding.
        graphics.text(font, przytnij(po, wymianaX + wymianaW - 4 - (nx + font.width(partner))),
                nx + font.width(partner), ty, prawda(wymiana, "blad") ? 0xFFE07A6A
                : wymiana.has("powiazanie") ? 0xFFFFD37A : 0xFFA89F91);

        ItemStack[][] stosy = stosyWymiany(wybranaWymiana);
        ItemStack podKursorem = null;
        int szerSiatki = 9 * slot;
        int wysSiatki = 4 * slot;
        String[] tytuly = {"Oddał", "Dostał"};
        int[] kolory = {0xFFFF8A7A, 0xFF63D27F};
        JsonObject[] strony = {obiekt(wymiana, "dal"), obiekt(wymiana, "dostal")};
        for (int strona = 0; strona < 2; strona++) {
            // The grids sit side by side with a 14 px gap, or stacked with 26 px between them for
            // the caption. With slot 18, each grid is 162×72.
            int gx = siatkiObok ? wymianaX + 6 + strona * (szerSiatki + 14) : wymianaX + 6;
            int gy = wymianaY + 14 + (siatkiObok ? 0 : strona * (wysSiatki + 26));
            graphics.text(font, tytuly[strona], gx, gy, kolory[strona]);
            int sy0 = gy + 10;
            for (int i = 0; i < 36; i++) {
                int sx = gx + (i % 9) * slot;
                int sy = sy0 + (i / 9) * slot;
                Pigulki.okno(graphics, sx, sy, sx + slot, sy + slot, 5, 0xFF2B272E, 0xFF5A545E);
                ItemStack stos = stosy[strona][i];
                if (!stos.isEmpty()) {
                    // This centres the 16 px icon in the slot; a slot of 18 leaves a 1 px margin.
                    int ix = sx + (slot - 16) / 2;
                    int iy = sy + (slot - 16) / 2;
                    graphics.item(stos, ix, iy);
                    graphics.itemDecorations(font, stos, ix, iy);
                    // Hover counts only on non-empty slots. Slots do not overlap, so at most one
                    // stack matches.
                    if (mx >= sx && mx < sx + slot && my >= sy && my < sy + slot) {
                        graphics.fill(sx + 1, sy + 1, sx + slot - 1, sy + slot - 1, 0x40FFFFFF);
                        podKursorem = stos;
                    }
                }
            }
            long konto = liczba(strony[strona], "konto");
            String podpis = konto > 0 ? "+ " + KwotaHandlu.format(konto) + " monet" : "bez pieniędzy";
            graphics.text(font, przytnij(podpis, szerSiatki), gx, sy0 + wysSiatki + 3,
                    konto > 0 ? 0xFF7FB8FF : 0xFFA89F91);
        }
        return podKursorem;
    }
    private Tablica sprzedaze() {
        Tablica tablica = new Tablica("Sprzedaże: rynek i sklepy graczy", 0xFFE0B25A);
        if (dane.has("sprzedaze_blad")) {
            String blad = tekst(dane, "sprzedaze_blad", "Sprzedaże niedostępne.");
            tablica.wiersze.add(Wiersz.zwykly(blad, 0xFFA89F91).zPodpowiedzia(blad));
            return tablica;
        }
        List<ZDniem> wpisy = new ArrayList<>();
        ZoneId strefa = ZoneId.systemDefault();
        Map<LocalDate, long[]> sumy = new HashMap<>(); // [0]=wpływ [1]=wypływ
        for (JsonElement element : tablica(dane, "sprzedaze")) {
            JsonObject s = element.getAsJsonObject();
            boolean sprzedal = prawda(s, "sprzedal");
            boolean powiazany = s.has("powiazanie");
            boolean ponizej = prawda(s, "ponizej");
            String z = CzatHandluTekst.bezKodow(tekst(s, "z", "?"));
            long cena = liczba(s, "cena");
            // Totals are bucketed by local calendar day in the system zone. Sales add to [0] and
            // purchases to [1].
            sumy.computeIfAbsent(dzien(liczba(s, "t"), strefa), d -> new long[2])[sprzedal ? 0 : 1] += cena;
            String linia = godzina(liczba(s, "t")) + (sprzedal ? "  → " : "  ← ") + z
                    + (powiazany ? " ⚠" : "") + ": " + tekst(s, "towar", "?");
            String dymek = (sprzedal ? "Sprzedał graczowi " : "Kupił od gracza ") + z
                    + (powiazany ? " (" + tekst(s, "powiazanie", "") + ")" : "") + "\n"
                    + tekst(s, "towar", "?") + " za " + KwotaHandlu.format(cena)
                    + "\nGdzie: " + tekst(s, "gdzie", "?")
                    + (s.has("wartosc") ? "\nW sklepie serwera: " + KwotaHandlu.format(liczba(s, "wartosc")) : "")
                    + (ponizej ? "\nDużo poniżej ceny sklepu serwera." : "");
            wpisy.add(new ZDniem(liczba(s, "t"),
                    Wiersz.wciety(linia, powiazany || ponizej ? 0xFFFFD37A : 0xFFD8D2CB, 1)
                            .zKomorkami(kwota(sprzedal ? cena : -cena))
                            .zPodpowiedzia(dymek).zNickiem(z)));
        }
        poDniach(tablica, "han:sprzedaze", wpisy, 2,
                dnia -> {
                    // A group's totals are looked up by the day of its first entry. A missing day
                    // gives zeros.
                    long[] suma = sumy.getOrDefault(dzien(dnia.get(0).t(), strefa), new long[2]);
                    return new Komorka[]{kwota(suma[0]), kwota(-suma[1])};
                });
        if (wpisy.isEmpty()) {
            tablica.wiersze.add(Wiersz.zwykly("Brak sprzedaży.", 0xFFA89F91));
        }
        return tablica;
    }

    private Tablica partnerzy() {
        // ile: [0]=wymiany, [1]=sprzedaże; powiazanie[0] ustawiane, gdy konto jest powiązane
        record Partner(String nick, int[] ile, String[] powiazanie) {}

        Tablica tablica = new Tablica("Partnerzy handlowi", 0xFF7AA2FF);
        // Keys are lowercased so nicks differing only in case merge. The first spelling seen is
        // the one displayed.
        Map<String, Partner> mapa = new LinkedHashMap<>();
        BiConsumer<JsonObject, Integer> dolicz = (wpis, rodzaj) -> {
            String z = CzatHandluTekst.bezKodow(tekst(wpis, "z", "?"));
            if (z.isEmpty() || "?".equals(z)) return;
            Partner p = mapa.computeIfAbsent(z.toLowerCase(Locale.ROOT), k -> new Partner(z, new int[2], new String[1]));
            p.ile()[rodzaj]++;
            // A later entry with a link overwrites the earlier link text.
            if (wpis.has("powiazanie")) p.powiazanie()[0] = tekst(wpis, "powiazanie", "");
        };
        for (JsonElement element : tablica(dane, "wymiany")) {
            if (element.isJsonObject()) dolicz.accept(element.getAsJsonObject(), 0);
        }
        for (JsonElement element : tablica(dane, "sprzedaze")) {
            if (element.isJsonObject()) dolicz.accept(element.getAsJsonObject(), 1);
        }
        List<Partner> lista = new ArrayList<>(mapa.values());
        // Linked accounts come first (false sorts before true), then higher total counts, then
        // nick without regard to case.
        lista.sort(Comparator.<Partner, Boolean>comparing(p -> p.powiazanie()[0] == null)
                .thenComparingInt(p -> -(p.ile()[0] + p.ile()[1]))
                .thenComparing(Partner::nick, String.CASE_INSENSITIVE_ORDER));
        if (!lista.isEmpty()) {
            tablica.wiersze.add(Wiersz.zwykly("", 0xFFA89F91)
                    .zKomorkami(etykieta("wymian"), etykieta("sprzedaży")));
        }
        for (Partner p : lista) {
            boolean powiazany = p.powiazanie()[0] != null;
            tablica.wiersze.add(Wiersz.klikalny(p.nick()
                            + (powiazany ? " ⚠ " + p.powiazanie()[0] : ""),
                            powiazany ? 0xFFFFD37A : 0xFF7AA2FF, p.nick(), "", 0, false)
                    .zKomorkami(ile(p.ile()[0], ""), ile(p.ile()[1], ""))
                    .zPodpowiedzia(p.nick()
                            + (powiazany ? "\nKonto powiązane: " + p.powiazanie()[0] : "")
                            + "\nKlik otwiera jego akta."));
        }
        if (lista.isEmpty()) {
            tablica.wiersze.add(Wiersz.zwykly("Brak partnerów.", 0xFFA89F91));
        }
        return tablica;
    }

    private int[] policz(String typ) {
        int razem = 0;
        int tydzien = 0;
        int dzis = 0;
        ZoneId strefa = ZoneId.systemDefault();
        LocalDate dzisiaj = LocalDate.now(strefa);
        // "Week" is a rolling 7×24 h window, while "today" is the local calendar day.
        long tydzienTemu = Instant.now().minusSeconds(7 * 24 * 3600L).getEpochSecond();

        for (JsonElement element : tablica(dane, "kary")) {
            JsonObject kara = element.getAsJsonObject();
            String tenTyp = tekst(kara, "typ", "").toLowerCase(Locale.ROOT);
            // "ip_ban" also matches stored "banip", and "note" also matches "notatka". The stored
            // type is lowercased, so typ must be lowercase.
            if (!tenTyp.equals(typ)
                    && !("ip_ban".equals(typ) && "banip".equals(tenTyp))
                    && !("note".equals(typ) && "notatka".equals(tenTyp))) {
                continue;
            }
            // Entries without a positive timestamp still count toward the total but not toward the
            // week or today.
            razem++;
            long t = liczba(kara, "t");
            if (t <= 0) continue;
            if (t >= tydzienTemu) tydzien++;
            if (Instant.ofEpochSecond(t).atZone(strefa).toLocalDate().equals(dzisiaj)) {
                dzis++;
            }
        }
        return new int[]{razem, tydzien, dzis};
    }

    private static String nazwaTypu(String typ) {
        return switch (typ) {
            case "banip", "ip_ban" -> "BAN IP";
            case "note", "notatka" -> "NOTATKA";
            // Unknown types are shown uppercased as they are.
            default -> typ.toUpperCase(Locale.ROOT);
        };
    }

    private static int kolorTypu(String typ) {
        return switch (typ) {
            case "banip", "ip_ban" -> 0xFFFF4F4F;
            case "ban" -> 0xFFFF7A7C;
            case "kick" -> 0xFFFFB05E;
            case "mute" -> 0xFFFF8C42;
            case "warn" -> 0xFFFFD37A;
            default -> 0xFF7AC7FF;
        };
    }

}
