/*
 * Event value holding an attention state int, a position and an isRequest flag. All three are set
 * in the constructor and stay mutable through setters.
 */
package com.fendelia.meiqiao.eventbus;

public class AttentionEvent {
    private int isAttention;
    private int position;
    private boolean isRequest;

    public AttentionEvent(int isAttention, int position, boolean isRequest) {
        this.isAttention = isAttention;
        this.position = position;
        this.isRequest = isRequest;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The getter is named isRequest and the setter setRequest; both read and write the isRequest
     * field.
     */
    public boolean isRequest() {
        return isRequest;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRequest(boolean request) {
        isRequest = request;
    }
}
