// Plain stand-in for the map mod's xaero.lib.client.gui.widget.Tooltip: only what TalriVo calls.
package xaero.lib.client.gui.widget;

public class Tooltip {
}
