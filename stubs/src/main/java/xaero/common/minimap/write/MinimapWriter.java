// Plain stand-in for the map mod's xaero.common.minimap.write.MinimapWriter: only what TalriVo calls.
package xaero.common.minimap.write;

public class MinimapWriter {
}
