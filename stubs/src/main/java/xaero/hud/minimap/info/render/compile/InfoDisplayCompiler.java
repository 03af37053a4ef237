// Plain stand-in for the map mod's xaero.hud.minimap.info.render.compile.InfoDisplayCompiler: only what TalriVo calls.
package xaero.hud.minimap.info.render.compile;

public class InfoDisplayCompiler {
}
