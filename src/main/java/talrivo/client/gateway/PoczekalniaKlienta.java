/*
 * Answers login-phase queries on the talrivo:poczekalnia channel while the client is still
 * connecting to a server. Each query's first byte selects its kind: handshake steps go to the
 * channel cipher, questions go to the link, encrypted messages open and feed a gateway session and
 * screen, and admission switches the session over. All of this shares one static attempt, biezace,
 * which is keyed to the handshake listener. Screen and session work is posted to the client thread
 * with mc.execute, and a per-tick hook keeps the raw connection ticking until play starts or the
 * link drops.
 */
package talrivo.client.gateway;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;

import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientLoginNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import talrivo.client.gui.GatewayScreen;
import talrivo.client.szyfr.KluczWbudowany;
import talrivo.client.szyfr.SzyfrPolaczenia;
import talrivo.common.szyfr.Uzgodnienie;
import talrivo.mixin.client.LogowanieKlientaAccessor;

/**
 * Klient poczekalni: odpowiada na zapytania logowania z kanału {@code poczekalnia}
 * i prowadzi szyfr tego kanału.
 */
public final class PoczekalniaKlienta {

    private static final Identifier KANAL = Identifier.fromNamespaceAndPath("talrivo", "poczekalnia");

    /**
     * The single attempt in progress. It is replaced when a query arrives from a different
     * handshake listener, and cleared by tik, zakoncz and Wejscie.rozlacz.
     */
    private static volatile Wejscie biezace;

    private PoczekalniaKlienta() {
    }

    /** Rejestruje obsługę kanału poczekalni przy starcie klienta. */
    public static void zarejestruj() {
        ClientLoginNetworking.registerGlobalReceiver(KANAL, PoczekalniaKlienta::zapytanie);
        ClientTickEvents.END_CLIENT_TICK.register(PoczekalniaKlienta::tik);
    }

    /**
     * True while an attempt is held, including between login queries.
     */
    public static boolean trwa() {
        return biezace != null;
    }

    private static CompletableFuture<FriendlyByteBuf> zapytanie(Minecraft mc, ClientHandshakePacketListenerImpl logowanie,
                                                               FriendlyByteBuf wejscie, Consumer<ChannelFutureListener> sluchacze) {
        // Only servers that ConnectionTarget accepts get an answer; a null result is given in
        // place of a reply buffer.
        if (!ConnectionTarget.adresNasz()) {
            System.err.println("[TalriVo] Pomijam zapytanie poczekalni od obcego serwera.");
            return CompletableFuture.completedFuture(null);
        }
        byte[] bajty = new byte[wejscie.readableBytes()];
        wejscie.readBytes(bajty);
        ZapytaniePoczekalni zapytanie = ZapytaniePoczekalni.odczytaj(bajty);

        // Obtained before the try, so the catch below can always reach the attempt in order to
        // drop it.
        Wejscie biezaceWejscie = wejscieDla(mc, logowanie);
        try {
            return obsluz(mc, biezaceWejscie, zapytanie);
        } catch (IllegalArgumentException | IllegalStateException blad) {
            System.err.println("[TalriVo] Poczekalnia: nieudane zabezpieczenie połączenia: " + blad.getMessage());
            // Posted to the client thread rather than disconnecting from inside the query handler.
            mc.execute(biezaceWejscie::zerwij);
            return pusta();
        }
    }

    private static CompletableFuture<FriendlyByteBuf> obsluz(Minecraft mc, Wejscie biezaceWejscie, ZapytaniePoczekalni zapytanie) {
        return switch (zapytanie.rodzaj()) {
            // The reply is deferred until the link's own future completes.
            case PYTANIE -> biezaceWejscie.lacze.pytanie().thenApply(PoczekalniaKlienta::bufor);
            case WIADOMOSC -> {
                mc.execute(() -> przyjmij(mc, biezaceWejscie, zapytanie.tresc()));
                yield pusta();
            }
            case WPUSZCZENIE -> {
                // Checked before the link is told. If the cipher is not ready and this throws
                // IllegalStateException, the catch in zapytanie drops the connection and
                // wpuszczony never runs.
                biezaceWejscie.szyfr.szyfrowanie();
                biezaceWejscie.lacze.wpuszczony();
                mc.execute(() -> wpuszczony(biezaceWejscie));
                yield pusta();
            }
            case UZGODNIENIE -> CompletableFuture.completedFuture(
                    bufor(biezaceWejscie.szyfr.odbierz(zapytanie.tresc())));
            case NIEZNANE -> pusta();
        };
    }

    private static Wejscie wejscieDla(Minecraft mc, ClientHandshakePacketListenerImpl logowanie) {
        Wejscie obecne = biezace;
        // Matched by identity, so a new login attempt gets a fresh cipher and link instead of
        // reusing the old ones.
        if (obecne == null || obecne.logowanie != logowanie) {
            obecne = new Wejscie(mc, logowanie);
            biezace = obecne;
        }
        return obecne;
    }

    private static void przyjmij(Minecraft mc, Wejscie wejscie, byte[] tresc) {
        // Skips messages for an attempt that was superseded or ended before this task ran.
        if (biezace != wejscie) {
            return;
        }
        String json;
        try {
            json = TrescLacza.odkoduj(tresc, wejscie.szyfr.szyfrowanie());
        } catch (IllegalArgumentException | IllegalStateException wyjatek) {
            System.err.println("[TalriVo] Nieczytelna wiadomość poczekalni: " + wyjatek.getMessage());
            // An undecodable message is treated like a failed handshake, and the connection is
            // dropped.
            wejscie.zerwij();
            return;
        }
        // The first readable message creates the session under the player's name and opens
        // GatewayScreen. Later messages only feed that session.
        if (wejscie.sesja == null) {
            wejscie.sesja = GatewaySession.startPrzezPoczekalnie(mc.getUser().getName(), wejscie.lacze);
            mc.gui.setScreen(new GatewayScreen(wejscie.sesja));
        }
        // JSON that GatewayProtocol cannot parse is silently ignored.
        GatewayProtocol.parse(json).ifPresent(wejscie.sesja::przyjmijZPoczekalni);
    }

    private static void wpuszczony(Wejscie wejscie) {
        // Admission is passed on only if the attempt is still current and a session was ever
        // opened.
        if (biezace == wejscie && wejscie.sesja != null) {
            wejscie.sesja.wpuszczonyPrzezPoczekalnie();
        }
    }

    private static void tik(Minecraft mc) {
        Wejscie wejscie = biezace;
        if (wejscie == null) {
            return;
        }
        // Once a play connection exists, the login phase is over. The attempt is forgotten without
        // closing the link.
        if (mc.getConnection() != null) {
            biezace = null;
            return;
        }
        // While ConnectScreen is shown the connection is not ticked here.
        if (mc.gui.screen() instanceof ConnectScreen) {
            return;
        }
        // stan połączenia sprawdzany przed taktem; zerwane kończy wejście
        if (!tyknij(wejscie.polaczenie::isConnected, wejscie.polaczenie::tick)) {
            zakoncz();
        }
    }

    /**
     * Reads the state before running takt and returns that earlier reading. A connection that was
     * alive before this tick is therefore ended on a later tick, not this one.
     */
    static boolean tyknij(BooleanSupplier polaczone, Runnable takt) {
        boolean zylo = polaczone.getAsBoolean();
        takt.run();
        return zylo;
    }

    private static void zakoncz() {
        Wejscie wejscie = biezace;
        if (wejscie == null) {
            return;
        }
        // Cleared before closing the link. If closing calls back into rozlacz, that call sees it
        // is no longer current and returns early.
        biezace = null;
        wejscie.lacze.zamknij();
        GatewaySession.zatrzymaj(wejscie.sesja);
    }

    private static CompletableFuture<FriendlyByteBuf> pusta() {
        // An empty buffer, unlike null, is sent back as a reply with no payload.
        return CompletableFuture.completedFuture(bufor(new byte[0]));
    }

    private static FriendlyByteBuf bufor(byte[] tresc) {
        // Sized exactly to the content, e.g. 0 bytes for pusta.
        FriendlyByteBuf wynik = new FriendlyByteBuf(Unpooled.buffer(tresc.length));
        wynik.writeBytes(tresc);
        return wynik;
    }

    /** Stan pojedynczej próby logowania przez poczekalnię. */
    private static final class Wejscie {

        private final Minecraft mc;
        private final ClientHandshakePacketListenerImpl logowanie;
        private final Connection polaczenie;
        private final SzyfrPolaczenia szyfr;
        private final LaczePoczekalni lacze;
        /**
         * Stays null until the first decodable message arrives.
         */
        private GatewaySession sesja;

        private Wejscie(Minecraft mc, ClientHandshakePacketListenerImpl logowanie) {
            this.mc = mc;
            this.logowanie = logowanie;
            this.polaczenie = ((LogowanieKlientaAccessor) logowanie).talrivo$polaczenie();
            // The cipher is bound to this server address, the player name, the POCZEKALNIA channel
            // and the built-in key.
            this.szyfr = new SzyfrPolaczenia(ConnectionTarget.address(), mc.getUser().getName(),
                    Uzgodnienie.Kanal.POCZEKALNIA, KluczWbudowany.klucz());
            // The link can end the attempt through rozlacz and encrypts through the cipher's
            // szyfrowanie.
            this.lacze = new LaczePoczekalni(this::rozlacz, szyfr::szyfrowanie);
        }

        /** Zrywa połączenie, gdy nie udało się go zabezpieczyć. */
        private void zerwij() {
            polaczenie.disconnect(Component.literal("Nie udało się zabezpieczyć połączenia. Połącz się ponownie."));
        }

        /** Zrywa połączenie, jeśli gra nie weszła jeszcze do świata, i kończy bieżące wejście. */
        private void rozlacz() {
            // A stale attempt must not drop or clear a newer one.
            if (biezace != this) {
                return;
            }
            // Disconnects only before entering the world. In either case the attempt is cleared.
            if (mc.getConnection() == null) {
                polaczenie.disconnect(Component.translatable("connect.aborted"));
            }
            biezace = null;
        }
    }
}
