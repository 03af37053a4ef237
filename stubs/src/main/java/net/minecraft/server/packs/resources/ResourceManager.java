// Plain stand-in for the game's resource manager: the assets/<namespace>/<path> files on the classpath.
package net.minecraft.server.packs.resources;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

public class ResourceManager {
    private final ClassLoader loader = ResourceManager.class.getClassLoader();

    public Optional<Resource> getResource(Identifier id) {
        // Only the classpath is read, and the first match wins, while the game reads its loaded
        // packs, where the topmost pack's file wins.
        URL url = loader.getResource("assets/" + id.getNamespace() + "/" + id.getPath());
        return url == null ? Optional.empty() : Optional.of(new Resource(url));
    }

    /** Every file under assets/<namespace>/<dir>/ whose id passes the filter, by id. */
    public Map<Identifier, Resource> listResources(String dir, Predicate<Identifier> filter) {
        Map<Identifier, Resource> found = new TreeMap<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            for (String name : names(Path.of(entry))) {
                String[] parts = name.split("/", 3);
                if (parts.length < 3 || !parts[0].equals("assets") || !parts[2].startsWith(dir + "/")) continue;
                Identifier id = Identifier.tryParse(parts[1] + ":" + parts[2]);
                if (id != null && filter.test(id)) getResource(id).ifPresent(r -> found.putIfAbsent(id, r));
            }
        }
        return found;
    }

    /** The file names (with "/") inside a classpath directory or jar. */
    private static Iterable<String> names(Path root) {
        try {
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    return files.filter(Files::isRegularFile).map(p -> root.relativize(p).toString().replace(File.separatorChar, '/')).toList();
                }
            }
            if (!Files.isRegularFile(root)) return java.util.List.of();
            try (JarFile jar = new JarFile(root.toFile())) {
                java.util.List<String> names = new java.util.ArrayList<>();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) names.add(e.nextElement().getName());
                return names;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
