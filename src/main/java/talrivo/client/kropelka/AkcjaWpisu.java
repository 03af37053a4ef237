package talrivo.client.kropelka;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

import talrivo.client.gateway.GatewaySession;
import talrivo.client.gui.ChatScreen;

/**
 * Co robi kliknięcie w jeden wpis dymka psotki.
 *
 * <p>Zwykłe wpisy niosą komendę z fragmentu z {@link ClickEvent.RunCommand}:
 * kliknięcie ją wykonuje. Wyjątek to wpis {@code gdy cię nie było} — zamiast
 * komendy otwiera przegląd wiadomości.</p>
 */
public record AkcjaWpisu(String napis, String komenda, boolean przeglad) {

    /**
     * Akcja dla wpisu historii albo {@code null}, gdy wpis nie ma czego
     * kliknąć.
     */
    public static AkcjaWpisu z(HistoriaKropelki.Wpis wpis) {
        // The review entry is recognised by its command text alone. It gets a button only when
        // KropelkaHud.maPokaz allows it; otherwise it gets none (null).
        if ("gdy cię nie było".equals(wpis.komenda())) {
            return KropelkaHud.maPokaz(wpis) ? new AkcjaWpisu("Pokaż", null, true) : null;
        }
        return zLinii(wpis.linie());
    }

    /** Licznik przeglądu albo {@code null} dla zwykłej komendy. */
    public String licznik() {
        return przeglad ? KropelkaHud.PRZEGLAD.licznik() : null;
    }

    /**
     * Pierwszy fragment linii z {@link ClickEvent.RunCommand} i niepustym
     * tekstem; napis przycisku pochodzi z tego tekstu, komenda ze zdarzenia.
     */
    static AkcjaWpisu zLinii(List<Component> linie) {
        for (Component linia : linie) {
            // visit przekazuje fragmenty razem z ich stylem.
            AkcjaWpisu[] wynik = { null };
            linia.visit((styl, tekst) -> {
                // visit stops only when the consumer returns a present Optional. Every branch
                // returns empty, so this guard keeps the first match from being overwritten by
                // later fragments.
                if (wynik[0] != null) {
                    return Optional.empty();
                }

                ClickEvent klikniecie = styl.getClickEvent();
                // Whitespace-only fragments are skipped even when clickable, so the button label
                // is never blank.
                if (klikniecie instanceof ClickEvent.RunCommand polecenie && !tekst.isBlank()) {
                    wynik[0] = new AkcjaWpisu(napis(tekst), polecenie.command(), false);
                }
                return Optional.empty();
            }, Style.EMPTY);

            // The first line with a matching fragment wins. Later lines are not visited.
            if (wynik[0] != null) {
                return wynik[0];
            }
        }

        // No clickable command fragment in any line, so the entry has no button.
        return null;
    }

    /** Tekst przycisku bez otaczających nawiasów kwadratowych. */
    static String napis(String tekst) {
        String t = tekst.strip();
        // Both brackets must be present: "[ Pokaż ]" becomes "Pokaż", "[Pokaż" stays as it is, and
        // "[]" becomes "".
        if (t.startsWith("[") && t.endsWith("]")) {
            t = t.substring(1, t.length() - 1).strip();
        }
        return t;
    }

    /**
     * Ta sama linia psotki, ale bez fragmentów z {@link ClickEvent.RunCommand}.
     */
    public static Component bezAkcji(Component linia) {
        List<Map.Entry<Style, String>> kawalki = new ArrayList<>();
        linia.visit((styl, tekst) -> {
            // Each kept fragment keeps its own style, so colours survive. Other kinds of click
            // events are kept; only RunCommand fragments are dropped.
            if (!(styl.getClickEvent() instanceof ClickEvent.RunCommand)) {
                kawalki.add(Map.entry(styl, tekst));
            }
            return Optional.empty();
        }, Style.EMPTY);

        // Po usunięciu przycisków zostają końcowe odstępy i kropki środkowe —
        // obcinamy je, a puste kawałki na końcu wyrzucamy.
        while (!kawalki.isEmpty()) {
            Map.Entry<Style, String> ostatni = kawalki.get(kawalki.size() - 1);
            // For example "Wynik · " becomes "Wynik". A fragment like " · " shrinks to empty, is
            // removed, and the loop then trims the one before it.
            String t = ostatni.getValue().replaceAll("[\\s·]+$", "");
            if (t.isEmpty()) {
                kawalki.remove(kawalki.size() - 1);
            } else {
                kawalki.set(kawalki.size() - 1, Map.entry(ostatni.getKey(), t));
                break;
            }
        }

        // If every fragment was a button, the result is an empty component.
        MutableComponent wynik = Component.empty();
        for (Map.Entry<Style, String> k : kawalki) {
            wynik.append(Component.literal(k.getValue()).withStyle(k.getKey()));
        }
        return wynik;
    }

    /** Wykonuje akcję wpisu. */
    public void wykonaj() {
        Minecraft mc = Minecraft.getInstance();
        // Przegląd nie wysyła komendy: na otwartym czacie pokazuje następną
        // wiadomość, a bez niego otwiera czat w trybie przeglądu.
        if (przeglad) {
            if (mc.gui.screen() instanceof ChatScreen czat) {
                czat.pokazNastepna();
            } else {
                // Without an active, admitted session the click does nothing.
                GatewaySession.active()
                        .filter(GatewaySession::isAdmitted)
                        .ifPresent(sesja -> mc.gui.setScreen(new ChatScreen(sesja, null).zPrzegladem()));
            }
            return;
        }

        ClientPacketListener polaczenie = mc.getConnection();
        // Nothing is sent outside a world or for a blank command. One leading slash is removed
        // because sendCommand takes the command without it.
        if (polaczenie != null && komenda != null && !komenda.isBlank()) {
            polaczenie.sendCommand(komenda.startsWith("/") ? komenda.substring(1) : komenda);
        }
    }
}
