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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
        // The game ends here, whatever server threads (the stand-ins' HTTP or WebSocket) still run.
        System.exit(0);
    }

    /** The data-driven registries the host loads: the game's enchantments (those named in Enchantments). */
    static net.minecraft.core.RegistryAccess rejestryDanych() throws IllegalAccessException {
        net.minecraft.core.RegistryAccess dane = new net.minecraft.core.RegistryAccess();
        var zaklecia = dane.registry(net.minecraft.core.registries.Registries.ENCHANTMENT);
        for (java.lang.reflect.Field f : net.minecraft.world.item.enchantment.Enchantments.class.getFields()) {
            @SuppressWarnings("unchecked")
            var klucz = (net.minecraft.resources.ResourceKey<net.minecraft.world.item.enchantment.Enchantment>) f.get(null);
            var id = klucz.identifier();
            net.minecraft.core.Registry.register(zaklecia, klucz, new net.minecraft.world.item.enchantment.Enchantment(
                    net.minecraft.network.chat.Component.translatable("enchantment." + id.getNamespace() + "." + id.getPath())));
        }
        return dane;
    }

    private static Start booted;
    private static java.io.ByteArrayOutputStream played;

    /**
     * Boots once (in the class loader this class was loaded by), then runs the console lines and
     * returns what they printed: tests play the game through this, as a piped script would.
     */
    public static String play(String script) throws Exception {
        if (booted == null) {
            played = new java.io.ByteArrayOutputStream();
            booted = new Start(new PrintStream(played, true, StandardCharsets.UTF_8));
            booted.boot();
            booted.console = new Console(booted.out);
        } else {
            played.reset();
        }
        for (String line : script.split("\n")) booted.console.run(line);
        return played.toString(StandardCharsets.UTF_8);
    }

    private Console console;

    /** Reads the mod's metadata and runs its entrypoints, as the loader does. */
    public void boot() throws Exception {
        try (InputStream in = loader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("fabric.mod.json is not on the classpath");
            modJson = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        out.println("[start] mod " + modJson.get("id").getAsString());
        // The host runs the mod as the loader's development environment does (fabric.development).
        if (System.getProperty("fabric.development") == null) System.setProperty("fabric.development", "true");
        out.println("[start] development environment " + net.fabricmc.loader.api.FabricLoader.getInstance().isDevelopmentEnvironment());
        out.println("[start] mods loaded " + net.fabricmc.loader.api.FabricLoader.getInstance().zaladowaneMody());
        net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.getInstance();
        // As the launcher's --username does: an offline user (access token "0") named by -Dhost.user.
        String nick = System.getProperty("host.user", "Player");
        java.lang.reflect.Field user = net.minecraft.client.Minecraft.class.getDeclaredField("user");
        user.setAccessible(true);
        user.set(client, new net.minecraft.client.User(nick,
                java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + nick).getBytes(StandardCharsets.UTF_8)),
                "0", java.util.Optional.empty(), java.util.Optional.empty()));
        net.minecraft.world.entity.EntityTypes.bootstrap();
        runEntrypoints("main", "onInitialize");
        // As the game does once the registries and data are loaded: items get their default components changed.
        net.fabricmc.fabric.api.item.v1.DefaultItemComponentEvents.fire(rejestryDanych());
        runEntrypoints("client", "onInitializeClient");
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);
        client.gui.setScreen(new net.minecraft.client.gui.screens.TitleScreen());
        var okno = client.getWindow();
        out.println("[start] client started; title screen open; window " + okno.getWidth() + "x" + okno.getHeight()
                + ", GUI scale " + okno.getGuiScale() + " (" + okno.getGuiScaledWidth() + "x" + okno.getGuiScaledHeight() + ")");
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
            String mod = modJson.get("id").getAsString();
            Map<String, Integer> before = counts(mod);
            Object instance = type.getDeclaredConstructor().newInstance();
            Method init = type.getMethod(method);
            init.invoke(instance);
            made.add(instance);
            Map<String, Integer> after = counts(mod);
            StringBuilder registered = new StringBuilder();
            after.forEach((what, n) -> {
                int added = n - before.get(what);
                if (added != 0) registered.append(registered.isEmpty() ? "" : ", ").append(added).append(' ').append(what);
            });
            out.println("[start] entrypoint " + key + " " + name + ": called " + method + "; registered " + registered);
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

    /**
     * What the game's and the loader's registries hold now, by kind: in the game's registries only
     * the mod's own ids (the game's stand-in entries register lazily, while the mod starts).
     */
    private static Map<String, Integer> counts(String mod) {
        Map<String, Integer> n = new LinkedHashMap<>();
        n.put("items", own(net.minecraft.core.registries.BuiltInRegistries.ITEM, mod));
        n.put("blocks", own(net.minecraft.core.registries.BuiltInRegistries.BLOCK, mod));
        n.put("block entity types", own(net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE, mod));
        n.put("menus", own(net.minecraft.core.registries.BuiltInRegistries.MENU, mod));
        n.put("entity types", own(net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE, mod));
        n.put("features", own(net.minecraft.core.registries.BuiltInRegistries.FEATURE_TYPE, mod));
        n.put("creative tabs", own(net.minecraft.core.registries.BuiltInRegistries.CREATIVE_MODE_TAB, mod));
        n.put("clientbound payload types", net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.clientboundPlay().ids().size());
        n.put("serverbound payload types", net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.serverboundPlay().ids().size());
        n.put("payload receivers", net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.receiverCount());
        n.put("HUD elements", net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry.elements().size());
        n.put("key mappings", net.minecraft.client.KeyMapping.all().size());
        return n;
    }

    private static int own(net.minecraft.core.Registry<?> registry, String mod) {
        return (int) registry.keySet().stream().filter(id -> id.getNamespace().equals(mod)).count();
    }

    private static ClassLoader loader() {
        return Thread.currentThread().getContextClassLoader();
    }
}
