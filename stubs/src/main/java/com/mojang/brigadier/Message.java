// Plain stand-in for the game's command library (brigadier): a message text.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
