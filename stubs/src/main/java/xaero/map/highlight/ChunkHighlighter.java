// Plain stand-in for the map mod's xaero.map.highlight.ChunkHighlighter: only what TalriVo calls.
package xaero.map.highlight;

public class ChunkHighlighter {
}
