/*
 * Carries session messages over a WebSocket to the URL in the payload and passes each socket event
 * to the GatewaySession. The constructor only configures the socket; otworz starts the connection.
 */
package talrivo.client.gateway;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

final class LaczeWebSocket implements LaczeSesji {
    private final WebSocketClient gniazdo;

    LaczeWebSocket(GatewaySession sesja, GatewayPayload payload) {
        gniazdo = new WebSocketClient(URI.create(payload.webSocketUrl())) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                // Auth is sent before the session is told the link is up, so anything the session
                // sends in response comes after it.
                send(GatewayProtocol.auth(payload.sessionToken()));
                sesja.polaczonoZUsluga();
            }

            @Override
            public void onMessage(String message) {
                sesja.przyszloZUslugi(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                sesja.zamknietoUsluge(reason);
            }

            @Override
            public void onError(Exception exception) {
                sesja.bladUslugi(exception);
            }
        };
        // Lost connections are detected after 30 seconds. The daemon thread does not keep the JVM
        // alive.
        gniazdo.setConnectionLostTimeout(30);
        gniazdo.setDaemon(true);
    }

    void otworz() {
        gniazdo.connect();
    }

    @Override
    public boolean otwarte() {
        return gniazdo.isOpen();
    }

    @Override
    public void wyslij(String json) {
        gniazdo.send(json);
    }

    @Override
    public void zamknij() {
        // Closing only when not already closed makes repeated zamknij calls harmless.
        if (!gniazdo.isClosed()) {
            gniazdo.close();
        }
    }
}
