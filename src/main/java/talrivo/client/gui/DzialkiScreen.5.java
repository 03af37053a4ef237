package talrivo.client.gui;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import talrivo.client.dzialki.BlokiKopalni;
import talrivo.common.dzialki.Pola;
import talrivo.common.dzialki.Siatka;
import talrivo.common.dzialki.TerenWspolny;

public final class DzialkiScreen extends Screen {
    private JsonObject stan;
    private Map<Long, JsonObject> kopalnie = new HashMap<>();
    private EditBox poleKopalni;
    private String kontekstPolaKopalni = "";
    private boolean pojedynczeChunki;
    /** Pole nicku do „Nadaj”. */
    private EditBox poleNicku;
    private boolean nickiPodPolem;

    /** Zaznaczone chunki - koszyk budowany klikami gracza. */
    private final Set<Long> zaznaczone = new LinkedHashSet<>();
    private boolean koszykWolnych;
    /** Ile px karta jest przewinięta w górę. */
    private int przewiniecieKarty;
    /** Prostokąt karty [x,y,w,h] z ostatniego rysowania - obszar przewijania. */
    private int[] karta;
    /** Styl przycisku. */
    private enum Styl {
        ZWYKLY,
        WLACZONY,
        ZLOTY,
        ZIELONY,
        GROZNY,
        TEKSTOWY,
        NAGLOWEK
    }

    /** Geometria mapy: przelicza chunki na piksele i piksele z powrotem na chunki. */
    private record Uklad(int szerokosc, int wysokosc, int komorka, double srodekX, double srodekZ) {
        double pikselX(double chunkX) {
            return szerokosc / 2.0 + (chunkX - srodekX) * komorka;
        }

        double pikselZ(double chunkZ) {
            return wysokosc / 2.0 + (chunkZ - srodekZ) * komorka;
        }

        /**
         * Inverse of pikselX. Converting a chunk to pixels and back returns the same value.
         */
        double chunkX(double pikselX) {
            return srodekX + (pikselX - szerokosc / 2.0) / komorka;
        }

        double chunkZ(double pikselZ) {
            return srodekZ + (pikselZ - wysokosc / 2.0) / komorka;
        }

        /**
         * ci0/cj0 are floored and ci1/cj1 are ceiled, so partly visible edge chunks are included.
         * Width 200, komorka 10, srodekX 5 gives ci0 = floor(−5) = −5 and ci1 = ceil(15) = 15.
         */
        int ci0() {
            return (int) Math.floor(chunkX(0));
        }

        int cj0() {
            return (int) Math.floor(chunkZ(0));
        }

        int ci1() {
            return (int) Math.ceil(chunkX(szerokosc));
        }

        int cj1() {
            return (int) Math.ceil(chunkZ(wysokosc));
        }
    }

    /** Karta wybranego chunka po prawej stronie; przewija się, gdy nie mieści się w oknie. */
    private void rysujKarte(GuiGraphicsExtractor ctx) {
        int[] chunk = kartaChunk();
        if (chunk == null || !gotowe()) {
            // A null karta means there is no scroll area, so wheel input over the right side has
            // nothing to move.
            karta = null;
            if (!gotowe()) {
                int kx = width - 8 - 200;
                Pigulki.okno(ctx, kx - 4, 4, width - 8 + 4, 38, 6, -435483631, -2065595);
                ctx.text(font, "Moduł działek nie wstał —", kx, 10, -2065595);
                ctx.text(font, "baza nie odpowiada.", kx, 22, -2065595);
            }
            return;
        }
        int kx = width - 8 - 200;
        // First pass with rysuj=false only measures the card. The background window must be drawn
        // before the text, and its size is not known until the content has been laid out.
        int wysKarty = tresc(ctx, kx, 10, chunk[0], chunk[1], false) - 10;
        // Nie zmieści się w dół — przewiń.
        int maksPrzew = Math.max(0, wysKarty + 10 - (height - 8));
        // The measured height can change between frames, so the stored scroll offset is clamped
        // again every frame. With a card height of 300 and a window height of 250, the maximum is
        // 300 + 10 − 242 = 68.
        przewiniecieKarty = Math.clamp(przewiniecieKarty, 0, maksPrzew);
        int startY = 10 - przewiniecieKarty;
        // The rectangle moves up together with the content, so scrolling shifts the whole card and
        // not only its text.
        karta = new int[]{kx - 4, 4 - przewiniecieKarty, 208, wysKarty + 10};
        Pigulki.okno(ctx, karta[0], karta[1], karta[0] + karta[2], karta[1] + karta[3], 8, -435483631, 1090519039);
        tresc(ctx, kx, startY, chunk[0], chunk[1], true);
    }

    /** Treść karty. Zwraca y pod jej końcem; rysuj=false tylko liczy wysokość. */
    private int tresc(GuiGraphicsExtractor ctx, int kx, int y, int cx, int cz, boolean rysuj) {
        // A mine takes precedence over ownership. A chunk with a mine never shows the plot cards.
        JsonObject kopalnia = kopalnie.get(Pola.klucz(cx, cz));
        if (kopalnia != null) return kartaKopalni(ctx, kx, y, cx, cz, kopalnia, rysuj);
        JsonObject wpis = wpis(cx, cz);
        if (wpis == null) return kartaWolnego(ctx, kx, y, cx, cz, rysuj);
        // Admins always get the admin card, even for their own plots, because this check comes
        // before the "moja" check.
        if (admin()) return kartaAdmina(ctx, kx, y, cx, cz, wpis, rysuj);
        if (wpis.get("moja").getAsBoolean()) return kartaWlasnej(ctx, kx, y, cx, cz, wpis, rysuj);
        return kartaCudzej(ctx, kx, y, cx, cz, wpis, rysuj);
    }

    /** Karta chunka bez właściciela: droga, plac, teren poza granicą albo działka do kupienia. */
    private int kartaWolnego(GuiGraphicsExtractor ctx, int kx, int y, int cx, int cz, boolean rysuj) {
        int[] dzialka = Siatka.dzialka(cx, cz);
        if (dzialka == null) {
            tekst(ctx, rysuj, "Droga", kx, y, -11398);
            y += 14;
            tekst(ctx, rysuj, "Wspólna dla wszystkich — nie da się", kx, y, -5592406);
            y += 12;
            tekst(ctx, rysuj, "jej kupić ani na niej budować.", kx, y, -5592406);
            y += 16;
            tekst(ctx, rysuj, "Dwie sąsiednie działki jednego", kx, y, -5592406);
            y += 12;
            tekst(ctx, rysuj, "gracza mogą ją wchłonąć — łączenie.", kx, y, -5592406);
            y += 16;
            y = zasadyWspolne(ctx, kx, y, TerenWspolny.DROGI, rysuj);
            y = strefaSerwera(ctx, kx, y, cx, cz, rysuj);
            y = nowaKopalnia(ctx, kx, y, cx, cz, rysuj);
            return skokAdmina(rysuj, kx, y, cx, cz);
        }
        if (Siatka.plac(dzialka[0], dzialka[1])) {
            tekst(ctx, rysuj, "Plac", kx, y, -11398);
            y += 14;
            tekst(ctx, rysuj, "Spawn świata działek — wspólny,", kx, y, -5592406);
            y += 12;
            tekst(ctx, rysuj, "nie do kupienia. 3×3 działki.", kx, y, -5592406);
            y += 16;
            y = zasadyWspolne(ctx, kx, y, TerenWspolny.PLAC, rysuj);
            y = strefaSerwera(ctx, kx, y, cx, cz, rysuj);
            if (admin()) {
                String placBiom = stan.has("biomPlacu") ? stan.get("biomPlacu").getAsString() : "";
                tekst(ctx, rysuj, "Biom placu: " + (placBiom.isEmpty() ? "jak świat działek" : nazwaBiomu(placBiom)),
                        kx, y, -5592406);
                y += 14;
                y = biomy(rysuj, kx, y, placBiom, cx + "," + cz, "a_biom_placu");
                y += 4;
                String napr = "Przebuduj plac 3×3";
                przycisk(rysuj, kx, y, font.width(napr) + 10, napr, "a_plac",
                        cx + "," + cz, 0, true, Styl.GROZNY);
                y += 18;
                y = nowaKopalnia(ctx, kx, y, cx, cz, rysuj);
            }
            return skokAdmina(rysuj, kx, y, cx, cz);
        }
        String nazwa = "Działka " + dzialka[0] + ", " + dzialka[1];
        // Outside the border the card ends here, so the admin controls below are not offered
        // either.
        if (!granica().chunk(cx, cz)) {
            tekst(ctx, rysuj, nazwa + " · poza granicą", kx, y, -11398);
            y += 14;
            tekst(ctx, rysuj, "Poza granicą świata —", kx, y, -2065595);
            y += 12;
            tekst(ctx, rysuj, "tu nie da się nic zająć.", kx, y, -2065595);
            y += 12;
            return y;
        }
        // Pusty koszyk = cała klikniętą działka.
        Set<Long> koszyk = zaznaczone.isEmpty()
                ? chunkiDzialki(dzialka) : zaznaczone;
        Set<Long> dzialki = dzialkiZ(koszyk);
        int ile = dzialki.size();
        long suma = 0;
        // Each plot in the basket is priced at the owned count it would have at the moment of
        // purchase. Owning 3 and buying 2 costs cenaZa(3) + cenaZa(4).
        for (int i = 0; i < ile; i++) suma += cenaZa(posiadane() + i);
        boolean stac = monety() >= suma;
        // The limit check counts the whole basket, so buying is blocked even when only part of the
        // basket would fit.
        boolean miejsce = posiadane() + ile <= limit();
        tekst(ctx, rysuj, ile == 1 ? nazwa + " · wolna" : "Wolne: " + ile + " dz.", kx, y, -11398);
        y += 14;
        tekst(ctx, rysuj, przytnij((ile == 1 ? "Cena " : "Razem ") + suma
                + " monet · masz " + monety(), 200), kx, y, -5592406);
        y += 16;
        // Podpowiedź: obok swojej działki da się połączyć.
        boolean obokSwojej = false;
        for (long d : dzialki) {
            obokSwojej |= wlasnaSasiadka(Pola.x(d), Pola.z(d));
        }
        tekst(ctx, rysuj, obokSwojej
                ? "Obok Twojej — da się połączyć."
                : "48×48 bloków między drogami.", kx, y + 1, -5592406);
        String kup = ile == 1 ? "Kup" : "Kup " + ile;
        int szer = font.width(kup) + 14;
        przycisk(rysuj, kx + 200 - szer, y, szer, kup, "kup", listaDzialek(koszyk), 0, stac && miejsce, Styl.ZLOTY);
        y += 16;
        // Only one warning is shown. A missing slot takes precedence over missing coins.
        if (!miejsce) {
            tekst(ctx, rysuj, "Brak miejsca: masz " + posiadane() + " z " + limit() + "." , kx, y, -2065595);
            y += 12;
        } else if (!stac) {
            tekst(ctx, rysuj, "Za mało monet.", kx, y, -2065595);
            y += 12;
        }
        if (ile == 1) {
            tekst(ctx, rysuj, "Klikaj kolejne wolne działki,", kx, y, -5592406);
            y += 12;
            tekst(ctx, rysuj, "żeby kupić kilka naraz.", kx, y, -5592406);
            y += 12;
        }
        if (admin()) {
            y += 4;
            if (rysuj) ctx.fill(kx, y, kx + 200, y + 1, 822083583);
            y += 4;
            tekst(ctx, rysuj, ile == 1 ? "Administracja: nadaj tę działkę"
                    : "Administracja: nadaj " + ile + " dz.", kx, y, -2065595);
            y += 14;
            if (rysuj && poleNicku != null) {
                poleNicku.setX(kx);
                poleNicku.setY(y - 2);
                poleNicku.visible = true;
                poleNicku.setSuggestion(null);
                nickiPodPolem = true;
            }
            int szer2 = font.width("Nadaj") + 12;
            przycisk(rysuj, kx + 200 - szer2, y, szer2, "Nadaj", "a_nadaj", listaDzialek(koszyk), 0, true, Styl.GROZNY);
            y += 18;
            String reset = ile == 1 ? "Resetuj teren i drogi wokół"
                    : "Resetuj " + ile + " dz. i drogi wokół";
            przycisk(rysuj, kx, y, font.width(reset) + 10, reset, "a_reset", listaDzialek(koszyk), 0, true, Styl.GROZNY);
            y += 18;
            y = nowaKopalnia(ctx, kx, y, cx, cz, rysuj);
            przycisk(rysuj, kx, y, 44, "Skocz", "a_tp", cx + "," + cz, 0, true, Styl.ZWYKLY);
            y += 14;
        }
        return y + 2;
    }

    /** Kopalnie na mapie: obrys każdej kopalni, a przy większym powiększeniu ikona lub nazwa w jej środku. */
    private void rysujKopalnie(GuiGraphicsExtractor ctx, Uklad uklad, int[] podKursorem) {
        if (kopalnie.isEmpty()) return;
        JsonObject podMysza = podKursorem == null ? null
                : kopalnie.get(Pola.klucz(podKursorem[0], podKursorem[1]));
        Prostokaty partia = new Prostokaty();
        // Na kopalnię: suma x, suma z, liczba chunków, min x, max x, min z, max z.
        Map<JsonObject, long[]> suma = new HashMap<>();
        for (var wpis : kopalnie.entrySet()) {
            int cx = Pola.x(wpis.getKey());
            int cz = Pola.z(wpis.getKey());
            // Sums and bounds are collected before the visibility check below. Labels therefore
            // use the whole mine, including chunks that are off screen.
            long[] s = suma.computeIfAbsent(wpis.getValue(), k -> new long[]{0, 0, 0, cx, cx, cz, cz});
            s[0] += cx;
            s[1] += cz;
            s[2]++;
            s[3] = Math.min(s[3], cx);
            s[4] = Math.max(s[4], cx);
            s[5] = Math.min(s[5], cz);
            s[6] = Math.max(s[6], cz);
            // Off-screen chunks are skipped only for outlines and hover fill, not for the label
            // totals above.
            if (cx < uklad.ci0() || cx >= uklad.ci1() || cz < uklad.cj0() || cz >= uklad.cj1()) {
                continue;
            }
            if (wpis.getValue() == podMysza) wypelnijChunk(partia, uklad, cx, cz, 2048872360);
            int kolor = wpis.getValue().get("uprawnienie").getAsString().isEmpty()
                    ? -12743681 : -8758017;
            int x0 = (int) Math.round(pikselX(uklad, cx)), x1 = (int) Math.round(pikselX(uklad, cx + 1));
            int z0 = (int) Math.round(pikselZ(uklad, cz)), z1 = (int) Math.round(pikselZ(uklad, cz + 1));
            // Krawędź tylko tam, gdzie sąsiedni chunk nie należy do tej samej kopalni.
            if (kopalnie.get(Pola.klucz(cx, cz - 1)) != wpis.getValue()) partia.dodaj(x0, z0, x1, z0 + 1, kolor);
            if (kopalnie.get(Pola.klucz(cx, cz + 1)) != wpis.getValue()) partia.dodaj(x0, z1 - 1, x1, z1, kolor);
            if (kopalnie.get(Pola.klucz(cx - 1, cz)) != wpis.getValue()) partia.dodaj(x0, z0, x0 + 1, z1, kolor);
            if (kopalnie.get(Pola.klucz(cx + 1, cz)) != wpis.getValue()) partia.dodaj(x1 - 1, z0, x1, z1, kolor);
        }
        partia.rysuj(ctx);
        // Labels are drawn only when a chunk is at least 6 px wide. Below that they would cover
        // the outlines.
        if (uklad.komorka() < 6) return;
        // Jedna etykieta na kopalnię, w średnim położeniu jej chunków.
        for (var s : suma.entrySet()) {
            // The +0.5 moves the average from chunk corners to chunk centres. Chunks x=2 and x=3
            // give 2.5 + 0.5 = 3.0, the border between them, which is the middle of the pair.
            double fx = (double) s.getValue()[0] / s.getValue()[2] + 0.5;
            double fz = (double) s.getValue()[1] / s.getValue()[2] + 0.5;
            if (fx < uklad.ci0() || fx > uklad.ci1() || fz < uklad.cj0() || fz > uklad.cj1()) continue;
            int cx = (int) Math.round(pikselX(uklad, fx));
            int cy = (int) Math.round(pikselZ(uklad, fz));
            ItemStack ikona = ikonaKopalni(s.getKey());
            if (ikona.isEmpty()) {
                ctx.centeredText(font, s.getKey().get("nazwa").getAsString(), cx, cy - 4, 0xFFFFFFFF);
                continue;
            }
            // Ikona skaluje się z krótszym bokiem kopalni, od połowy do pełnego rozmiaru.
            long bok = Math.min(s.getValue()[4] - s.getValue()[3], s.getValue()[6] - s.getValue()[5]) + 1;
            // Example: bok 1 at komorka 6 gives 0.375, which is raised to 0.5. Bok 2 at komorka 10
            // gives 1.25, which is capped at 1.
            float skala = Math.clamp(bok * uklad.komorka() / 16f, 0.5f, 1f);
            ctx.pose().pushMatrix();
            // Shifts left and up by half of the scaled 16 px item, so the icon is centred on (cx,
            // cy).
            ctx.pose().translate(cx - 8f * skala, cy - 8f * skala);
            ctx.pose().scale(skala, skala);
            ctx.fakeItem(ikona, 0, 0);
            // Must pair with pushMatrix above, otherwise the scale leaks into everything drawn
            // afterwards.
            ctx.pose().popMatrix();
            if (admin()) ctx.centeredText(font, s.getKey().get("nazwa").getAsString(), cx, cy + (int) (8f * skala) + 1, -5592406);
        }
    }

    private static ItemStack ikonaKopalni(JsonObject kopalnia) {
        String ikona = kopalnia.has("ikona") ? kopalnia.get("ikona").getAsString() : "";
        return ikona.isEmpty() ? ItemStack.EMPTY : BlokiKopalni.ikona(ikona);
    }

    private static String etykietaKopalni(JsonObject kopalnia) {
        ItemStack ikona = ikonaKopalni(kopalnia);
        return ikona.isEmpty() ? kopalnia.get("nazwa").getAsString() : ikona.getHoverName().getString();
    }

    /** Chunki jako tekst „x,z;x,z;…”. */
    private static String listaChunkow(Iterable<Long> klucze) {
        StringBuilder lista = new StringBuilder();
        for (long c : klucze) {
            // The separator comes before every element except the first. Empty input gives an
            // empty string.
            if (!lista.isEmpty()) lista.append(';');
            lista.append(Pola.x(c)).append(',').append(Pola.z(c));
        }
        return lista.toString();
    }

    /** Pokazuje pole kopalni w danym miejscu; treść i podpowiedź ustawia tylko przy zmianie kontekstu. */
    private void pokazPoleKopalni(int kx, int y, String kontekst, String wartosc, String etykieta) {
        if (poleKopalni == null) return;
        // The value and hint are reset only when the context changes. Calling this every frame
        // would otherwise wipe out what the player is typing.
        if (!kontekst.equals(kontekstPolaKopalni)) {
            kontekstPolaKopalni = kontekst;
            poleKopalni.setValue(wartosc);
            poleKopalni.setHint(Component.literal(etykieta));
        }
        poleKopalni.setX(kx);
        poleKopalni.setY(y - 2);
        poleKopalni.visible = true;
    }

    /** Obszar nowej kopalni: zaznaczony koszyk, a gdy go nie ma — wolne od kopalń chunki działki
     *  albo sam kliknięty chunk. */
    private Set<Long> koszykKopalni(int cx, int cz) {
        // The selected basket is used only when it was built from free chunks. Otherwise the area
        // falls back to the clicked plot or chunk.
        if (!zaznaczone.isEmpty() && koszykWolnych) return zaznaczone;
        int[] dzialka = Siatka.dzialka(cx, cz);
        // Off the grid (road) or in single-chunk mode the area is just the clicked chunk.
        // Otherwise it is the plot minus chunks already under a mine.
        return dzialka == null || pojedynczeChunki
                ? Set.of(Pola.klucz(cx, cz)) : bezKopalni(chunkiDzialki(dzialka));
    }

    /** Chunki bez tych, na których już stoi kopalnia. */
    private Set<Long> bezKopalni(Set<Long> chunki) {
        Set<Long> wynik = new LinkedHashSet<>(chunki);
        wynik.removeIf(kopalnie::containsKey);
        return wynik;
    }

    /** Istniejąca kopalnia: zasięg to jej chunki w działce albo chunk kliknięcia. */
    private Set<Long> kopalniaWDzialce(int cx, int cz, JsonObject kopalnia) {
        Set<Long> wynik = new LinkedHashSet<>();
        int[] dzialka = Siatka.dzialka(cx, cz);
        if (dzialka != null && !pojedynczeChunki) {
            for (long c : chunkiDzialki(dzialka)) {
                // Reference comparison, so only chunks belonging to this exact mine object count.
                if (kopalnie.get(c) == kopalnia) wynik.add(c);
            }
        } else {
            wynik.add(Pola.klucz(cx, cz));
        }
        return wynik;
    }

    /** Wolny chunk placu lub drogi wewnątrz granicy świata. */
    private boolean naStrefeSerwera(long chunk) {
        int cx = Pola.x(chunk);
        int cz = Pola.z(chunk);
        // Requires all three conditions: square or road, no owner entry, and inside the world
        // border.
        return (Siatka.placChunk(cx, cz) || Siatka.droga(cx, cz))
                && wpis(cx, cz) == null && granica().chunk(cx, cz);
    }

}
