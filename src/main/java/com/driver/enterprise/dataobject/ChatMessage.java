/*
 * Plain mutable holder for a chat message with three string fields. The empty constructor leaves
 * all of them null, so callers set conversation, message and orderPid through the setters before
 * use.
 */
package com.driver.enterprise.dataobject;

public class ChatMessage {
    private String conversation;
    private String message;
    private String orderPid;

    /**
     * Empty Constructor
     */
    public ChatMessage() {
    }

    public String getConversation() {
        return conversation;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderPid() {
        return orderPid;
    }

    public void setConversation(String conversation) {
        this.conversation = conversation;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderPid(String orderPid) {
        this.orderPid = orderPid;
    }
}
