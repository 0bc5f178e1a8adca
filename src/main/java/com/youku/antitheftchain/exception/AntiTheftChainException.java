/*
 * A checked exception that carries only a message, thrown when the key cannot be made from the
 * config.
 */
package com.youku.antitheftchain.exception;

/**
 * The anti-theft key could not be made from the given config.
 */
public class AntiTheftChainException extends Exception {
    public AntiTheftChainException(String message) {
        super(message);
    }
}
