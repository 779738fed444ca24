/*
 * Receives ChatPresenter's results. onError reports a failed conversation load and onFailure a
 * failed send, each with the HTTP code and message.
 */
package app.api;

import com.driver.enterprise.dataobject.ChatMessage;
import com.driver.enterprise.dataobject.ChatMessageListItem;
import java.util.List;

/**
 * Results of ChatPresenter.
 */
public interface ChatCallback {
    void onChatMessages(List<ChatMessageListItem> messages);
    void onChatMessage(ChatMessage message);
    void onError(int code, String message);
    void onFailure(int code, String message);
}
