package talrivo.client;

/**
 * Usuwa z czatu wiadomości zawierające podany fragment.
 */
public interface TalriVoChatAccess {

    /**
     * Acts on every chat message containing the fragment, not only the newest.
     */
    void talrivo$removeMessageContaining(String fragment);
}
