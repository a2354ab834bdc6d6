/*
 * Holds the name of one group of installed apps, which is both its code and its shown label.
 */
package com.norretor.appamanger.model;

/**
 * The group an installed application is listed under. The code is also the group's label.
 */
public class AppGroup {

    private final String code;

    public AppGroup(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
