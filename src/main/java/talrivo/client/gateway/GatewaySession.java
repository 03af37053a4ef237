/*
 * Keeps the one client-side session with the gateway service: it opens or adopts a link, turns
 * incoming JSON messages into session state (auth stage, queue position, admit token, errors) and
 * chat model updates, and sends outgoing requests. The static active field holds the current
 * session, and every start path stops the previous one and clears NickiGraczy first. Link
 * callbacks hop onto the Minecraft client thread through execute before they touch any field. Once
 * an open in-game chat channel is attached, send() routes through it and chat-type messages
 * arriving over the service link are dropped. Outgoing chat text is limited to one message per
 * second, with a single deferred slot that tickWiadomosci() drains.
 */
package talrivo.client.gateway;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvents;

import talrivo.client.chat.ChatMessage;
import talrivo.client.chat.ChatModel;
import talrivo.client.chat.Conversation;
import talrivo.client.chat.NickiGraczy;
import talrivo.client.oczka.OczkaRozmow;

public final class GatewaySession {
    /**
     * Written by start and nowaBezUslugi, cleared by stopActive, read through active();
     * wGrzeZKanalem reuses it when it can.
     */
    private static GatewaySession active;

    private final GatewayPayload payload;
    /**
     * Link to the service: a LaczeWebSocket opened in connect(), or the link handed over in
     * startPrzezPoczekalnie; it stays null for sessions made by startBezBramy.
     */
    private LaczeSesji lacze;
    /**
     * In-game packet chat channel; while it is open, send() uses it instead of lacze and
     * przyjmijZUslugi ignores chat-type messages.
     */
    private LaczeSesji laczeCzatu;

    private GatewayState state;
    private String status = "Łączenie z serwerem…";
    private String error;
    /**
     * Set only when an ERROR message arrives, not by the other places that assign error; it stays
     * 0 until then.
     */
    private volatile long errorAt;

    /**
     * Null when the last ERROR carried no proby_pozostalo; every STATE message resets it to null.
     */
    private Integer attemptsLeft;
    private int queuePosition;
    private int queueTotal;
    /**
     * Filled from QUEUE messages and only chooses between the two queue status texts.
     */
    private boolean serwerStoi;
    /**
     * Once true, a close from the service is recorded in zerwaniePoWejsciu instead of moving the
     * session to DISCONNECTED.
     */
    private boolean admitted;

    /**
     * Replaced as a whole on each CHAT_SUGGESTIONS, so readers always see one complete list.
     */
    private volatile List<String> suggestions = List.of();

    /** Kiedy dotarła dana wiadomość (id wiadomości -> czas w ms). */
    private final Map<Long, Long> arrivedAt = new ConcurrentHashMap<>();

    /** Czy połączenie zamknęliśmy sami — wtedy zamknięcie to nie zerwanie. */
    private boolean closedByUs;
    /** Powód zamknięcia połączenia przez usługę po wejściu do gry. */
    private volatile String zerwaniePoWejsciu;

    private String username;
    /** Flaga moderacji czatu przysłana przez usługę. */
    private volatile boolean chatModeration;

    /** Czy wiadomość dotarła w ciągu ostatnich 10 sekund. */
    public boolean freshForPreview(long messageId) {
        // Strict comparison: a message stamped 9 999 ms ago counts as fresh, one stamped 10 000 ms
        // ago does not; unknown ids are never fresh.
        Long at = arrivedAt.get(messageId);
        return at != null && System.currentTimeMillis() - at < 10_000;
    }

    /** Oznacza wiadomość jako świeżo przybyłą. */
    public void przyszlaTeraz(long messageId) {
        // Overwrites any earlier stamp, so a message can be made fresh again.
        arrivedAt.put(messageId, System.currentTimeMillis());
    }

    /** Ile ms minęło od przyjścia wiadomości (-1 gdy nieznana). */
    public long ageMillis(long messageId) {
        // The value keeps growing until the pruning in handle removes the entry, after which the
        // answer becomes -1.
        Long at = arrivedAt.get(messageId);
        return at == null ? -1 : System.currentTimeMillis() - at;
    }

    /** Ostatnia wiadomość ze wzmianką do podświetlenia — i jak dawno. */
    public long pulseMessageId() { return pulseMessageId; }

    /**
     * pulseAt starts at 0, so before any mention this returns the full epoch time in ms, while
     * pulseMessageId() is still -1.
     */
    public long pulseElapsed() { return System.currentTimeMillis() - pulseAt; }

    /** Dopisuje lokalny komunikat do konsoli. */
    public void pushLocalSystem(String text) {
        // Only the local console changes; nothing is sent to the service.
        talrivo.client.chat.ConsoleLines.add(text);
    }

    /** Czyści publiczny czat w modelu i w oknie czatu gry. */
    public void clearPublicChat() {
        chat.clearPublic();
        // Passing false clears the visible chat lines but keeps the player's sent-message history.
        net.minecraft.client.Minecraft.getInstance().gui.hud.getChat().clearMessages(false);
    }
    /**
     * -1 means no mention has been highlighted; it changes only when newestFrom finds a positive
     * id.
     */
    private volatile long pulseMessageId = -1;
    private volatile long pulseAt;

    /**
     * Each new session starts with its own empty model, so replacing the session discards all
     * conversations.
     */
    private final ChatModel chat = new ChatModel();

    /**
     * username stays null here, so username() falls back to the payload's nick until a STATE
     * message reports one.
     */
    GatewaySession(GatewayPayload payload) {
        this.payload = payload;
        this.state = payload.state();
    }

    /**
     * The old session is closed before the new one becomes active, which sets its closedByUs so
     * its late close callback is ignored; connect() runs after active is set.
     */
    public static GatewaySession start(GatewayPayload payload) {
        stopActive();
        NickiGraczy.wyczysc();
        GatewaySession session = new GatewaySession(payload);
        active = session;
        session.connect();
        return session;
    }

    /** Sesja bez własnego połączenia z usługą, korzystająca z łącza przekazanego z poczekalni. */
    static GatewaySession startPrzezPoczekalnie(String nick, LaczeSesji lacze) {
        // No connect() call: polaczona() and send() rely entirely on the waiting room's link.
        GatewaySession session = nowaBezUslugi(nick);
        session.lacze = lacze;
        return session;
    }

    /** Sesja z pominięciem poczekalni — od razu oznaczona jako wpuszczona. */
    private static GatewaySession startBezBramy(String nick) {
        // Marked admitted with no link at all, so sends fail with an error until podlaczCzatGry
        // attaches a channel.
        GatewaySession session = nowaBezUslugi(nick);
        session.admitted = true;
        return session;
    }

    /** Nowa aktywna sesja bez połączenia z usługą. */
    private static GatewaySession nowaBezUslugi(String nick) {
        // The payload from GatewayPayload.bezUslugi carries the nick, so username() returns it.
        stopActive();
        NickiGraczy.wyczysc();
        GatewaySession session = new GatewaySession(GatewayPayload.bezUslugi(nick));
        active = session;
        return session;
    }

    /**
     * Sesja do czatu w grze. Istniejące połączenie WebSocket zostaje tylko przy naszym adresie;
     * w razie potrzeby podpina kanał czatu gry.
     */
    public static GatewaySession wGrzeZKanalem(String nick) {
        // An existing session survives unless it runs over a WebSocket while
        // ConnectionTarget.adresNasz() is false; waiting-room and link-less sessions are always
        // kept.
        GatewaySession session = active;
        if (session != null && session.lacze instanceof LaczeWebSocket && !ConnectionTarget.adresNasz()) {
            stopActive();
            session = null;
        }
        if (session == null) {
            session = startBezBramy(nick);
        }
        // A new LaczeCzatu is attached only if no open channel exists, so a working channel is not
        // replaced.
        if (!session.czatWGrze()) {
            session.podlaczCzatGry(new LaczeCzatu());
        }
        return session;
    }

    /** Podpina kanał czatu gry; łącze z usługą zostaje bez zmian. */
    void podlaczCzatGry(LaczeSesji czat) {
        // Attaching a channel also marks the session admitted, which changes how handleClose
        // treats a later close.
        this.laczeCzatu = czat;
        this.admitted = true;
    }

    /**
     * Po wyjściu z gry odpina kanał czatu. Sesję bez połączenia WebSocket zamyka
     * i czyści konsolę.
     */
    public static void poRozlaczeniuZGra() {
        // A WebSocket session outlives the game and only loses its chat channel; any other session
        // is stopped and the console cleared.
        GatewaySession session = active;
        if (session == null) return;
        session.laczeCzatu = null;
        if (!(session.lacze instanceof LaczeWebSocket)) {
            stopActive();
            talrivo.client.chat.ConsoleLines.clear();
        }
    }

    /** Czy czat idzie kanałem pakietowym w grze. */
    public boolean czatWGrze() {
        // A channel that exists but is closed does not count, so send() falls back to lacze.
        return laczeCzatu != null && laczeCzatu.otwarte();
    }

    /** Czy gracz został wpuszczony. */
    public boolean isAdmitted() {
        return admitted;
    }

    public static Optional<GatewaySession> active() {
        return Optional.ofNullable(active);
    }

    public static void stopActive() {
        // close() runs before the field is cleared so the session marks closedByUs while it is
        // still the active one.
        if (active != null) {
            active.close();
            active = null;
        }
    }

    /** Zamyka wskazaną sesję tylko jeśli nadal jest aktywną — nie zdmuchuje obcej. */
    static void zatrzymaj(GatewaySession sesja) {
        // Identity comparison: if a newer session has become active meanwhile, the call does
        // nothing.
        if (sesja != null && active == sesja) {
            stopActive();
        }
    }

    /**
     * A RuntimeException while building or opening the socket is reported as a bad service address
     * with state DISCONNECTED; lacze may already hold the socket if otworz() threw.
     */
    private void connect() {
        try {
            LaczeWebSocket gniazdo = new LaczeWebSocket(this, payload);
            this.lacze = gniazdo;
            gniazdo.otworz();
        } catch (RuntimeException ex) {
            this.error = "Nieprawidłowy adres serwisu.";
            this.state = GatewayState.DISCONNECTED;
        }
    }

    /**
     * closedByUs is set first so any close callback that follows is ignored by handleClose and
     * zerwaniePoWejsciu() returns null; the chat channel is only dropped, not closed.
     */
    public void close() {
        closedByUs = true;
        laczeCzatu = null;
        if (lacze != null) lacze.zamknij();
    }

    // Zdarzenia z łącza przełączamy na wątek klienta, zanim dotkną stanu sesji.

    /** Połączenie z usługą nawiązane. */
    void polaczonoZUsluga() {
        onClientThread(() -> status = "Weryfikacja…");
    }

    void przyszloZUslugi(String json) {
        // Parsing happens on the link's own thread; only messages that parse are queued to the
        // client thread, the rest are dropped.
        GatewayProtocol.parse(json).ifPresent(parsed -> onClientThread(() -> przyjmijZUslugi(parsed)));
    }

    void zamknietoUsluge(String powod) {
        onClientThread(() -> handleClose(powod));
    }

    void bladUslugi(Exception ex) {
        onClientThread(() -> {
            this.error = "Błąd połączenia z serwerem.";
            // A link error only sets the text; state and status stay as they were.
            System.err.println("[TalriVo] Gateway: " + ex.getMessage());
        });
    }

    /** Wiadomość z usługi. Czatowe pomijamy, gdy czat idzie kanałem gry. */
    void przyjmijZUslugi(GatewayProtocol.ServerMessage message) {
        // Prevents the same chat event from being applied twice when it also arrives over the game
        // channel.
        if (czatWGrze() && czatowa(message.type())) {
            return;
        }
        handle(message);
    }

    /** Wiadomość z poczekalni — ADMIT jest pomijany. */
    void przyjmijZPoczekalni(GatewayProtocol.ServerMessage message) {
        // This path never sets admitted or pendingAdmitToken; wpuszczonyPrzezPoczekalnie sets
        // admitted instead.
        if (message.type() == GatewayProtocol.Incoming.ADMIT) {
            return;
        }
        handle(message);
    }

    /** Oznacza sesję jako wpuszczoną przez poczekalnię. */
    void wpuszczonyPrzezPoczekalnie() {
        // No admit token is stored here, so pendingAdmit() stays as it was.
        this.admitted = true;
        this.error = null;
        this.status = "Twoja kolej — łączenie…";
    }

    /** Ramka czatu z kanału gry, dekodowana przed przetworzeniem. */
    public void przyjmijZGry(byte[] dane) {
        przyjmijCzat(SzyfrCzatu.odkoduj(dane));
    }

    void przyjmijCzat(String json) {
        // A null from decoding ends here without any effect.
        if (json == null) return;
        GatewayProtocol.parse(json)
                .filter(wiadomosc -> dozwoloneZGry(wiadomosc.type()))
                .ifPresent(this::handle);
    }

    /** Z kanału gry przyjmujemy tylko wiadomości czatu, ERROR i PONG. */
    static boolean dozwoloneZGry(GatewayProtocol.Incoming typ) {
        // STATE, QUEUE, DEVICE, ADMIT and AUTH_FAILED from the game channel are discarded, so that
        // channel cannot change admission or authentication state.
        return czatowa(typ) || typ == GatewayProtocol.Incoming.ERROR || typ == GatewayProtocol.Incoming.PONG;
    }

    private static boolean czatowa(GatewayProtocol.Incoming typ) {
        // The eight types listed here are the ones treated as chat for both filters.
        return switch (typ) {
            case CHAT_MESSAGE, CHAT_HISTORY, CHAT_REACTIONS, CHAT_CONVERSATIONS,
                 CHAT_MENTION, CHAT_SUGGESTIONS, CHAT_DELETED, GROUP_TAGS -> true;
            default -> false;
        };
    }

    void handle(GatewayProtocol.ServerMessage message) {
        switch (message.type()) {
            case CHAT_MESSAGE -> {
                // Messages without a conversation id are ignored; the model is updated before
                // OczkaRozmow reads the conversation, then the arrival time is stamped.
                Long rozmowa = message.id("rozmowa");
                if (rozmowa != null) {
                    ChatMessage wiadomosc = readMessage(message.body());
                    chat.onMessage(rozmowa, wiadomosc);
                    OczkaRozmow.wiadomosc(this, chat.get(rozmowa), wiadomosc);
                    arrivedAt.put(wiadomosc.id(), System.currentTimeMillis());
                    // Przy większej liczbie wpisów usuwamy te starsze niż minuta.
                    if (arrivedAt.size() > 128) {
                        long cutoff = System.currentTimeMillis() - 60_000;
                        arrivedAt.values().removeIf(at -> at < cutoff);
                    }
                }
            }
            case CHAT_HISTORY -> {
                Long rozmowa = message.id("rozmowa");
                if (rozmowa != null) {
                    List<ChatMessage> wiadomosci = new ArrayList<>();
                    // Non-object array elements are skipped rather than failing the whole history.
                    for (JsonElement element : message.array("wiadomosci")) {
                        if (element.isJsonObject()) wiadomosci.add(readMessage(element.getAsJsonObject()));
                    }
                    chat.onHistory(rozmowa, wiadomosci);
                    OczkaRozmow.historia(this, chat.get(rozmowa));
                }
            }
            case CHAT_REACTIONS -> {
                Long wiadomosc = message.id("wiadomosc");
                if (wiadomosc != null) {
                    Map<String, Integer> reakcje = new HashMap<>();
                    // Each value is read with getAsInt, so a non-numeric count throws and the
                    // update is not applied.
                    for (Map.Entry<String, JsonElement> entry : message.object("reakcje").entrySet()) {
                        reakcje.put(entry.getKey(), entry.getValue().getAsInt());
                    }
                    chat.onReactions(wiadomosc, reakcje);
                }
            }
            case CHAT_CONVERSATIONS -> {
                // The moderation flag changes only when the message carries it; otherwise the
                // previous value is kept.
                if (message.body().has("moderacja")) chatModeration = message.body().get("moderacja").getAsBoolean();
                List<Conversation> rozmowy = new ArrayList<>();
                Map<Long, Integer> nieprzeczytane = new HashMap<>();
                for (JsonElement element : message.array("rozmowy")) {
                    if (!element.isJsonObject()) continue;
                    JsonObject entry = element.getAsJsonObject();
                    List<String> uczestnicy = new ArrayList<>();
                    if (entry.has("uczestnicy") && entry.get("uczestnicy").isJsonArray()) {
                        for (JsonElement nick : entry.getAsJsonArray("uczestnicy")) {
                            uczestnicy.add(nick.getAsString());
                        }
                    }
                    Conversation rozmowa = new Conversation(
                            entry.get("id").getAsLong(),
                            readString(entry, "typ"),
                            readString(entry, "nazwa"),
                            uczestnicy,
                            entry.has("ostatnia") ? entry.get("ostatnia").getAsLong() : 0
                    );
                    rozmowa.setCreator(readString(entry, "zalozyciel"));
                    String tag = readString(entry, "tag");
                    // A missing tag becomes an empty string, so the model never holds a null tag.
                    rozmowa.setTag(tag == null ? "" : tag);
                    rozmowy.add(rozmowa);
                    // Only entries with a primitive nieprzeczytane appear in the unread map; the
                    // others are simply absent.
                    if (entry.has("nieprzeczytane") && entry.get("nieprzeczytane").isJsonPrimitive()) {
                        nieprzeczytane.put(rozmowa.id(), entry.get("nieprzeczytane").getAsInt());
                    }
                }
                chat.applyConversationList(rozmowy);
                OczkaRozmow.rozmowy(this, nieprzeczytane);
            }
            case CHAT_MENTION -> {
                // Podświetla najnowszą wiadomość autora, pokazuje ją w Kropelce i gra dźwięk.
                if (message.body().has("od")) {
                    String od = message.body().get("od").getAsString();
                    // Only a positive id from newestFrom starts the highlight pulse and the
                    // Kropelka preview; the sound below plays for every CHAT_MENTION, even one
                    // without od.
                    long id = chat.newestFrom(od);
                    if (id > 0) {
                        pulseMessageId = id;
                        pulseAt = System.currentTimeMillis();
                    }
                    ChatMessage wzmianka = id > 0 ? chat.messageById(id) : null;
                    if (wzmianka != null && wzmianka.text() != null) {
                        // The author's nick and the text after it get two different colours in the
                        // preview.
                        net.minecraft.network.chat.Component tresc =
                                net.minecraft.network.chat.Component.literal(od).withColor(0xF0B232)
                                        .append(net.minecraft.network.chat.Component.literal(": " + wzmianka.text())
                                                .withColor(0xF0E8DC));
                        // The HUD update is queued on the client thread through execute.
                        net.minecraft.client.Minecraft.getInstance().execute(
                                () -> talrivo.client.kropelka.KropelkaHud.przyjmij(
                                        new talrivo.common.network.kropelka.KropelkaPayload("wzmianka", tresc)));
                    }
                }
                Minecraft client = Minecraft.getInstance();
                // forUI plays the note block sound at pitch 1.5 and volume 1.0.
                client.execute(
                        () -> client.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_PLING.value(), 1.5f, 1.0f)));
            }
            case CHAT_SUGGESTIONS -> {
                List<String> nicki = new ArrayList<>();
                for (JsonElement element : message.array("nicki")) nicki.add(element.getAsString());
                // The limit flag is true only when the text is exactly "true"; anything else,
                // including a missing field, gives false.
                suggestions = nicki;
                NickiGraczy.odpowiedz(message.text("prefiks"), nicki,
                        "true".equals(message.text("limit")));
            }
            case CHAT_DELETED -> {
                Long rozmowa = message.id("rozmowa");
                Long wiadomosc = message.id("id");
                // A deletion needs both ids; otherwise nothing changes.
                if (rozmowa != null && wiadomosc != null) chat.onDeleted(rozmowa, wiadomosc);
            }
            case GROUP_TAGS -> {
                java.util.Map<String, String> tagi = new java.util.HashMap<>();
                com.google.gson.JsonObject obiekt = message.object("tagi");
                // A missing tagi object still calls TagiGrup.ustaw, with an empty map;
                // non-primitive values are skipped.
                if (obiekt != null) {
                    for (java.util.Map.Entry<String, JsonElement> wpis : obiekt.entrySet()) {
                        if (wpis.getValue().isJsonPrimitive()) {
                            tagi.put(wpis.getKey(), wpis.getValue().getAsString());
                        }
                    }
                }
                talrivo.client.chat.TagiGrup.ustaw(tagi);
            }
            case STATE -> {
                // The previous state is kept to recognise a repeated NICK_CHANGED.
                GatewayState poprzedni = this.state;
                this.state = GatewayState.parse(message.text("stan"));
                String reported = message.text("user");
                // Powtórzony NICK_CHANGED nie zmienia już nicku.
                boolean nickUstalony = this.state == GatewayState.NICK_CHANGED
                        && poprzedni == GatewayState.NICK_CHANGED;
                if (reported != null && !reported.isBlank() && !nickUstalony) {
                    // Przy zmianie nicku token urządzenia przenosimy na nowy nick.
                    if (this.state == GatewayState.NICK_CHANGED && !reported.equalsIgnoreCase(this.username())) {
                        DeviceTokenStore.przenies(payload.webSocketUrl(), this.username(), reported);
                    }
                    this.username = reported;
                }
                // Every STATE clears the error and attempts and rebuilds the status text from the
                // new state.
                this.error = null;
                this.attemptsLeft = null;
                this.status = statusFor(this.state);

                // Runs after the username update, so the stored token is looked up under the
                // reported nick.
                if (this.state == GatewayState.DEVICE_CHECK) {
                    sendDeviceToken();
                }
            }
            case QUEUE -> {
                // Missing fields default to 0.
                this.queuePosition = message.number("pozycja", 0);
                this.queueTotal = message.number("lacznie", 0);
                JsonObject cialo = message.body();
                // False unless serwer_stoi is present as a primitive true.
                this.serwerStoi = cialo.has("serwer_stoi") && cialo.get("serwer_stoi").isJsonPrimitive()
                        && cialo.get("serwer_stoi").getAsBoolean();
                this.status = serwerStoi ? "Serwer gry się uruchamia — czekasz w kolejce" : "Oczekiwanie w kolejce";
            }
            case DEVICE -> {
                String token = message.text("token");
                if (token != null) {
                    // Stored under the service URL and the current nick; sendDeviceToken reads it
                    // back under the same pair.
                    DeviceTokenStore.write(payload.webSocketUrl(), username(), token);
                }
            }
            case ADMIT -> {
                // Token wejścia czeka na odebranie przez pendingAdmit().
                String token = message.text("token");
                // A missing or blank token leaves admitted unchanged and only sets the error text.
                if (token != null && !token.isBlank()) {
                    this.admitted = true;
                    this.status = "Twoja kolej — łączenie…";
                    this.pendingAdmitToken = token;
                } else {
                    this.error = "Serwer nie przekazał tokenu wejścia.";
                }
            }
            case ERROR -> {
                // error can become null if powod is absent, but errorAt is stamped anyway.
                this.error = message.text("powod");
                this.errorAt = System.currentTimeMillis();
                JsonObject body = message.body();
                this.attemptsLeft = body.has("proby_pozostalo") ? body.get("proby_pozostalo").getAsInt() : null;
                // Powód pokazujemy w Kropelce, gdy gracz jest w świecie.
                String powod = this.error;
                net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
                // The Kropelka notice appears only while a world is loaded (mc.level is not null).
                if (powod != null && !powod.isBlank() && mc.level != null) {
                    mc.execute(() -> talrivo.client.kropelka.KropelkaHud
                            .lokalnie("czat", java.util.List.of(powod)));
                }
            }
            case AUTH_FAILED -> {
                // The session is marked DISCONNECTED here but the link itself is not closed.
                this.error = message.text("powod");
                this.state = GatewayState.DISCONNECTED;
                this.status = "Sesja wygasła";
            }
            default -> {
            }
        }
    }

    public ChatModel chat() {
        return chat;
    }

    public void sendChat(Long conversationId, String text, Long replyTo) {
        // The text goes through PozycjaNaCzacie.przygotuj and then through the one-per-second
        // limiter.
        wyslijWiadomosc(GatewayProtocol.chatSend(conversationId, talrivo.client.chat.PozycjaNaCzacie.przygotuj(text), replyTo));
    }

    /** Wysyła wiadomość do czatu publicznego. */
    public void sendToPublic(String text) {
        // A null conversation id addresses the public chat.
        wyslijWiadomosc(GatewayProtocol.chatSend(null, talrivo.client.chat.PozycjaNaCzacie.przygotuj(text), null));
    }

    public void react(long messageId, String emoji) {
        // Reactions and the other requests below use send() directly and bypass the chat rate
        // limit.
        send(GatewayProtocol.chatReact(messageId, emoji));
    }

    public void requestHistory() {
        Conversation active = chat.active();
        if (active == null) return;
        // The public conversation is addressed with a null id; the conversation's oldestId is
        // passed along.
        send(GatewayProtocol.chatHistory(active.isPublic() ? null : active.id(), active.oldestId()));
    }

    public void requestHistory(Conversation rozmowa) {
        send(GatewayProtocol.chatHistory(rozmowa.isPublic() ? null : rozmowa.id(), rozmowa.oldestId()));
    }

    /** Najwyższe id wiadomości już zgłoszone usłudze jako przeczytane, per rozmowa. */
    private final Map<Long, Long> zgloszonePrzeczytane = new ConcurrentHashMap<>();

    /**
     * Zgłasza przeczytanie rozmowy do jej ostatniej wiadomości. Tego samego (lub starszego)
     * id nie wysyła ponownie.
     */
    public void markRead(Conversation rozmowa) {
        if (rozmowa == null || rozmowa.isEmpty()) return;
        List<ChatMessage> messages = rozmowa.messages();
        // Example: 50 already reported and newest still 50 sends nothing; once the newest is 53,
        // 53 is recorded and sent.
        long ostatnia = messages.get(messages.size() - 1).id();
        Long bylo = zgloszonePrzeczytane.get(rozmowa.id());
        if (bylo != null && bylo >= ostatnia) return; // już zgłoszone — bez nowej wiadomości nie ruszamy
        zgloszonePrzeczytane.put(rozmowa.id(), ostatnia);
        send(GatewayProtocol.chatMarkRead(rozmowa.id(), ostatnia));
    }

    public void openPrivate(String nick) {
        send(GatewayProtocol.chatOpenPrivate(nick));
    }

    public void sendPrivate(String nick, String text) {
        // Private messages share the same limiter as other chat sends.
        wyslijWiadomosc(GatewayProtocol.chatSendTo(nick, text));
    }

    /** Minimalny odstęp między wysyłanymi wiadomościami czatu. */
    static final long ODSTEP_WIADOMOSCI_MS = 1000;
    /**
     * Starts at 0, so the first chat message is always sent at once.
     */
    private long ostatniaWiadomoscMs;
    /**
     * At most one deferred message; while it is set, every new chat send is rejected.
     */
    private String czekajaca;

    /**
     * Example: sent at t=1000; another at 1400 is parked; a third at 1600 is rejected with a
     * warning; a tick at 2000 sends the parked one and sets the time to 2000.
     */
    private void wyslijWiadomosc(String wiadomosc) {
        long teraz = System.currentTimeMillis();
        // Requiring an empty slot keeps a new message from overtaking the parked one.
        if (czekajaca == null && teraz - ostatniaWiadomoscMs >= ODSTEP_WIADOMOSCI_MS) {
            ostatniaWiadomoscMs = teraz;
            send(wiadomosc);
            return;
        }
        // Jedna wiadomość już czeka — kolejną odrzucamy i ostrzegamy gracza.
        if (czekajaca != null) {
            net.minecraft.client.Minecraft klient = net.minecraft.client.Minecraft.getInstance();
            // Without a player the warning is skipped, but the message is still dropped.
            if (klient.player != null) {
                klient.player.sendOverlayMessage(
                        net.minecraft.network.chat.Component.literal("Zwolnij — jedna wiadomość na sekundę.")
                                .withStyle(net.minecraft.ChatFormatting.RED));
            }
            return;
        }
        // Wiadomość czeka, aż wyśle ją tickWiadomosci().
        czekajaca = wiadomosc;
    }

    /** Wysyła odroczoną wiadomość, gdy minie odstęp. */
    public void tickWiadomosci() {
        // Must be called regularly; otherwise the parked message never leaves and all later chat
        // sends are rejected.
        String wiadomosc = czekajaca;
        if (wiadomosc == null) return;
        long teraz = System.currentTimeMillis();
        // The slot is cleared and the time stamped before send(), so a failed send still counts
        // toward the interval.
        if (teraz - ostatniaWiadomoscMs >= ODSTEP_WIADOMOSCI_MS) {
            czekajaca = null;
            ostatniaWiadomoscMs = teraz;
            send(wiadomosc);
        }
    }

    public void createGroup(java.util.List<String> nicks) {
        send(GatewayProtocol.chatCreateGroup(nicks));
    }

    public void kick(long conversationId, String nick) {
        send(GatewayProtocol.chatKick(conversationId, nick));
    }

    public void setGroupTag(long conversationId, String tag) {
        send(GatewayProtocol.chatGroupTag(conversationId, tag));
    }

    public void renameGroup(long conversationId, String name) {
        send(GatewayProtocol.chatRename(conversationId, name));
    }

    public void hideConversation(long conversationId) {
        send(GatewayProtocol.chatHide(conversationId));
    }

    public void ignore(String nick) {
        send(GatewayProtocol.chatIgnore(nick));
    }

    public void unignore(String nick) {
        send(GatewayProtocol.chatUnignore(nick));
    }

    public void requestSuggestions(String prefix) {
        send(GatewayProtocol.chatSuggest(prefix));
    }

    public List<String> suggestions() {
        return suggestions;
    }

    public void invite(long conversationId, String nick) {
        send(GatewayProtocol.chatInvite(conversationId, nick));
    }

    public void leaveConversation(long conversationId) {
        send(GatewayProtocol.chatLeave(conversationId));
    }

    public void deleteMessage(long messageId) {
        send(GatewayProtocol.chatDelete(messageId));
    }

    public void markRead() {
        Conversation active = chat.active();
        if (active == null || active.isEmpty()) return;
        List<ChatMessage> messages = active.messages();
        // Sends the newest id on every call, with no duplicate check.
        send(GatewayProtocol.chatMarkRead(active.id(), messages.get(messages.size() - 1).id()));
    }

    private static ChatMessage readMessage(JsonObject body) {
        // Missing fields give id 0, null strings and a null reply target; a non-numeric reaction
        // count throws.
        Map<String, Integer> reactions = new HashMap<>();
        if (body.has("reakcje") && body.get("reakcje").isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject("reakcje").entrySet()) {
                reactions.put(entry.getKey(), entry.getValue().getAsInt());
            }
        }
        return new ChatMessage(
                body.has("id") ? body.get("id").getAsLong() : 0,
                readString(body, "autor"),
                readString(body, "ranga"),
                readString(body, "tresc"),
                readString(body, "czas"),
                body.has("odpowiedz_na") && body.get("odpowiedz_na").isJsonPrimitive()
                        ? body.get("odpowiedz_na").getAsLong() : null,
                reactions
        );
    }

    private static String readString(JsonObject body, String key) {
        // A missing key, an object, an array or a JSON null all give null.
        return body.has(key) && body.get(key).isJsonPrimitive() ? body.get(key).getAsString() : null;
    }

    /**
     * Usługa zamknęła połączenie. Zamknięcie z naszej inicjatywy jest pomijane. Po wejściu
     * do gry zapamiętujemy tylko powód; wcześniej sesja przechodzi w stan rozłączenia.
     */
    void handleClose(String reason) {
        // Closes we started are ignored entirely, including the state change below.
        if (closedByUs) return;
        if (admitted) {
            // A null reason is stored as an empty string, so zerwaniePoWejsciu() still reports
            // that the connection dropped.
            zerwaniePoWejsciu = reason != null ? reason : "";
            System.out.println("[TalriVo] Gateway: usługa zamknęła połączenie w trakcie gry"
                    + ((reason != null && !reason.isBlank()) ? " (" + reason + ")" : "") + ".");
            return;
        }
        this.state = GatewayState.DISCONNECTED;
        this.status = "Utracono połączenie";
        // An earlier error, such as one from an ERROR message, is kept instead of being
        // overwritten.
        if (this.error == null) {
            this.error = (reason != null && !reason.isBlank()) ? reason : "Połącz się z serwerem ponownie.";
        }
    }

    public String zerwaniePoWejsciu() {
        // Returns null once we closed the session ourselves.
        return closedByUs ? null : zerwaniePoWejsciu;
    }

    /** Token wejścia z ADMIT, czekający na odebranie. */
    private volatile String pendingAdmitToken;

    public String pendingAdmit() {
        // Reading does not consume the token; clearPendingAdmit() must be called afterwards.
        return pendingAdmitToken;
    }

    public void clearPendingAdmit() {
        pendingAdmitToken = null;
    }

    /** True, gdy łącze jest otwarte, a sesja nie jest rozłączona. */
    public boolean polaczona() {
        // Needs a main link; a session running only on the game chat channel reports false.
        return lacze != null && lacze.otwarte() && state != GatewayState.DISCONNECTED;
    }

    /** Cofa wpuszczenie — gracz znów czeka, status pokazuje podany komunikat. */
    public void czekajNaWpuszczenie(String komunikat) {
        // admitted returns to false, so a later close from the service again leads to
        // DISCONNECTED.
        this.pendingAdmitToken = null;
        this.admitted = false;
        this.error = null;
        this.status = komunikat;
    }

    /** Wejście się nie powiodło — token przepada, sesja wraca do kolejki z błędem. */
    public void failAdmit(String reason) {
        // admitted is left unchanged here, unlike czekajNaWpuszczenie.
        this.pendingAdmitToken = null;
        this.error = reason;
        this.status = "W kolejce";
    }

    /** Ustawia status wyświetlany w trakcie wchodzenia. */
    public void admitHint(String text) {
        this.status = text;
    }

    public void submitCode(String code) {
        this.error = null;
        this.status = "Sprawdzanie kodu…";
        send(GatewayProtocol.code(code));
    }

    public void submitNick(String nick) {
        this.error = null;
        this.status = "Zmiana nicku…";
        send(GatewayProtocol.changeNick(nick));
    }

    public void leaveQueue() {
        // closedByUs is set before the leave request, so a close the service answers with is
        // ignored; close() then shuts the link.
        closedByUs = true;
        send(GatewayProtocol.leaveQueue());
        close();
    }

    private void sendDeviceToken() {
        this.status = "Sprawdzanie urządzenia…";
        // With no stored token, null is sent.
        send(GatewayProtocol.deviceToken(DeviceTokenStore.read(payload.webSocketUrl(), username()).orElse(null)));
    }

    private void send(String message) {
        // A message that cannot go out is not queued; it is lost and only the error text records
        // it.
        LaczeSesji droga = czatWGrze() ? laczeCzatu : lacze;
        if (droga == null || !droga.otwarte()) {
            this.error = "Brak połączenia z serwerem.";
            return;
        }
        try {
            droga.wyslij(message);
        } catch (RuntimeException ex) {
            this.error = "Nie udało się wysłać danych.";
        }
    }

    private static String statusFor(GatewayState state) {
        // Gives the status text shown after each STATE message.
        return switch (state) {
            case LINK_REQUIRED -> "Połącz konto z Discordem";
            case DEVICE_CHECK -> "Sprawdzanie urządzenia…";
            case CONFIRM_REQUIRED -> "Potwierdź logowanie na Discordzie";
            case NICK_CHANGE_REQUIRED -> "Twój nick wymaga zmiany";
            case NICK_CHANGED -> "Nick zmieniony na:";
            case QUEUE -> "Oczekiwanie w kolejce";
            case DISCONNECTED -> "Rozłączono";
        };
    }

    private static void onClientThread(Runnable action) {
        // All link callbacks pass through here, so session fields are written on the client
        // thread.
        Minecraft.getInstance().execute(action);
    }

    // -- odczyt stanu --

    public GatewayState state() { return state; }
    public boolean chatModeration() { return chatModeration; }
    /**
     * The nick reported by STATE takes priority over the one from the payload.
     */
    public String username() { return username != null ? username : payload.username(); }
    public String status() { return status; }
    public String error() { return error; }
    /**
     * 0 until the first ERROR message arrives.
     */
    public long errorAt() { return errorAt; }
    public Integer attemptsLeft() { return attemptsLeft; }
    public int queuePosition() { return queuePosition; }
    public int queueTotal() { return queueTotal; }
}
