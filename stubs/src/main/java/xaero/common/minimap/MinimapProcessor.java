// Plain stand-in for the map mods' xaero.common.minimap.MinimapProcessor: only what TalriVo calls.
package xaero.common.minimap;

import xaero.common.minimap.write.MinimapWriter;

public class MinimapProcessor {
    private final MinimapWriter minimapWriter = new MinimapWriter();

    public MinimapWriter getMinimapWriter() {
        return minimapWriter;
    }
}
