package com.app.model.response;

/**
 * The API's answer to setButlerState: isSucceed is 1 when the state was kept.
 */
public class SetButlerStateResponse {
    /**
     * Filled only by parsing; stays 0 when the answer lacks it.
     */
    private int isSucceed;

    public int getIsSucceed() {
        return isSucceed;
    }
}
