/*
 * A single-method contract: turn a filled config into the key text, or throw
 * AntiTheftChainException when it cannot.
 */
package com.youku.antitheftchain.interfaces;

import com.youku.antitheftchain.exception.AntiTheftChainException;

/**
 * Makes the anti-theft key (ckey) that a video-info request carries.
 */
public interface AntiTheftChainHandler {
    String handle(AntiTheftChainConfig config) throws AntiTheftChainException;
}
