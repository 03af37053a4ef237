package talrivo.common.labirynt;

/**
 * Wspólne cechy bossów lochu.
 */
public interface BossLochu {

    /** Skala bossa. */
    double skala();

    /** Czy boss czeka na wezwanych. Domyślnie nie. */
    default boolean czekaNaWezwanych() {
        // Bosses that do not override this never wait for summoned ones.
        return false;
    }

    /** Czy boss leży. Domyślnie nie. */
    default boolean lezy() {
        return false;
    }

    /** Ryk bossa. */
    void ryknij();
}
