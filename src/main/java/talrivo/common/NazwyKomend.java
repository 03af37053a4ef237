/*
 * Holds three fixed command-name tables built once at class load: English roots mapped to Polish
 * names, Polish aliases mapped to target commands, and an inverted table from old Polish names
 * back to English, which nowa queries. The inverted table is derived from the roots in their
 * insertion order. It leaves out any Polish name listed in POLSKIE_GRACZY and adds one entry by
 * hand. Each map is wrapped unmodifiable once filled.
 */
package talrivo.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Nazwy komend: angielskie korzenie z polskimi odpowiednikami, nowe polskie aliasy
 *  oraz odwrotna mapa dawnych polskich nazw na angielskie. */
public final class NazwyKomend {

    /** Angielska nazwa komendy → polska. */
    public static final Map<String, String> KORZENIE;

    /** Polskie nazwy komend gracza, których nie ma w mapie DAWNE. */
    public static final Set<String> POLSKIE_GRACZY = Set.of(
            "d", "dzialka", "dd", "sklep", "skup", "rynek", "loteria", "praca", "zadania",
            "zwierzak", "wyscig", "slub", "labirynt", "grob", "zglos", "przewodnik", "kosz",
            "nagrody", "glowki");

    /** Polska nazwa → komenda docelowa. */
    public static final Map<String, String> POLSKIE_NOWE;

    /** Dawna polska nazwa → angielska. */
    public static final Map<String, String> DAWNE;

    static {
        // Insertion order matters because several English keys share a Polish value, such as plots
        // and p both giving d, or plotadmin and pa both giving da, and the inversion below keeps
        // the first one.
        Map<String, String> k = new LinkedHashMap<>();
        k.put("plots", "d");
        k.put("p", "d");
        k.put("plot", "dzialka");
        k.put("ph", "dd");
        k.put("shop", "sklep");
        k.put("sell", "skup");
        k.put("market", "rynek");
        k.put("ah", "rynek");
        k.put("lottery", "loteria");
        k.put("rewards", "nagrody");
        k.put("heads", "glowki");
        k.put("jobs", "praca");
        k.put("quests", "zadania");
        k.put("pet", "zwierzak");
        k.put("pets", "zwierzaki");
        k.put("race", "wyscig");
        k.put("marry", "slub");
        k.put("dungeon", "labirynt");
        k.put("grave", "grob");
        k.put("graveyard", "cmentarz");
        k.put("report", "zglos");
        k.put("reports", "zgloszenia");
        k.put("guide", "przewodnik");
        k.put("trash", "kosz");
        k.put("map", "mapa");
        k.put("player", "gracz");
        k.put("inspect", "kto");
        k.put("chatblock", "bc");
        k.put("eco", "eko");
        k.put("plotadmin", "da");
        k.put("pa", "da");
        k.put("crates", "skrzynki");
        k.put("key", "klucz");
        k.put("keyspawner", "spawnerkluczy");
        k.put("leaderboards", "rankingi");
        k.put("pvp", "ranking");
        k.put("worlds", "swiaty");
        k.put("casino", "kasyno");
        k.put("crown", "korona");
        k.put("blueprints", "schematy");
        k.put("tutorials", "szkolenia");
        k.put("screload", "bcreload");
        KORZENIE = Collections.unmodifiableMap(k);
        // Values are whole command lines and may carry an argument, e.g. ds gives plot sethome and
        // domy gives home lista; the English key homes also lives in this table.
        Map<String, String> n = new LinkedHashMap<>();
        n.put("dzialki", "plots");
        n.put("ds", "plot sethome");
        n.put("handel", "trade");
        n.put("poczta", "mail");
        n.put("pomoc", "help");
        n.put("dom", "home");
        n.put("domy", "home lista");
        n.put("homes", "home lista");
        n.put("ustawdom", "sethome");
        n.put("odrodzenie", "spawn");
        n.put("miejsce", "warp");
        n.put("pmiejsce", "pwarp");
        n.put("losowy", "rtp");
        n.put("popros", "tpa");
        n.put("powrot", "back");
        n.put("kasa", "money");
        n.put("zaplac", "pay");
        n.put("bogacze", "baltop");
        n.put("skupwszystko", "sellall");
        n.put("kufer", "ec");
        n.put("lup", "drop");
        n.put("skorka", "skin");
        n.put("jasnosc", "gamma");
        n.put("warsztat", "craft");
        n.put("napraw", "repair");
        n.put("zw", "afk");
        n.put("usiadz", "sit");
        n.put("lez", "lay");
        n.put("czolgaj", "crawl");
        POLSKIE_NOWE = Collections.unmodifiableMap(n);
        Map<String, String> d = new LinkedHashMap<>();
        // Relies on POLSKIE_GRACZY being set already, which holds because its initializer precedes
        // this static block in the source. Example: da maps back to plotadmin, not pa; rynek and d
        // are skipped as player names, while zwierzaki and cmentarz get through.
        k.forEach((en, pl) -> {
            if (!POLSKIE_GRACZY.contains(pl)) d.putIfAbsent(pl, en); // first mapping wins
        });
        // Plain put after the inversion, so this entry would override any derived entry with the
        // same key.
        d.put("surowce", "worlds");
        DAWNE = Collections.unmodifiableMap(d);
    }

    /** Angielska nazwa dla dawnej polskiej komendy albo null. */
    public static String nowa(String dawna) {
        // Lookup is case-insensitive through a ROOT-locale lowercase, so DA gives plotadmin; a
        // name absent from DAWNE, such as rynek, gives null just as a null argument does.
        return dawna == null ? null : DAWNE.get(dawna.toLowerCase(Locale.ROOT));
    }

    private NazwyKomend() {}
}
