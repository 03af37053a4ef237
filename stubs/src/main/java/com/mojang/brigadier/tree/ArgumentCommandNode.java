// Plain stand-in for the game's (or its loader's) com.mojang.brigadier.tree.ArgumentCommandNode: only what TalriVo calls.
package com.mojang.brigadier.tree;

public class ArgumentCommandNode<T, U> {
}
