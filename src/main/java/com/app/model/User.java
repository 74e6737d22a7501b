/*
 * Holds the logged-in user's id and gender. ButlerHelperTest expects the butler dialog only for
 * gender 1.
 */
package com.app.model;

/**
 * The logged-in user.
 */
public class User {
    private String id;
    private int gender;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
