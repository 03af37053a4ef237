/*
 * Keeps track of which other players are typing, as reported by server packets, and draws a pill
 * with three bouncing dots and a caption above the chat. It also reports the local player's own
 * typing state to the server. Received packets update a UUID-keyed map on the client thread, and a
 * disconnect clears that map and the reported state. Before each draw, entries older than 20 s are
 * pruned, so a player whose stop packet never arrives still drops out.
 */
package talrivo.client.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientPacketListener;

import talrivo.TalriVoClient;
import talrivo.client.gui.Pigulki;
import talrivo.common.network.czat.PiszacyPayload;
import talrivo.common.network.czat.PiszePayload;

/**
 * Nick + kropki nad czatem: kto z graczy właśnie pisze. Zgłasza też serwerowi
 * własne pisanie.
 */
public final class PiszacyGracze {
    /** Po tym czasie wpis o piszącym znika. */
    private static final long WISI_NAJWYZEJ_MS = 20_000L;
    private static final int WYSOKOSC = 11;
    private static final int TLO = -803529690;
    private static final int KONTUR = -934523296;
    private static final int KROPKA = -4606776;

    /** Piszący gracze w kolejności zgłoszenia. */
    private static final Map<UUID, Piszacy> PISZACY = new LinkedHashMap<>();
    /** Ostatnio zgłoszony serwerowi stan własnego pisania. */
    private static boolean zgloszone;
    private static long zgloszoneMs;

    private PiszacyGracze() {
    }

    public static void zarejestruj() {
        ClientPlayNetworking.registerGlobalReceiver(PiszacyPayload.TYPE, (PiszacyPayload p, ClientPlayNetworking.Context c) ->
                c.client().execute(() -> {
                    if (p.pisze()) {
                        // putIfAbsent keeps the first start time. Repeated typing packets do not
                        // extend the entry, so it expires 20 s after the first one unless a stop
                        // packet removes it sooner.
                        PISZACY.putIfAbsent(p.kto(), new Piszacy(p.nick(), System.currentTimeMillis()));
                    } else {
                        PISZACY.remove(p.kto());
                    }
                }));
        ClientPlayConnectionEvents.DISCONNECT.register(
                (ClientPacketListener obsluga, Minecraft klient) ->
                        klient.execute(() -> {
                            PISZACY.clear();
                            zgloszone = false;
                        }));
    }

    /** Zgłasza serwerowi zmianę stanu pisania; trwające pisanie odświeża co 3 s. */
    public static void ja(boolean pisze) {
        long teraz = System.currentTimeMillis();
        // Nothing is sent when the state is unchanged and either not typing or refreshed under 3 s
        // ago. For example, typing reported at 0 ms is skipped at 2000 ms and resent at 3000 ms,
        // while a repeated false is never resent.
        if (pisze == zgloszone && (!pisze || teraz - zgloszoneMs < 3_000L)) return;
        if (!TalriVoClient.onTalriVo() || !ClientPlayNetworking.canSend(PiszePayload.TYPE)) {
            // Nie dało się wysłać — stan uznajemy za niezgłoszony.
            zgloszone = false;
            return;
        }
        ClientPlayNetworking.send(new PiszePayload(pisze));
        zgloszone = pisze;
        zgloszoneMs = teraz;
    }

    /** Opis nad czatem, np. «X pisze». */
    static String opis(List<String> nicki) {
        // Up to three nicks are named; four or more collapse into a generic caption.
        return switch (nicki.size()) {
            case 0 -> "";
            case 1 -> nicki.getFirst() + " pisze";
            case 2 -> nicki.get(0) + " i " + nicki.get(1) + " pisz\u0105";
            case 3 -> nicki.get(0) + ", " + nicki.get(1) + " i " + nicki.get(2) + " pisz\u0105";
            default -> "Kilka os\u00f3b pisze";
        };
    }

    private static List<String> teraz() {
        long teraz = System.currentTimeMillis();
        // Removing through the values view deletes the map entries themselves.
        PISZACY.values().removeIf(p -> teraz - p.odMs() > WISI_NAJWYZEJ_MS);
        List<String> nicki = new ArrayList<>();
        for (Piszacy p : PISZACY.values()) nicki.add(p.nick());
        return nicki;
    }

    /** Górna krawędź wskaźnika dla danej wysokości ekranu. */
    public static int gora(int wysokoscEkranu) {
        return wysokoscEkranu - 40 + 6;
    }

    /** Wysokość wskaźnika. */
    public static int wysokosc() {
        return WYSOKOSC;
    }

    public static void rysuj(GuiGraphicsExtractor gg, int y) {
        List<String> nicki = teraz();
        if (nicki.isEmpty()) return;

        Font czcionka = Minecraft.getInstance().font;
        String tekst = opis(nicki);
        // The dots start 6 px into the pill and take 10 px (three 2 px dots, 4 px apart). The text
        // follows with a gap, and the pill ends 6 px past the text.
        int x0 = 2;
        int kropkiX = x0 + 6;
        int tekstX = kropkiX + 14;
        int x1 = tekstX + czcionka.width(tekst) + 6;

        Pigulki.okno(gg, x0, y, x1, y + WYSOKOSC, 4, TLO, KONTUR);

        long czas = System.currentTimeMillis();
        int srodek = y + WYSOKOSC / 2;
        for (int i = 0; i < 3; i++) {
            // Kropki podskakują po kolei, potem przerwa do następnej fali.
            double faza = ((czas / 900.0) - i * 0.16) % 1.0;
            // The Java remainder keeps the sign, so early times minus the offset can go negative;
            // this brings the phase back into 0..1.
            if (faza < 0) faza += 1.0;
            int skok = faza < 0.35 ? (int) Math.round(Math.sin(faza / 0.35 * Math.PI) * 2.0) : 0;
            int kx = kropkiX + i * 4;
            int ky = srodek - 1 - skok;
            gg.fill(kx, ky, kx + 2, ky + 2, KROPKA);
        }

        gg.text(czcionka, tekst, tekstX, y + 2, 0xFFAAAAAA, false);
    }

    private record Piszacy(String nick, long odMs) {
    }
}
