// Plain stand-in for the game's block model part: its quads by face (null: the ones not on a face).
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;

public interface BlockStateModelPart {
    List<BakedQuad> getQuads(Direction face);
}
