// Plain stand-in for the game's (or its loader's) net.fabricmc.loader.api.FabricLoader: only what TalriVo calls.
package net.fabricmc.loader.api;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    /** Ids of the loaded mods: the game, the loader, each mod whose fabric.mod.json is on the
     *  classpath, and the map mods whose stand-ins are there. The host's start reports them. */
    private final java.util.Set<String> mody = new java.util.LinkedHashSet<>();
    private final java.util.Map<String, ModContainer> kontenery = new java.util.LinkedHashMap<>();

    private FabricLoader() {
        mody.add("minecraft");
        mody.add("fabricloader");
        ClassLoader klasy = FabricLoader.class.getClassLoader();
        try {
            for (var e = klasy.getResources("fabric.mod.json"); e.hasMoreElements(); ) {
                var url = e.nextElement();
                try (var in = new java.io.InputStreamReader(url.openStream(),
                        java.nio.charset.StandardCharsets.UTF_8)) {
                    var opis = com.google.gson.JsonParser.parseReader(in).getAsJsonObject();
                    String id = opis.get("id").getAsString();
                    mody.add(id);
                    kontenery.put(id, new ModContainer(id, opis.has("version") ? opis.get("version").getAsString() : "",
                            zrodlo(url)));
                }
            }
        } catch (java.io.IOException blad) {
            throw new java.io.UncheckedIOException(blad);
        }
        // These two ids count as loaded when a class is on the classpath even with no
        // fabric.mod.json, while the loader itself knows mods only by their metadata.
        if (klasy.getResource("xaero/map/WorldMap.class") != null) mody.add("xaeroworldmap");
        if (klasy.getResource("xaero/common/HudMod.class") != null) mody.add("xaerominimap");
        kontenery.put("minecraft", new ModContainer("minecraft", System.getProperty("talrivo.wersjaGry", ""), null));
        for (String id : mody) kontenery.putIfAbsent(id, new ModContainer(id, "", null));
    }

    /** Where a fabric.mod.json was found: the jar holding it, or the directory it lies in. */
    private static java.nio.file.Path zrodlo(java.net.URL url) {
        try {
            if (url.getProtocol().equals("jar")) {
                String plik = url.getPath().substring(0, url.getPath().indexOf("!/"));
                return java.nio.file.Path.of(new java.net.URI(plik));
            }
            return url.getProtocol().equals("file") ? java.nio.file.Path.of(url.toURI()).getParent() : null;
        } catch (java.net.URISyntaxException | RuntimeException blad) {
            return null;
        }
    }

    public java.util.Optional<ModContainer> getModContainer(String id) {
        return java.util.Optional.ofNullable(kontenery.get(id));
    }

    public java.util.Collection<ModContainer> getAllMods() {
        return java.util.Collections.unmodifiableCollection(kontenery.values());
    }

    /** The arguments the host's start was given: sun.java.command after the main class. */
    public String[] getLaunchArguments(boolean sanitize) {
        // The sanitize flag is ignored here; the loader's own version, when asked to sanitize,
        // leaves sensitive arguments such as access tokens out of the result.
        String[] komenda = System.getProperty("sun.java.command", "").trim().split("\\s+");
        return java.util.Arrays.copyOfRange(komenda, Math.min(1, komenda.length), komenda.length);
    }

    /** A development run (system property "fabric.development"). */
    public boolean isDevelopmentEnvironment() {
        return Boolean.getBoolean("fabric.development");
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The game's directory: the directory the host was started in. */
    public java.nio.file.Path getGameDir() {
        // Always the working directory here, whereas the loader gives the game directory it was
        // launched with, which need not be the same.
        return java.nio.file.Path.of("").toAbsolutePath();
    }

    public boolean isModLoaded(String id) {
        return mody.contains(id);
    }

    /** The loaded mods' ids, in the order found. */
    public java.util.Set<String> zaladowaneMody() {
        return java.util.Collections.unmodifiableSet(mody);
    }
}
