// Plain stand-in for the game's (or its loader's) net.minecraft.client.input.CharacterEvent: only what TalriVo calls.
package net.minecraft.client.input;

/** One typed character (a Unicode code point). */
public record CharacterEvent(int codepoint, int modifiers) {
    public CharacterEvent(int codepoint) {
        this(codepoint, 0);
    }
}
