// The game server stand-in's half of the in-game chat channel (talrivo:czat_klucz, talrivo:czat):
// the key handshake through the project's own server half (common/szyfr), then the chat service's
// logic over the encrypted channel. The project's classes are reached by name: this module is
// built before the mod.
package host;

import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

public final class CzatSerwera {
    private static final String KLUCZ = "talrivo:czat_klucz";
    private static final String CZAT = "talrivo:czat";

    private final GameServer server;
    private final ChatService chat;
    private final Object kluczSerwera;
    private Object uzgodnienie;
    private ChatService.Peer peer;
    private String nick;
    private String zewnetrzny;
    private org.java_websocket.client.WebSocketClient przekaz;

    /** Relays the channel to another start's chat service at this ws URL (null: this JVM's service). */
    public void zewnetrzny(String url) {
        zewnetrzny = url;
    }

    /** The server's X25519 key pair (the service's, shared by the network's servers); its public half goes to the client by the development override. */
    public CzatSerwera(GameServer server, ChatService chat) throws ReflectiveOperationException {
        this.server = server;
        this.chat = chat;
        byte[] prywatny = chat.serverKey();
        this.kluczSerwera = klasa("talrivo.common.szyfr.KluczSerwera").getMethod("zBajtow", byte[].class).invoke(null, prywatny);
        byte[] publiczny = (byte[]) kluczSerwera.getClass().getMethod("publiczny").invoke(kluczSerwera);
        System.setProperty("talrivo.klucz.publiczny", HexFormat.of().formatHex(publiczny));
    }

    /** On join: the server opens the handshake (step 1) for this player. */
    public void polaczono(String nick) throws Exception {
        Class<?> kanal = klasa("talrivo.common.szyfr.Uzgodnienie$Kanal");
        Object czat = kanal.getMethod("valueOf", String.class).invoke(null, "CZAT");
        uzgodnienie = klasa("talrivo.common.szyfr.Uzgodnienie$Serwer")
                .getConstructor(kluczSerwera.getClass(), String.class, kanal).newInstance(kluczSerwera, nick, czat);
        if (peer != null) chat.disconnected(peer);
        Object tego = uzgodnienie;
        // Numbered and delivered in one go on the client thread, so frames reach the client in their order.
        peer = json -> net.minecraft.client.Minecraft.getInstance().execute(() -> {
            if (uzgodnienie != tego) return; // a frame of an earlier connection
            try {
                Object szyfr = uzgodnienie.getClass().getMethod("szyfrowanie").invoke(uzgodnienie);
                byte[] dane = (byte[]) metoda(szyfr, "szyfruj").invoke(szyfr, (Object) json.getBytes(StandardCharsets.UTF_8));
                wyslij(CZAT, dane);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        this.nick = nick;
        wyslij(KLUCZ, (byte[]) uzgodnienie.getClass().getMethod("krok1").invoke(uzgodnienie));
    }

    public void rozlaczono() {
        if (przekaz != null) przekaz.close();
        przekaz = null;
        if (peer != null) chat.disconnected(peer);
        peer = null;
        uzgodnienie = null;
    }

    /** A serverbound payload of the channel; false if it is not one of ours. */
    public boolean odebrano(String id, Object payload) throws Exception {
        if (!id.equals(KLUCZ) && !id.equals(CZAT)) return false;
        byte[] dane = (byte[]) payload.getClass().getMethod("dane").invoke(payload);
        if (uzgodnienie == null) return true;
        if (id.equals(KLUCZ)) {
            byte[] krok3 = (byte[]) uzgodnienie.getClass().getMethod("odbierzKrok2", byte[].class).invoke(uzgodnienie, (Object) dane);
            wyslij(KLUCZ, krok3);
            if (zewnetrzny == null) {
                chat.join(peer, nick);
            } else {
                przekaz(ChatService.tokenFrom(zewnetrzny, nick));
            }
        } else {
            Object szyfr = uzgodnienie.getClass().getMethod("szyfrowanie").invoke(uzgodnienie);
            byte[] jawne = (byte[]) metoda(szyfr, "odszyfruj").invoke(szyfr, (Object) dane);
            String json = new String(jawne, StandardCharsets.UTF_8);
            if (przekaz != null) przekaz.send(json);
            else chat.handle(peer, json);
        }
        return true;
    }

    /** A WebSocket to the other service, signed in with the player's token; what it says goes to the client. */
    private void przekaz(String token) throws InterruptedException {
        ChatService.Peer doKlienta = peer;
        przekaz = new org.java_websocket.client.WebSocketClient(java.net.URI.create(zewnetrzny)) {
            @Override
            public void onOpen(org.java_websocket.handshake.ServerHandshake handshake) {
                JsonObject auth = new JsonObject();
                auth.addProperty("typ", "auth");
                auth.addProperty("token", token);
                send(auth.toString());
            }

            @Override
            public void onMessage(String json) {
                net.minecraft.client.Minecraft.getInstance().execute(() -> doKlienta.send(json));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception e) {
                System.err.println("[chat relay] " + e);
            }
        };
        przekaz.setDaemon(true);
        przekaz.connectBlocking(10, java.util.concurrent.TimeUnit.SECONDS);
    }

    private void wyslij(String id, byte[] dane) throws Exception {
        JsonObject json = new JsonObject();
        json.addProperty("dane", HexFormat.of().formatHex(dane));
        server.send(id, json);
    }

    private static Method metoda(Object cel, String nazwa) throws NoSuchMethodException {
        return klasa("talrivo.common.szyfr.Szyfrowanie").getMethod(nazwa, byte[].class);
    }

    private static Class<?> klasa(String nazwa) {
        try {
            return Class.forName(nazwa, true, CzatSerwera.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
