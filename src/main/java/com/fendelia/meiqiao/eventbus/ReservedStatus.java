/*
 * Event value pairing a reserved-state int with a position. The constructor takes reserved first
 * and position second, and both fields stay mutable.
 */
package com.fendelia.meiqiao.eventbus;

public class ReservedStatus {
    private int reserved;
    private int position;

    public ReservedStatus(int reserved, int position) {
        this.reserved = reserved;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public int getReserved() {
        return reserved;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }
}
