// Plain stand-in for the game's net.minecraft.gizmos.GizmoStyle: stroke colour and width, fill colour (ARGB, 0 = none).
package net.minecraft.gizmos;

public record GizmoStyle(int stroke, float width, int fill) {
    public static GizmoStyle fill(int argb) {
        return new GizmoStyle(0, 0.0F, argb);
    }

    public static GizmoStyle stroke(int argb, float width) {
        return new GizmoStyle(argb, width, 0);
    }

    public static GizmoStyle strokeAndFill(int stroke, float width, int fill) {
        return new GizmoStyle(stroke, width, fill);
    }
}
