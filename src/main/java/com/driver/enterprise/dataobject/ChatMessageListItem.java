/*
 * Holds one chat message with its text, creation time and Level. The message and level can be
 * changed, but createdAt has only a getter and starts null.
 */
package com.driver.enterprise.dataobject;

public class ChatMessageListItem {
    String message;
    String createdAt;
    Level level;

    public ChatMessageListItem() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }
}
