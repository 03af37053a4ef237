package talrivo.client.chat;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * One chat room / DM conversation: its messages (capped, newest last) plus an
 * unread counter.
 */
public final class Conversation {
    public static final int MAX_MESSAGES = 200;

    private final long id;
    private final String type;
    private final String name;
    private final List<String> participants;
    private final Deque<ChatMessage> messages = new ArrayDeque<>();
    private int unread;
    /** Newest message id seen (0 = none). */
    private long lastMessageId;
    /** Group creator nick; null if unknown. */
    private String creator;
    /** Per-conversation tag (empty = untagged). */
    private String tag = "";
    /** Newest message id already flashed on the HUD (0 = none). */
    private long hudAcked;

    public Conversation(long id, String type, String name) {
        this(id, type, name, List.of());
    }

    public Conversation(long id, String type, String name, List<String> participants) {
        this(id, type, name, participants, 0L);
    }

    public Conversation(long id, String type, String name, List<String> participants, long lastMessageId) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.participants = List.copyOf(participants);
        this.lastMessageId = lastMessageId;
    }

    /** Newest message id seen in this conversation (0 = no messages). */
    public long lastMessageId() {
        return lastMessageId;
    }

    /** Whether this is a group conversation. */
    public boolean isGroup() {
        return "grupowy".equals(type);
    }

    public String creator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String tag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag == null ? "" : tag;
    }

    /** Mark {@link #lastMessageId()} as already flashed on the HUD. */
    public void ackHud() {
        hudAcked = lastMessageId;
    }

    /** True when there are unread messages the HUD hasn't flashed yet. */
    public boolean hudPending() {
        // Both checks are needed: e.g. lastMessageId 42 and hudAcked 42 stays false until a newer
        // id arrives, and markRead() silences it regardless of ids.
        return unread > 0 && lastMessageId > hudAcked;
    }

    /** Participant nicks; may be empty. */
    public List<String> participants() {
        return participants;
    }

    public long id() {
        return id;
    }

    public String type() {
        return type;
    }

    public String name() {
        return name;
    }

    public int unread() {
        return unread;
    }

    /** Public room. */
    public boolean isPublic() {
        return "publiczny".equals(type);
    }

    /**
     * Append a live message. {@code focused} = this chat is being displayed, so
     * the unread counter is not bumped.
     */
    public void append(ChatMessage message, boolean focused) {
        // A message id already in the deque is ignored, so a re-delivered message neither
        // duplicates nor bumps the unread counter.
        if (contains(message.id())) return;
        messages.addLast(message);
        // Max keeps the cursor from moving back when an older live message arrives after a newer
        // one.
        lastMessageId = Math.max(lastMessageId, message.id());
        while (messages.size() > MAX_MESSAGES) messages.removeFirst();
        // Unread is counted even when the trim just above dropped this message or older ones,
        // since only the size cap is enforced.
        if (!focused) unread++;
    }

    /** Prepend an older page (history scroll), oldest first within the page. */
    public void prepend(List<ChatMessage> older) {
        // Walking the page backwards with addFirst leaves it oldest-first ahead of what is held:
        // page [5,6,7] before [8] gives [5,6,7,8]. Past the cap the newest messages are dropped
        // here, and lastMessageId is not touched.
        for (int i = older.size() - 1; i >= 0; i--) {
            ChatMessage message = older.get(i);
            if (!contains(message.id())) messages.addFirst(message);
        }
        while (messages.size() > MAX_MESSAGES) messages.removeLast();
    }

    /** Replace the reactions tally of one message and rebuild the deque. */
    public void updateReactions(long messageId, Map<String, Integer> reactions) {
        // ArrayDeque has no indexed set, so the deque is rebuilt from a list copy; with no
        // matching id it is left unchanged.
        List<ChatMessage> copy = new ArrayList<>(messages);
        for (int i = 0; i < copy.size(); i++) {
            if (copy.get(i).id() == messageId) {
                copy.set(i, copy.get(i).withReactions(reactions));
                messages.clear();
                messages.addAll(copy);
                break;
            }
        }
    }

    /** Copy with fresh room metadata; the newer lastMessageId wins, and messages,
     *  unread, creator and tag carry over. */
    public Conversation withMeta(String newType, String newName,
                                 List<String> newParticipants, long newLastMessageId) {
        // hudAcked is not copied and starts at 0, so hudPending() in the copy depends only on
        // unread and lastMessageId.
        Conversation c = new Conversation(id, newType, newName, newParticipants,
                Math.max(lastMessageId, newLastMessageId));
        c.messages.addAll(messages);
        c.unread = unread;
        c.creator = creator;
        c.tag = tag;
        return c;
    }

    /** Drop one message in place. */
    public void remove(long messageId) {
        // lastMessageId and unread stay as they were.
        messages.removeIf(m -> m.id() == messageId);
    }

    /** Empty the message deque and reset the unread counter. */
    public void clearMessages() {
        messages.clear();
        unread = 0;
    }

    public void markRead() {
        unread = 0;
    }

    /** Oldest-first view for the message pane. */
    public List<ChatMessage> messages() {
        // A snapshot: later appends or removals do not show up in the returned list.
        return Collections.unmodifiableList(new ArrayList<>(messages));
    }

    /** Oldest message id, for history-pagination cursors (null when empty). */
    public Long oldestId() {
        return messages.isEmpty() ? null : messages.peekFirst().id();
    }

    public boolean isEmpty() {
        return messages.isEmpty();
    }

    private boolean contains(long messageId) {
        for (ChatMessage message : messages) {
            if (message.id() == messageId) return true;
        }
        return false;
    }
}
