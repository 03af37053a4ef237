package talrivo.mixin.client;

import java.util.List;

import net.minecraft.client.GuiMessage;
import net.minecraft.client.gui.components.ChatComponent;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.gen.Invoker;

import talrivo.client.TalriVoChatAccess;

@Mixin(ChatComponent.class)
public abstract class ChatHudAccessor implements TalriVoChatAccess {
    @Shadow @Final private List<GuiMessage> allMessages;

    @Invoker("refreshTrimmedMessages")
    protected abstract void talrivo$refreshTrimmedMessages();

    /**
     * Removes every stored message whose plain text contains the text. Null or blank text removes
     * nothing; empty text would match every message.
     */
    @Override
    public void talrivo$removeMessageContaining(String text) {
        if (text == null || text.isBlank()) {
            return;
        }
        this.allMessages.removeIf(message -> message != null
                && message.content().getString().contains(text));
        // Rebuilds the displayed lines from allMessages so the removal shows on screen.
        talrivo$refreshTrimmedMessages();
    }
}
