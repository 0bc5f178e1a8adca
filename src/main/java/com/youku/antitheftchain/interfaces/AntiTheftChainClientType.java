/*
 * Two constants telling which kind of caller asks for the anti-theft key.
 */
package com.youku.antitheftchain.interfaces;

/**
 * Who asks for the anti-theft key: the SDK's own players (Internal) or a partner app (External).
 */
public enum AntiTheftChainClientType {
    Internal,
    External
}
