package com.app.model.request;

/**
 * Sets the butler on (1) or off (0).
 */
public class SetButlerStateRequest {
    /**
     * Sent by Gson under this name; the server reads "isOpen".
     */
    private int isOpen;

    public SetButlerStateRequest(int isOpen) {
        this.isOpen = isOpen;
    }
}
