// The host's start: a plain stand-in for what the game and its mod loader do when they launch a mod.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads fabric.mod.json from the classpath, creates and calls the {@code main} entrypoints, then
 * the {@code client} ones, and runs the console on standard input until {@code quit} or the end
 * of input. An entrypoint class that is not on the classpath is reported and skipped.
 */
public final class Start {

    private final PrintStream out;
    private JsonObject modJson;

    public Start(PrintStream out) {
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        // As the loader does: the game and the mod run inside the class loader that applies the mixins.
        if (!host.mixin.Ladowarka.wNiej(Start.class)) {
            host.mixin.Ladowarka.nowa(System.out).uruchom(Start.class.getName(), "main", (Object) args);
            return;
        }
        Start start = new Start(System.out);
        start.boot();
        start.console(System.in);
    }

    /** Reads the mod's metadata and runs its entrypoints, as the loader does. */
    public void boot() throws Exception {
        try (InputStream in = loader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("fabric.mod.json is not on the classpath");
            modJson = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        out.println("[start] mod " + modJson.get("id").getAsString());
        out.println("[start] mods loaded " + net.fabricmc.loader.api.FabricLoader.getInstance().zaladowaneMody());
        runEntrypoints("main", "onInitialize");
        runEntrypoints("client", "onInitializeClient");
        net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.getInstance();
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);
        client.gui.setScreen(new net.minecraft.client.gui.screens.TitleScreen());
        out.println("[start] client started; title screen open");
    }

    /** Creates each class named under the entrypoint key and calls its init method. */
    public List<Object> runEntrypoints(String key, String method) throws Exception {
        List<Object> made = new ArrayList<>();
        JsonObject entrypoints = modJson.getAsJsonObject("entrypoints");
        JsonArray names = entrypoints == null ? null : entrypoints.getAsJsonArray(key);
        if (names == null) return made;
        for (JsonElement e : names) {
            String name = e.getAsString();
            Class<?> type;
            try {
                type = Class.forName(name, true, loader());
            } catch (ClassNotFoundException | NoClassDefFoundError missing) {
                out.println("[start] entrypoint " + key + " " + name + ": skipped (not on the classpath)");
                continue;
            }
            Object instance = type.getDeclaredConstructor().newInstance();
            Method init = type.getMethod(method);
            init.invoke(instance);
            made.add(instance);
            out.println("[start] entrypoint " + key + " " + name + ": called " + method);
        }
        return made;
    }

    /** Reads console lines until {@code quit} or the end of input. */
    public void console(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        Console console = new Console(out);
        String line;
        while ((line = reader.readLine()) != null) {
            if (!console.run(line)) break;
        }
        out.println("[start] bye");
    }

    private static ClassLoader loader() {
        return Thread.currentThread().getContextClassLoader();
    }
}
