/*
 * Read-only once built: the fields have getters but no setters. The no-argument constructor leaves
 * the code at 0 and both strings null.
 */
package com.youku.player.module;

/**
 * The error the custom-info server answers instead: its code, kind and description.
 */
public class PlayerCustomErrorInfo {
    private int errorCode;
    private String type;
    private String description;

    public PlayerCustomErrorInfo() {
    }

    public PlayerCustomErrorInfo(int errorCode, String type, String description) {
        this.errorCode = errorCode;
        this.type = type;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
