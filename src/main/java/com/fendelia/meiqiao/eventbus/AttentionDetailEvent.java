/*
 * Event value pairing an attention state int with a position. Both are set in the constructor and
 * can be changed afterwards through the setters.
 */
package com.fendelia.meiqiao.eventbus;

public class AttentionDetailEvent {
    private int isAttention;
    private int position;

    public AttentionDetailEvent(int isAttention, int position) {
        this.isAttention = isAttention;
        this.position = position;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public int getPosition() {
        return position;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
