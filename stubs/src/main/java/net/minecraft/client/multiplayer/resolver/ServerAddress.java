// Plain stand-in for the game's (or its loader's) net.minecraft.client.multiplayer.resolver.ServerAddress: only what TalriVo calls.
package net.minecraft.client.multiplayer.resolver;

public class ServerAddress {
    private static final int DEFAULT_PORT = 25565;

    private final String host;
    private final int port;

    public ServerAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** "host" or "host:port"; a missing or unreadable port is the default one. */
    public static ServerAddress parseString(String text) {
        String trimmed = text.trim();
        int colon = trimmed.lastIndexOf(':');
        // A text with several colons, such as a bracketed IPv6 address, is kept whole as the host;
        // the game parses the brackets.
        if (colon > 0 && trimmed.indexOf(':') == colon) {
            try {
                return new ServerAddress(trimmed.substring(0, colon), Integer.parseInt(trimmed.substring(colon + 1)));
            } catch (NumberFormatException notANumber) {
                return new ServerAddress(trimmed.substring(0, colon), DEFAULT_PORT);
            }
        }
        return new ServerAddress(trimmed, DEFAULT_PORT);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return port == DEFAULT_PORT ? host : host + ":" + port;
    }
}
