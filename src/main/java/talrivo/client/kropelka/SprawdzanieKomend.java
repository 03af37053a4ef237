package talrivo.client.kropelka;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import talrivo.client.pomoc.PomocKlienta;
import talrivo.common.NazwyKomend;

/**
 * Sprawdzanie komendy, którą gracz przed chwilą wysłał — czysta logika, bez warstwy graficznej, dlatego da
 * się ją przetestować bez gry.
 *
 * Komendę przepuszczamy przez drzewo komend; gdy nie da się jej wykonać, powstają linie z podpowiedzią:
 * nowa nazwa komendy, podobne komendy albo przykłady użycia.
 */
public final class SprawdzanieKomend {

    /**
     * Ile najwyżej podobnych komend pokazać naraz.
     */
    static final int MAKS_PODOBNYCH = 3;

    /**
     * Ile linii użycia wypisać, zanim kropelka odeśle do podpowiedzi pod Tab.
     */
    static final int MAKS_UZYC = 8;

    private SprawdzanieKomend() {
    }

    /**
     * Sprawdza komendę; zwraca linie podpowiedzi <b>lub {@code null}, gdy komenda jest wykonalna</b>
     * (albo nie ma czego sprawdzać).
     *
     * @param drzewo pełne drzewo komend
     * @param zrodlo źródło polecenia — drzewo ocenia według niego, co jest dozwolone
     */
    public static <S> List<String> sprawdz(CommandDispatcher<S> drzewo, S zrodlo, String typed) {
        String wpisane = typed == null ? "" : typed.strip();
        // A null or blank input, a null tree, or a tree with no commands returns null, the same
        // value as an executable command.
        if (wpisane.isEmpty() || drzewo == null || drzewo.getRoot().getChildren().isEmpty()) {
            return null;
        }
        ParseResults<S> wynik = drzewo.parse(new StringReader(wpisane), zrodlo);
        String slowo = pierwszeSlowo(wpisane);
        // No node matched, so the first word is not a root literal this source can use.
        if (wynik.getContext().getNodes().isEmpty()) {
            // Żaden węzeł nie pasuje, czyli nie ma takiej komendy. Najpierw sprawdzamy, czy nie zmieniła nazwy…
            String zamiennik = NazwyKomend.nowa(slowo);
            if (zamiennik != null) {
                return List.of("Komenda /" + slowo + " nazywa się teraz /" + zamiennik + ".");
            }
            // …a jeśli nie, podpowiadamy komendy o podobnej nazwie.
            List<String> linie = new ArrayList<>();
            linie.add("Nie znam komendy /" + slowo + ".");
            List<String> podobne = podobne(drzewo.getRoot(), slowo);
            // Gdy choć jedna podobna komenda ma opis, każda dostaje osobną linię z opisem.
            boolean maDobre = podobne.stream().anyMatch(p -> PomocKlienta.opis(p) != null);
            if (maDobre) {
                linie.add("Może chodziło o:");
                for (String p : podobne) {
                    String opis = PomocKlienta.opis(p);
                    linie.add("  /" + p + (opis == null ? "" : " — " + opis));
                }
            } else if (!podobne.isEmpty()) {
                linie.add("Może chodziło o: "
                        + String.join(", ", podobne.stream().map(p -> "/" + p).toList()));
            }
            // Do /help odsyłamy tylko wtedy, gdy serwer ją ma.
            if (drzewo.getRoot().getChild("help") != null) {
                linie.add("Wszystkie komendy z opisami: /help");
            }
            return linie;
        }

        // Schodzimy do najgłębszego kontekstu; gdy ten nie ma węzłów, bierzemy ostatni z głównego.
        CommandContextBuilder<S> podrzednyKontekst = wynik.getContext();
        // Redirecting commands continue parsing in child contexts, so the nodes that matter sit in
        // the deepest one.
        while (podrzednyKontekst.getChild() != null) {
            podrzednyKontekst = podrzednyKontekst.getChild();
        }
        List<ParsedCommandNode<S>> przejete = podrzednyKontekst.getNodes();
        // The root context always has nodes here, because the empty case returned at 58. When a
        // redirect leaves the deepest context empty, its last node stands in.
        ParsedCommandNode<S> ostatni = przejete.isEmpty() ? wynik.getContext().getNodes().getLast() : przejete.getLast();

        // Executable means three things: no parse errors, all input consumed, and the last node
        // carries a command. The parse checks the source's requirements, so a node the source may
        // not use does not count.
        boolean wykonalna = wynik.getExceptions().isEmpty()
                && !wynik.getReader().canRead()
                && ostatni.getNode().getCommand() != null;
        if (wykonalna) {
            return null;
        }
        // Część komendy, którą drzewo zdołało przejść.
        int koniec = Math.min(ostatni.getRange().getEnd(), wpisane.length());
        String dotad = wpisane.substring(0, koniec).strip();

        List<String> linie = new ArrayList<>();
        if (!wynik.getExceptions().isEmpty()) {
            // Only the first exception the map yields is reported.
            CommandSyntaxException blad = wynik.getExceptions().values().iterator().next();
            linie.add("Błąd w komendzie: " + blad.getRawMessage().getString() + ".");
        } else if (wynik.getReader().canRead()) {
            linie.add("Nie rozumiem: „" + wynik.getReader().getRemaining().strip() + "”.");
        } else {
            linie.add("Niepełna komenda: /" + dotad + ".");
        }

        // Przykłady użycia od ostatniego przejętego węzła.
        Map<CommandNode<S>, String> kanciasto = drzewo.getSmartUsage(ostatni.getNode(), zrodlo);
        if (!kanciasto.isEmpty()) {
            linie.add("Użycie:");
            int pokazanych = 0;
            for (String uzycie : kanciasto.values()) {
                // The post-increment shows exactly MAKS_UZYC lines and adds the "more" line only
                // when a further entry exists. With exactly 8 usages there is no "more" line.
                if (pokazanych++ >= MAKS_UZYC) {
                    linie.add("  … i więcej — Tab podpowiada resztę");
                    break;
                }
                linie.add("  /" + dotad + " " + uzycie);
            }
        }
        return linie;
    }

    /**
     * Pierwsze słowo komendy — wszystko do pierwszej spacji.
     */
    public static String pierwszeSlowo(String wpisane) {
        String pelne = wpisane == null ? "" : wpisane.strip();
        int spacja = pelne.indexOf(' ');
        // "tp @p 1" gives "tp". A string without a space is returned whole, and null gives "".
        return spacja >= 0 ? pelne.substring(0, spacja) : pelne;
    }

    /**
     * Komendy z korzenia o nazwie podobnej do podanej (bez względu na wielkość liter): najpierw te, które
     * pasują początkiem, potem te, które różnią się najwyżej dwiema literami.
     */
    static <S> List<String> podobne(CommandNode<S> korzen, String wzor) {
        String braki = wzor.toLowerCase(Locale.ROOT);
        record Kandydat(String nazwa, int ocena) {
        }
        List<Kandydat> kandydaci = new ArrayList<>();
        for (CommandNode<S> dziecko : korzen.getChildren()) {
            // Argument nodes at the root are skipped; only literal names can be suggested.
            if (!(dziecko instanceof LiteralCommandNode<S> literal)) {
                continue;
            }
            String kandydat = literal.getLiteral().toLowerCase(Locale.ROOT);
            int ocena;
            // Prefix matches score by length difference ("he" vs "help" gives 2). The reverse
            // direction needs at least 3 typed letters, so "helpme" finds "help". Typos score
            // 10–12, so they usually rank after prefixes, though a short prefix of a very long
            // name can score higher.
            if (kandydat.startsWith(braki) || (braki.length() >= 3 && braki.startsWith(kandydat))) {
                ocena = Math.abs(kandydat.length() - braki.length());
            } else if (braki.length() >= 3 && odleglosc(kandydat, braki) <= 2) {
                ocena = 10 + odleglosc(kandydat, braki);
            } else {
                continue;
            }
            kandydaci.add(new Kandydat(literal.getLiteral(), ocena));
        }
        // Equal scores are ordered by name, so the result does not depend on child order.
        kandydaci.sort(Comparator.comparingInt(Kandydat::ocena).thenComparing(Kandydat::nazwa));
        return kandydaci.stream().limit(MAKS_PODOBNYCH).map(Kandydat::nazwa).toList();
    }

    /**
     * Odległość Levenshteina (najmniejsza liczba dopisywań/wymazań/zamian liter).
     */
    static int odleglosc(String a, String b) {
        int[] poprzedni = new int[b.length() + 1];
        int[] biezacy = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            poprzedni[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            biezacy[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int zamiana = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                // Each cell takes the cheapest of insert, delete or substitute. "kot" to "kit"
                // gives 1, and an empty a gives b.length().
                biezacy[j] = Math.min(Math.min(biezacy[j - 1] + 1, poprzedni[j] + 1), poprzedni[j - 1] + zamiana);
            }
            // The rows are swapped instead of reallocated, so after the loop the last computed row
            // sits in poprzedni.
            int[] t = poprzedni;
            poprzedni = biezacy;
            biezacy = t;
        }
        return poprzedni[b.length()];
    }
}
