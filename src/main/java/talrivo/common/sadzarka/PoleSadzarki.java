/*
 * Holds an immutable planting field: a rectangle of blocks at soil height y, with a crop-choice
 * mode, a chosen crop list, a grid rotation flag, a layout and an on/off flag. The compact
 * constructor puts the corners in order and replaces a null mode, layout or list with defaults.
 * Every with-method builds a new instance through that constructor, so the ordering holds for each
 * value. There are two storage forms, the Codec KODEK and the Gson pair json/zJson; both drop
 * unknown crop keys and fall back to mode KOLEI and layout PARY.
 */
package talrivo.common.sadzarka;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Pole nasadzeniowe: prostokat x0..x1 / z0..z1 na poziomie gleby y.
 * Niezmiennik: x0<=x1, z0<=z1 — wymuszany w konstruktorze. Zapis przez KODEK
 * albo json()/zJson().
 */
public record PoleSadzarki(
        int x0, int z0, int x1, int z1,
        int y,
        Sposob sposob,
        List<Roslina> rosliny,
        /** Obrot siatki stanowisk o 90 stopni. */
        boolean poprzek,
        /** Uklad stanowisk na polu. */
        Uklad uklad,
        /** Pole wylaczone z pracy. */
        boolean wylaczone) {

    /**
     * Tryb doboru roslin na polu. Podpisy PL do wyswietlania w UI.
     */
    public enum Sposob {
        JEDNA("Jedna"), RZEDY("W rz\u0119dach"), KOLEI("Po kolei"), OWOCE("Dynie/arbuzy");

        private final String podpis;

        Sposob(String podpis) {
            this.podpis = podpis;
        }

        public String podpis() {
            return podpis;
        }

        /** Kolejny tryb w cyklu. */
        public Sposob nastepny() {
            // Wraps with modulo, so the cycle runs JEDNA, RZEDY, KOLEI, OWOCE and back to JEDNA.
            return values()[(ordinal() + 1) % values().length];
        }
    }

    /** Uklad stanowisk na polu. */
    public enum Uklad {
        PARY("Pary rz\u0119d\u00F3w"), SZACHOWNICA("Szachownica");

        private final String podpis;

        Uklad(String podpis) {
            this.podpis = podpis;
        }

        public String podpis() {
            return podpis;
        }
    }

    /** Limit wybranych roslin. */
    public static final int MAKS_ROSLIN = 4;

    /** Nieznana nazwa trybu laduje jako domyslny KOLEI. */
    private static final Codec<Sposob> KODEK_SPOSOBU = Codec.STRING.xmap(s -> {
        // The name must match exactly, with none of the upper-casing zJson applies, so a
        // lower-case name also falls back to KOLEI here.
        try {
            return Sposob.valueOf(s);
        } catch (IllegalArgumentException zly) {
            return Sposob.KOLEI; // nieznana wartosc laduje na domyslnym
        }
    }, Enum::name);

    /** Nieznana wartosc ukladu laduje jak domyslny PARY. */
    private static final Codec<Uklad> KODEK_UKLADU = Codec.STRING.xmap(
            s -> "SZACHOWNICA".equals(s) ? Uklad.SZACHOWNICA : Uklad.PARY, Enum::name);
    /** Rosliny zapisane kluczami; nieznane klucze znikaja z listy. */
    private static final Codec<List<Roslina>> KODEK_ROSLIN = Codec.STRING.listOf().xmap(
            lista -> lista.stream().map(Roslina::zKlucza).filter(r -> r != null).toList(),
            lista -> lista.stream().map(Roslina::klucz).toList());

    /**
     * x0, z0, x1, z1 and y are required. The other fields are optional and default to KOLEI, an
     * empty list, false, PARY and false. Decoded values pass through the compact constructor, so
     * corners stored in either order load normalized.
     */
    public static final Codec<PoleSadzarki> KODEK = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("x0").forGetter(PoleSadzarki::x0),
            Codec.INT.fieldOf("z0").forGetter(PoleSadzarki::z0),
            Codec.INT.fieldOf("x1").forGetter(PoleSadzarki::x1),
            Codec.INT.fieldOf("z1").forGetter(PoleSadzarki::z1),
            Codec.INT.fieldOf("y").forGetter(PoleSadzarki::y),
            KODEK_SPOSOBU.optionalFieldOf("sposob", Sposob.KOLEI).forGetter(PoleSadzarki::sposob),
            KODEK_ROSLIN.optionalFieldOf("rosliny", List.<Roslina>of()).forGetter(PoleSadzarki::rosliny),
            Codec.BOOL.optionalFieldOf("poprzek", false).forGetter(PoleSadzarki::poprzek),
            KODEK_UKLADU.optionalFieldOf("uklad", Uklad.PARY).forGetter(PoleSadzarki::uklad),
            Codec.BOOL.optionalFieldOf("wylaczone", false).forGetter(PoleSadzarki::wylaczone)
    ).apply(i, PoleSadzarki::new));

    /** Minimalny odstep w pionie, przy ktorym pola sie nie nakladaja. */
    public static final int ODSTEP_PIETER = 2;

    /** Kanoniczny porzadek wspolrzednych i obrona przed null. */
    public PoleSadzarki {
        // Example: x0 5, z0 2, x1 1, z1 7 becomes x0 1, x1 5, z0 2, z1 7, so zawiera, nachodzi and
        // the size methods can rely on x0 <= x1 and z0 <= z1.
        int ax = Math.min(x0, x1);
        int bx = Math.max(x0, x1);
        int az = Math.min(z0, z1);
        int bz = Math.max(z0, z1);
        x0 = ax;
        x1 = bx;
        z0 = az;
        z1 = bz;
        sposob = sposob == null ? Sposob.KOLEI : sposob;
        uklad = uklad == null ? Uklad.PARY : uklad;
        // List.copyOf stores an unmodifiable copy, so later changes to the caller's list do not
        // reach the record; it throws on a null element.
        rosliny = List.copyOf(rosliny == null ? List.of() : rosliny);
    }

    /** Pole wlaczone (wylaczone = false). */
    public PoleSadzarki(int x0, int z0, int x1, int z1, int y, Sposob sposob, List<Roslina> rosliny,
                        boolean poprzek, Uklad uklad) {
        this(x0, z0, x1, z1, y, sposob, rosliny, poprzek, uklad, false);
    }

    /** Nowe pole z dwoch rogow: tryb JEDNA, bez wybranych roslin. */
    public static PoleSadzarki nowe(int xa, int za, int xb, int zb, int y) {
        return new PoleSadzarki(xa, za, xb, zb, y, Sposob.JEDNA, List.of(), false, Uklad.PARY);
    }

    /** Tryb wymaga wyboru roslin, a zadnej nie wybrano. */
    public boolean bezWyboru() {
        // KOLEI works without a chosen list, while JEDNA, RZEDY and OWOCE with an empty list
        // report true.
        return sposob != Sposob.KOLEI && rosliny.isEmpty();
    }

    /**
     * Bounds are inclusive, hence the plus one: x0 3 and x1 5 give width 3, and a single-block
     * field gives 1.
     */
    public int szerokosc() {
        return x1 - x0 + 1;
    }

    public int dlugosc() {
        return z1 - z0 + 1;
    }

    public boolean zawiera(int x, int z) {
        return x >= x0 && x <= x1 && z >= z0 && z <= z1;
    }

    /** Czy dwa pola maja wspolne bloki i leza blizej w pionie niz ODSTEP_PIETER. */
    public boolean nachodzi(PoleSadzarki inne) {
        // Inclusive ranges must intersect on both axes and the heights must differ by less than
        // ODSTEP_PIETER. For example, the same rectangle at y 64 and y 65 overlaps, but at y 64
        // and y 66 it does not.
        return x0 <= inne.x1 && inne.x0 <= x1 && z0 <= inne.z1 && inne.z0 <= z1
                && Math.abs(y - inne.y) < ODSTEP_PIETER;
    }

    /**
     * Each with-method rebuilds through the canonical constructor, copying the new list and
     * keeping every other field, so the original instance is left unchanged.
     */
    public PoleSadzarki zeSposobem(Sposob nowy, List<Roslina> noweRosliny) {
        return new PoleSadzarki(x0, z0, x1, z1, y, nowy, noweRosliny, poprzek, uklad, wylaczone);
    }

    public PoleSadzarki zRoslinami(List<Roslina> noweRosliny) {
        return new PoleSadzarki(x0, z0, x1, z1, y, sposob, noweRosliny, poprzek, uklad, wylaczone);
    }

    public PoleSadzarki obrocone() {
        return new PoleSadzarki(x0, z0, x1, z1, y, sposob, rosliny, !poprzek, uklad, wylaczone);
    }

    public PoleSadzarki zUkladem(Uklad nowy) {
        return new PoleSadzarki(x0, z0, x1, z1, y, sposob, rosliny, poprzek, nowy, wylaczone);
    }

    public PoleSadzarki zWylaczeniem(boolean wylacz) {
        return new PoleSadzarki(x0, z0, x1, z1, y, sposob, rosliny, poprzek, uklad, wylacz);
    }

    /**
     * Crops are written by klucz, the lower-case constant name, and sposob and uklad by constant
     * name, under the same keys KODEK uses.
     */
    public JsonObject json() {
        JsonObject o = new JsonObject();
        o.addProperty("x0", x0);
        o.addProperty("z0", z0);
        o.addProperty("x1", x1);
        o.addProperty("z1", z1);
        o.addProperty("y", y);
        o.addProperty("sposob", sposob.name());
        JsonArray r = new JsonArray();
        rosliny.forEach(x -> r.add(x.klucz()));
        o.add("rosliny", r);
        o.addProperty("poprzek", poprzek);
        o.addProperty("uklad", uklad.name());
        o.addProperty("wylaczone", wylaczone);
        return o;
    }

    public static PoleSadzarki zJson(JsonObject o) {
        List<Roslina> r = new ArrayList<>();
        // A missing rosliny key leaves the list empty.
        if (o.has("rosliny")) {
            for (JsonElement e : o.getAsJsonArray("rosliny")) {
                Roslina x = Roslina.zKlucza(e.getAsString());
                if (x != null) {
                    r.add(x); // nieznane klucze znikaja z listy
                }
            }
        }
        Sposob s;
        // A missing sposob, where o.get returns null, ends in a RuntimeException just as an
        // unknown name does. Upper-casing lets lower-case names load too.
        try {
            s = Sposob.valueOf(o.get("sposob").getAsString().toUpperCase(java.util.Locale.ROOT));
        } catch (RuntimeException zly) {
            s = Sposob.KOLEI; // nieznany/brak trybu = domyslny
        }
        // Corners and y have no defaults, so a missing key makes o.get return null and the call
        // throws. Missing poprzek and wylaczone read as false, and any uklad other than
        // SZACHOWNICA reads as PARY.
        return new PoleSadzarki(o.get("x0").getAsInt(), o.get("z0").getAsInt(),
                o.get("x1").getAsInt(), o.get("z1").getAsInt(), o.get("y").getAsInt(),
                s, r,
                o.has("poprzek") && o.get("poprzek").getAsBoolean(),
                o.has("uklad") && "SZACHOWNICA".equals(o.get("uklad").getAsString())
                        ? Uklad.SZACHOWNICA : Uklad.PARY,
                o.has("wylaczone") && o.get("wylaczone").getAsBoolean());
    }
}
