/*
 * Plain holder of one chat message's fields, with no logic. ButlerHelperTest builds messages with
 * msgTipsType 1 or 0 and a msgTail or msgTipsTail. It expects the notices added from them to have
 * msgType -5 and to carry the matching tail, or a default text, as their content.
 */
package com.app.model;

/**
 * A chat message.
 */
public class Message {
    private int msgType;
    private String content;
    private int msgTipsType;
    private String msgTail;
    private String msgTipsTail;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgTipsType() {
        return msgTipsType;
    }

    public void setMsgTipsType(int msgTipsType) {
        this.msgTipsType = msgTipsType;
    }

    public String getMsgTail() {
        return msgTail;
    }

    public void setMsgTail(String msgTail) {
        this.msgTail = msgTail;
    }

    public String getMsgTipsTail() {
        return msgTipsTail;
    }

    public void setMsgTipsTail(String msgTipsTail) {
        this.msgTipsTail = msgTipsTail;
    }
}
