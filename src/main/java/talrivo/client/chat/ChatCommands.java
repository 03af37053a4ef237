/*
 * Runs the chat lines listed in OURS locally instead of passing them on. The first word of a line,
 * without a leading slash and in lower case, picks the command, and the rest, trimmed, is its
 * argument. handles and run share this parsing through name and argument. run either calls
 * GatewaySession or OczkaRozmow and returns null, or returns text to show the player. It also
 * returns null for names not in OURS, so callers should check handles first.
 */
package talrivo.client.chat;

import java.util.List;
import java.util.Set;

import talrivo.client.dzialki.Wizualizacja;
import talrivo.client.gateway.GatewaySession;
import talrivo.client.oczka.OczkaRozmow;

/**
 * Komendy czatu obsługiwane przez moda: /msg, /r, /party, /ignore, /unignore
 * i /borders z ich odpowiednikami.
 *
 * Pozostałe komendy nie są nasze ({@link #handles} zwraca false).
 */
public final class ChatCommands {

    /**
     * Each alias must also appear in a case label in run, or the line is claimed here but silently
     * ignored there.
     */
    private static final Set<String> OURS = Set.of(
            "msg", "w", "pw", "r", "reply", "odpowiedz", "party", "grupa",
            "ignore", "ignoruj", "unignore", "odignoruj", "borders", "dw");

    public static final String DO_SIEBIE = "Nie możesz napisać do siebie.";

    public static final String NIE_MA_KOMU =
            "Nie masz jeszcze komu odpowiedzieć: nikt nie pisał do ciebie przez /msg.";

    private ChatCommands() {}

    /** Czy to nasza komenda (nie idzie do serwera). */
    public static boolean handles(String line) {
        return OURS.contains(name(line));
    }

    /** Zwraca info/błąd dla gracza, albo null gdy sobie poradzono. */
    public static String run(String line, GatewaySession session) {
        String name = name(line);
        String argument = argument(line);
        switch (name) {
            // Prywatna wiadomość; sam nick bez treści otwiera rozmowę z tą osobą.
            case "msg", "w", "pw" -> {
                // With limit 2, "/msg Ala hej tam" gives ["Ala", "hej tam"]; an empty argument
                // gives [""], which hits the usage check.
                String[] parts = argument.split("\\s+", 2);
                if (parts[0].isBlank()) return "Użycie: /msg <nick> [wiadomość]";
                if (doSiebie(parts[0], session)) return DO_SIEBIE;
                if (parts.length < 2 || parts[1].isBlank()) {
                    OczkaRozmow.pisz(session, parts[0]);
                } else {
                    // The nick is registered with oczekujRozmowy before the message goes out.
                    OczkaRozmow.oczekujRozmowy(parts[0]);
                    session.sendPrivate(parts[0], parts[1]);
                }
            }

            // Odpowiedź ostatniemu rozmówcy.
            case "r", "reply", "odpowiedz" -> {
                String nick = OczkaRozmow.ostatniRozmowca();
                // A reply needs a partner from OczkaRozmow.ostatniRozmowca; without one the player
                // gets NIE_MA_KOMU.
                if (nick == null) return NIE_MA_KOMU;
                if (doSiebie(nick, session)) return DO_SIEBIE;
                if (argument.isBlank()) {
                    // Sama komenda otwiera rozmowę z tą osobą.
                    OczkaRozmow.pisz(session, nick);
                } else {
                    OczkaRozmow.oczekujRozmowy(nick);
                    session.sendPrivate(nick, argument);
                }
            }

            // Zakłada grupę z co najmniej dwoma nickami.
            case "party", "grupa" -> {
                // A blank argument becomes an empty list, because splitting "" would yield [""];
                // "/party Ala" has size 1 and only gets the hint.
                List<String> nicki = argument.isBlank() ? List.of()
                        : List.of(argument.split("\\s+"));
                if (nicki.size() < 2) {
                    return "Samo /party otwiera zarządzanie; /party <nick> <nick> zakłada grupę.";
                }
                session.createGroup(nicki);
            }

            case "ignore", "ignoruj" -> {
                // A blank argument passes null; otherwise only the first word counts, so "/ignore
                // Ala Ola" ignores only Ala.
                session.ignore(argument.isBlank() ? null : argument.split("\\s+")[0]);
            }

            case "unignore", "odignoruj" -> {
                if (argument.isBlank()) return "Użycie: /unignore <nick>";
                session.unignore(argument.split("\\s+")[0]);
            }

            // Przełącznik poświaty granic działek.
            case "borders", "dw" ->
                    {
                        // The returned text follows the state after the toggle.
                        return Wizualizacja.przelaczPoswiate()
                                ? "Poświata granic działek włączona."
                                : "Poświata granic działek ukryta — /borders włączy ją z powrotem.";
                    }

            default -> { return null; }
        }
        return null;
    }

    /** Czy podany nick to nasz własny. */
    public static boolean doSiebie(String nick, GatewaySession session) {
        // The session check ignores case and surrounding whitespace in the given nick, and is
        // skipped when there is no session or username.
        return NickiGraczy.toJa(nick)
                || (session != null && session.username() != null
                    && session.username().equalsIgnoreCase(nick.strip()));
    }

    private static String name(String line) {
        String trimmed = line.startsWith("/") ? line.substring(1) : line;
        int space = trimmed.indexOf(' ');
        // "/MSG Ala" gives "msg"; a line with no space, such as "/r", is the whole name.
        return (space < 0 ? trimmed : trimmed.substring(0, space)).toLowerCase();
    }

    private static String argument(String line) {
        String trimmed = line.startsWith("/") ? line.substring(1) : line;
        int space = trimmed.indexOf(' ');
        // A line without a space has an empty argument, which the commands treat as blank.
        return space < 0 ? "" : trimmed.substring(space + 1).trim();
    }
}
