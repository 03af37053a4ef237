// Plain stand-in for the network's update server: HTTP on 127.0.0.1 serving wersja.json and a release jar.
package host;

import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * Serves {@code /mod/wersja.json} describing release {@code numer} and {@code /mod/talrivo-N.jar}.
 * The jar is built here and is not signed by the mod's pinned key, so a client that checks the
 * signature refuses it.
 */
public final class UpdateServer {
    private HttpServer server;
    private volatile byte[] descriptor = "{}".getBytes(StandardCharsets.UTF_8);
    private volatile String jarName = "";
    private volatile byte[] jar = new byte[0];

    /** Starts on 127.0.0.1 (port 0 picks a free one) and returns the base address, ending in "/mod/". */
    public synchronized String start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/mod/", exchange -> {
                String file = exchange.getRequestURI().getPath().substring("/mod/".length());
                byte[] body = file.equals("wersja.json") ? descriptor : file.equals(jarName) ? jar : null;
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            });
            server.start();
        }
        return base();
    }

    public synchronized String base() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort() + "/mod/";
    }

    /** Serves release {@code numer}: a freshly built, unsigned jar and its description. */
    public void serve(int numer) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
        try (JarOutputStream out = new JarOutputStream(bytes, manifest)) {
            out.putNextEntry(new JarEntry("fabric.mod.json"));
            out.write(("{\"id\":\"talrivo\",\"version\":\"" + numer + "\"}").getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        byte[] built = bytes.toByteArray();
        String name = "talrivo-" + numer + ".jar";
        JsonObject o = new JsonObject();
        o.addProperty("numer", numer);
        o.addProperty("plik", name);
        o.addProperty("sha256", sha256(built));
        o.addProperty("rozmiar", built.length);
        o.addProperty("minecraft", "");
        jar = built;
        jarName = name;
        descriptor = o.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String sha256(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
