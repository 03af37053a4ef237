// Plain stand-in for the game's pack repository: the ids of the selected resource packs, in order.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PackRepository {
    private final List<String> selected = new ArrayList<>(List.of("vanilla", "fabric"));

    public Collection<String> getSelectedIds() {
        return List.copyOf(selected);
    }

    /** The host's console can select packs. */
    public void setSelected(Collection<String> ids) {
        selected.clear();
        selected.addAll(ids);
    }
}
