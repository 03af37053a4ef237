// Plain stand-in for the map mods' xaero.hud.minimap.info.render.compile.InfoDisplayCompiler: only what TalriVo calls.
package xaero.hud.minimap.info.render.compile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** Collects the lines of the minimap's info display. */
public class InfoDisplayCompiler {
    private final List<Component> lines = new ArrayList<>();

    public void addLine(Component line) {
        lines.add(line);
    }

    public List<Component> getLines() {
        return lines;
    }
}
