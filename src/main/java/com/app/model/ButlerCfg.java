package com.app.model;

/**
 * The butler section of the config: 1 when the butler is on, 0 when off.
 */
public class ButlerCfg {
    /**
     * The tests set 0 here to start the switch off.
     */
    private int sayHelloButler;

    public int getSayHelloButler() {
        return sayHelloButler;
    }

    public void setSayHelloButler(int sayHelloButler) {
        this.sayHelloButler = sayHelloButler;
    }
}
