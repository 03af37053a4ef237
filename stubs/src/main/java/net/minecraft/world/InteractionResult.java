// Plain stand-in for the game's (or its loader's) net.minecraft.world.InteractionResult: only what TalriVo calls.
package net.minecraft.world;

/** The result of a use: whether it acted and whether later handlers still run. */
public final class InteractionResult {
    public static final InteractionResult SUCCESS = new InteractionResult("SUCCESS", true);
    public static final InteractionResult SUCCESS_SERVER = new InteractionResult("SUCCESS_SERVER", true);
    public static final InteractionResult CONSUME = new InteractionResult("CONSUME", true);
    public static final InteractionResult FAIL = new InteractionResult("FAIL", false);
    public static final InteractionResult PASS = new InteractionResult("PASS", false);
    public static final InteractionResult TRY_WITH_EMPTY_HAND = new InteractionResult("TRY_WITH_EMPTY_HAND", false);

    private final String nazwa;
    private final boolean dziala;

    private InteractionResult(String nazwa, boolean dziala) {
        this.nazwa = nazwa;
        this.dziala = dziala;
    }

    public boolean consumesAction() {
        return dziala;
    }

    @Override
    public String toString() {
        return nazwa;
    }
}
