// Plain stand-in for the game's (or its loader's) com.mojang.blaze3d.vertex.VertexConsumer: only what TalriVo calls.
package com.mojang.blaze3d.vertex;

public class VertexConsumer {
}
