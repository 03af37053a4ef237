// Plain stand-in for the game's (or its loader's) org.anti_ad.mc.ipn.api.IPNIgnore: only what TalriVo calls.
package org.anti_ad.mc.ipn.api;

public @interface IPNIgnore {
}
