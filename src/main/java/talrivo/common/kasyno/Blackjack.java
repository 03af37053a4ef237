package talrivo.common.kasyno;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Black Jack — logika stanu ręki, czysta funkcja danych.
 *
 * <p><b>Reguły: sześć talii, krupier dobiera do 17, blackjack płaci 3:2,
 * dublowanie na dwóch kartach, dzielenie do dwóch rąk, dzielenie asów = jedna
 * karta na rękę i koniec.</b> Wartości kart i decyzje krupiera trzymamy tu, poza
 * Minecraftem, więc są testowalne bez serwera. Wynik każdej ręki podaje
 * {@link Gra#wynikReki}.</p>
 */
public final class Blackjack {

    /** Ile rąk naraz (podział dopuszcza jeden). */
    public static final int RECE_MAKS = 2;

    /** Krupier dobiera, dopóki jego suma jest poniżej tej wartości. */
    public static final int KRUPIERKA_DOBIERA_DO = 17;

    /** Rangi kart: 0 as, 1–9 karty 2–10, 10–12 walet/dama/król. */
    public static final String[] RANGI =
            {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};

    /** Kolory: pik ♠, kier ♥, karo ♦, trefl ♣. */
    public static final String[] KOLORY = {"♠", "♥", "♦", "♣"};

    private Blackjack() {}

    // ---- geometria karty ----------------------------------------------------

    /** Ranga karty: 0 dla asa, 1–9 dla 2–10, 10–12 dla walet/dama/król. */
    public static int ranga(int karta) {
        // Cards are 0–51. Card 27 has rank 1 ("2") and colour 2 (♦).
        return karta % 13;
    }

    public static int kolor(int karta) {
        return karta / 13;
    }

    public static boolean czerwona(int karta) {
        int k = kolor(karta);
        // Indices 1 and 2 in KOLORY are ♥ and ♦.
        return k == 1 || k == 2;
    }

    /** Pojedyncza wartość karty: as 1, walet/dama/król 10, reszta rangi + 1. */
    public static int punkty(int karta) {
        int r = ranga(karta);
        // Rank 9 is the "10", so r >= 9 covers 10, J, Q and K. Rank 5 (the "6") gives 6.
        return r == 0 ? 1 : (r >= 9 ? 10 : r + 1);
    }

    /** Najlepsza (najwyższa ≤ 21) suma ręki; asy liczone jako 11, gdy się mieszczą. */
    public static int suma(List<Integer> reka) {
        int s = 0;
        int asy = 0;
        for (int karta : reka) {
            s += punkty(karta);
            if (ranga(karta) == 0) asy++;
        }
        // Only one ace can ever count as 11, because two would make at least 22. A, A, 9 gives 11
        // + 10 = 21.
        while (asy > 0 && s + 10 <= 21) {
            s += 10;
            asy--;
        }
        return s;
    }

    /** Czy ręka „miękka" (ma as liczony jako 11)? */
    public static boolean miekka(List<Integer> reka) {
        int s = 0;
        boolean as = false;
        for (int karta : reka) {
            s += punkty(karta);
            as |= ranga(karta) == 0;
        }
        // Same condition as the ace upgrade in suma, so the two always agree.
        return as && s + 10 <= 21;
    }

    /** Czy ręka jest przebita (fura ponad 21) — taka ręka już nigdy nie wygra. */
    public static boolean fura(List<Integer> reka) {
        return suma(reka) > 21;
    }

    /** Czy to blackjack — dwie karty wprost na 21 (as + figura/dziesiątka). */
    public static boolean blackjack(List<Integer> reka) {
        // This is also true for 21 on two cards after a split. The payout and result code exclude
        // that case through podzielona.
        return reka.size() == 2 && suma(reka) == 21;
    }

    /** Nazwa karty do HUD-u: np. "A♠", "K♥". */
    public static String napis(int karta) {
        return RANGI[ranga(karta)] + KOLORY[kolor(karta)];
    }

    // ---- stan gry ------------------------------------------------------------

    /**
     * Jedna gra Black Jacka: ręka(i) gracza, ręka krupiera (widoczna tylko pierwsza
     * karta do końca), stawki i rozliczenie.
     *
     * <p>Tu tylko ruchy gracza i krupiera, wszystko deterministyczne za jednym {@link Random}.</p>
     */
    public static final class Gra {

        /**
         * Cards are drawn from the end of this list.
         */
        private final List<Integer> talia = new ArrayList<>();
        private final Random los;

        final List<List<Integer>> rece = new ArrayList<>();
        final List<Long> stawki = new ArrayList<>();
        final List<Boolean> dublowane = new ArrayList<>();
        final List<Boolean> zakonczone = new ArrayList<>();
        final List<Integer> krupierka = new ArrayList<>();

        int biezaca;
        boolean podzielona;
        boolean koniec;
        long wyplata;
        /** Co się przed chwilą stało — etykieta do komentarza przy stole. */
        String zdarzenie = "start";

        public Gra(long stawka, Random los) {
            this.los = los;
            // "Sześć talii": 6 × 52 karty potasowane
            for (int t = 0; t < 6; t++) {
                for (int k = 0; k < 52; k++) talia.add(k);
            }
            Collections.shuffle(talia, los);

            // graczowi dwie karty, krupier dwie (druga ukryta do końca)
            List<Integer> reka = new ArrayList<>();
            // Cards alternate between player and dealer, as in a real deal.
            reka.add(dobierzKarte());
            krupierka.add(dobierzKarte());
            reka.add(dobierzKarte());
            krupierka.add(dobierzKarte());
            rece.add(reka);
            stawki.add(stawka);
            dublowane.add(false);
            zakonczone.add(false);

            // A natural on either side settles at once. In zakoncz, the dealer does not draw
            // against a lone player natural.
            if (blackjack(reka) || blackjack(krupierka)) {
                // naturalny: ręka kończy się od razu, krupier tylko odkrywa
                zakonczone.set(0, true);
                zakoncz();
            }
        }

        private int dobierzKarte() {
            // Refill builds six fresh decks, so cards already in hands can appear again.
            if (talia.isEmpty()) {
                // talia pusta — nowe sześć talii
                for (int t = 0; t < 6; t++) {
                    for (int k = 0; k < 52; k++) talia.add(k);
                }
                Collections.shuffle(talia, los);
            }
            // Removing the last element avoids shifting the list.
            return talia.remove(talia.size() - 1);
        }

        // ---- zapytania -------------------------------------------------------

        public boolean koniec() {return koniec;}

        public long wyplata() {return wyplata;}

        public long stawkaRazem() {
            long s = 0;
            for (long x : stawki) s += x;
            return s;
        }

        public List<Integer> reka(int i) {return rece.get(i);}

        public int ileRak() {return rece.size();}

        public String zdarzenie() {return zdarzenie;}

        public boolean podzielona() {return podzielona;}

        public List<Integer> krupierka() {return krupierka;}

        public int biezaca() {return biezaca;}

        /** Czy można jeszcze dobierać/decydować o bieżącej ręce. */
        public boolean mozeDobrac() {
            return !koniec && !zakonczone.get(biezaca);
        }

        /** Dublować można tylko na dwóch kartach. */
        public boolean mozeDublowac() {
            // A hand split from aces cannot be doubled.
            return mozeDobrac() && rece.get(biezaca).size() == 2
                    && (!podzielona || ranga(rece.get(biezaca).get(0)) != 0); // po asach — jedna karta
        }

        /** Podział: dwie pierwsze karty o równych wartościach, do {@link #RECE_MAKS} rąk. */
        public boolean mozePodzielic() {
            // Only one split per game, so at most RECE_MAKS hands.
            if (!mozeDobrac() || podzielona || rece.size() >= RECE_MAKS) return false;
            List<Integer> r = rece.get(biezaca);
            // Rank must match as well as points, so 10 and K have equal points but cannot be
            // split.
            return r.size() == 2 && punkty(r.get(0)) == punkty(r.get(1))
                    && ranga(r.get(0)) == ranga(r.get(1));
        }

        /** Kwota zakładu bieżącej ręki (tyle trzeba dopłacić przy dublu lub podziale). */
        public long doplata() {
            // Read this before dubel. Afterwards it returns the already doubled stake.
            return stawki.get(biezaca);
        }

        // ---- ruchy gracza ----------------------------------------------------

        public void dobierz() {
            if (!mozeDobrac()) return;
            List<Integer> r = rece.get(biezaca);
            r.add(dobierzKarte());
            zdarzenie = "dobierz";
            if (fura(r) || suma(r) == 21) {
                if (fura(r)) zdarzenie = "fura";
                zakonczRece();
            }
        }

        public void stoj() {
            if (!mozeDobrac()) return;
            zdarzenie = "stoj";
            zakonczRece();
        }

        public void dubel() {
            if (!mozeDublowac()) return;
            // Total stake is doubled in place. stawkaRazem and the payout both use this new value.
            stawki.set(biezaca, stawki.get(biezaca) * 2);
            dublowane.set(biezaca, true);
            rece.get(biezaca).add(dobierzKarte());   // dubel = zawsze dokładnie jedna karta
            zdarzenie = fura(rece.get(biezaca)) ? "fura" : "dubel";
            zakonczRece();
        }

        public void podziel() {
            if (!mozePodzielic()) return;
            List<Integer> r = rece.get(biezaca);
            List<Integer> druga = new ArrayList<>();
            // The second card moves to the new hand, and each hand then gets one fresh card. The
            // new hand copies the current stake.
            druga.add(r.remove(1));
            r.add(dobierzKarte());
            druga.add(dobierzKarte());
            rece.add(druga);
            stawki.add(stawki.get(biezaca));
            dublowane.add(false);
            zakonczone.add(false);
            podzielona = true;
            zdarzenie = "podzial";
            // Split aces close both hands and settle at once. biezaca = 1 points at the last hand.
            if (ranga(r.get(0)) == 0) {
                // dzielone asy: jedna karta na rękę i od razu dalej
                zakonczone.set(0, true);
                zakonczone.set(1, true);
                biezaca = 1;
                zakoncz();
            }
        }

        /** Domyka bieżącą rękę i przenosi ruch na następną; gdy wszystkie gotowe, krupier gra. */
        private void zakonczRece() {
            zakonczone.set(biezaca, true);
            while (biezaca < rece.size() - 1 && zakonczone.get(biezaca)) biezaca++;
            boolean wszystkie = true;
            for (boolean z : zakonczone) wszystkie &= z;
            if (wszystkie) zakoncz();
        }

        // ---- dogranie krupiera i rozliczenie ---------------------------------

        private void zakoncz() {
            boolean ktorasZyje = false;
            for (List<Integer> r : rece) ktorasZyje |= !fura(r);

            // krupier dociąga, gdy ktoś jeszcze żyje — NIE na naturalnym blackjacku
            // gracza: wtedy rozlicza się od razu
            if (ktorasZyje && !(rece.size() == 1 && blackjack(rece.get(0)) && !blackjack(krupierka))) {
                while (suma(krupierka) < KRUPIERKA_DOBIERA_DO) krupierka.add(dobierzKarte());
            }

            long w = 0;
            int k = suma(krupierka);
            boolean bjKrupierki = blackjack(krupierka);
            for (int i = 0; i < rece.size(); i++) {
                List<Integer> r = rece.get(i);
                long s = stawki.get(i);
                int g = suma(r);
                // A bust hand loses its stake even if the dealer also busts later.
                if (g > 21) continue;
                // „blackjack" po podziale to zwykłe 21, nie płaci 3:2
                boolean bj = !podzielona && blackjack(r);
                // Payouts include the stake. Blackjack pays s + s*3/2 with integer division, so a
                // stake of 5 pays 5 + 7 = 12.
                if (bj && !bjKrupierki) w += s + s * 3 / 2;
                else if (bjKrupierki && !bj) continue;
                else if (k > 21 || g > k) w += 2 * s;
                else if (g == k) w += s;         // remis — stawka wraca
            }
            wyplata = w;
            koniec = true;
            zdarzenie = "koniec";
        }

        /**
         * Etykieta wyniku pojedynczej ręki po dograniu:
         * "blackjack" | "wygrana" | "przegrana" | "fura" | "remis".
         */
        public String wynikReki(int i) {
            // Mirrors the branches of zakoncz. The label is meaningful only once koniec is set.
            List<Integer> r = rece.get(i);
            int g = suma(r);
            int k = suma(krupierka);
            if (g > 21) return "fura";
            boolean bj = !podzielona && blackjack(r);
            boolean bjK = blackjack(krupierka);
            if (bj && !bjK) return "blackjack";
            if (bjK && !bj) return "przegrana";
            if (k > 21 || g > k) return "wygrana";
            return g == k ? "remis" : "przegrana";
        }

        // ---- zapis stanu do JSON ---------------------------------------------

        public JsonObject doJson() {
            JsonObject o = new JsonObject();
            JsonArray r = new JsonArray();
            for (int i = 0; i < rece.size(); i++) {
                JsonObject h = new JsonObject();
                JsonArray karty = new JsonArray();
                rece.get(i).forEach(karty::add);
                h.add("karty", karty);
                h.addProperty("suma", suma(rece.get(i)));
                h.addProperty("miekka", miekka(rece.get(i)));
                h.addProperty("stawka", stawki.get(i));
                h.addProperty("dubel", dublowane.get(i));
                h.addProperty("zakonczona", zakonczone.get(i));
                if (koniec) h.addProperty("wynik", wynikReki(i));
                r.add(h);
            }
            o.add("rece", r);
            o.addProperty("biezaca", biezaca);

            JsonArray kr = new JsonArray();
            for (int i = 0; i < krupierka.size(); i++) {
                // The dealer's second card is sent as -1 until the game ends.
                kr.add(i == 1 && !koniec ? -1 : krupierka.get(i));   // -1 = karta zakryta
            }
            o.add("krupierka", kr);
            // Before the end, shows only the first card's value, with an ace counted as 11.
            o.addProperty("sumaKrupierki", koniec ? suma(krupierka)
                    : punkty(krupierka.get(0)) + (ranga(krupierka.get(0)) == 0 ? 10 : 0));

            o.addProperty("koniec", koniec);
            o.addProperty("wyplata", wyplata);
            o.addProperty("stawkaRazem", stawkaRazem());
            o.addProperty("mozeDobrac", mozeDobrac());
            o.addProperty("mozeDublowac", mozeDublowac());
            o.addProperty("mozePodzielic", mozePodzielic());
            o.addProperty("zdarzenie", zdarzenie);
            return o;
        }
    }

    /** Losowa kwestia krupierki na zdarzenie przy stole. */
    public static String komentarz(String zdarzenie, Random los) {
        String[] p = switch (zdarzenie) {
            case "start" -> new String[]{
                    "Karty rozdane. Dobierasz czy stoisz?",
                    "Patrzmy, co masz. Ja na razie nic nie mówię.",
                    "Nowe rozdanie. Bank nie śpi."
            };
            case "dobierz" -> new String[]{
                    "Dobierasz? Odważnie.",
                    "Jeszcze jedna. Proszę bardzo.",
                    "Masz nerwy, przyznaję."
            };
            case "fura" -> new String[]{
                    "Fura. Mówiłam, żeby stać.",
                    "Ponad 21 — to bolało.",
                    "Za dużo. Następnym razem słuchaj Psotki."
            };
            case "stoj" -> new String[]{
                    "Stoisz. Teraz ja.",
                    "Dobrze. Zobaczmy, co bank wyciągnie.",
                    "Odważnie byłoby dobrać… ale stoisz."
            };
            case "dubel" -> new String[]{
                    "Dubel! Jedna karta i koniec gadania.",
                    "Podwajasz? Lubię takich.",
                    "Dubel. Trzymam kciuki… za bank."
            };
            case "podzial" -> new String[]{
                    "Podział. Dwie ręce, dwa razy więcej nerwów.",
                    "Rozdzielasz parę — ryzykant."
            };
            case "blackjack" -> new String[]{
                    "Blackjack! Pewnie oszukujesz.",
                    "Dwadzieścia jeden od ręki. Brawo, brawo.",
                    "Blackjack. Bank płaci 3:2 i płacze."
            };
            case "wygrana" -> new String[]{
                    "Wygrałeś. Nie przyzwyczajaj się.",
                    "Twoje. Bank zapamięta.",
                    "Dobra ręka. Jeszcze raz?"
            };
            case "remis" -> new String[]{
                    "Remis. Stawka wraca, nikt nie płacze.",
                    "Po równo — nudno."
            };
            case "przegrana" -> new String[]{
                    "Bank bierze. Bez obrazy.",
                    "Moje. Następne rozdanie?",
                    "Dziś nie twój dzień."
            };
            default -> new String[]{"…"};
        };
        // Unknown events fall back to a single "…" line.
        return p[los.nextInt(p.length)];
    }
}
