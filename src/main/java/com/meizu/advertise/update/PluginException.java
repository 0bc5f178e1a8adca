package com.meizu.advertise.update;

/**
 * Thrown when a plugin is asked for before it is installed.
 */
public class PluginException extends Exception {
    public PluginException(String message) {
        super(message);
    }
}
