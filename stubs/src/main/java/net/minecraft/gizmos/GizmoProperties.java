// Plain stand-in for the game's net.minecraft.gizmos.GizmoProperties: one emitted gizmo and its flags.
package net.minecraft.gizmos;

public class GizmoProperties {
    public final String description;
    /** Text of a text gizmo, else null. */
    public String text;
    public boolean alwaysOnTop;

    GizmoProperties(String description) {
        this.description = description;
    }

    public GizmoProperties setAlwaysOnTop() {
        alwaysOnTop = true;
        return this;
    }
}
