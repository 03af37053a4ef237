// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.event.Event: only what TalriVo calls.
package net.fabricmc.fabric.api.event;

public class Event {
}
