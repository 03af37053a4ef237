// Plain stand-in for the game's pack repository: the ids of the available and the selected resource packs, in order.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PackRepository {
    /** The built-in packs the game always keeps selected. */
    private static final List<String> REQUIRED = List.of("vanilla", "fabric");
    private final Set<String> available = new LinkedHashSet<>(REQUIRED);
    private final List<String> selected = new ArrayList<>(REQUIRED);

    public Collection<String> getSelectedIds() {
        return List.copyOf(selected);
    }

    /** The host's console puts packs in the resourcepacks folder; the game's reload finds them (as {@code file/<name>}). */
    public void addAvailable(Collection<String> ids) {
        available.addAll(ids);
    }

    /** As the game: ids it doesn't have are dropped, and the required built-in packs stay selected (at the bottom). */
    public void setSelected(Collection<String> ids) {
        List<String> given = ids.stream().filter(available::contains).distinct().toList();
        selected.clear();
        for (String id : REQUIRED) if (!given.contains(id)) selected.add(id);
        selected.addAll(given);
    }
}
