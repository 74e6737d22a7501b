package com.app.model.response;

import com.app.model.ButlerCfg;

/**
 * The app's config, as the API gives it.
 */
public class GetConfigInfoResponse {
    /**
     * May be null; the butler state then reads 1.
     */
    private ButlerCfg butlerCfg;

    public ButlerCfg getButlerCfg() {
        return butlerCfg;
    }

    public void setButlerCfg(ButlerCfg butlerCfg) {
        this.butlerCfg = butlerCfg;
    }
}
