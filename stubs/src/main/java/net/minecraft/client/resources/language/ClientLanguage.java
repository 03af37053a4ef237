// Plain stand-in for the game's (or its loader's) net.minecraft.client.resources.language.ClientLanguage: only what TalriVo calls.
package net.minecraft.client.resources.language;

public class ClientLanguage {
}
