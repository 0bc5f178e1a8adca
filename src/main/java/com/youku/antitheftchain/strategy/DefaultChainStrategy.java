/*
 * Checks the config, then hashes its five string fields, joined by underscores, into the key.
 * clientType, mode and context play no part in the result.
 */
package com.youku.antitheftchain.strategy;

import android.text.TextUtils;

import com.draralor.utils.Util;
import com.youku.antitheftchain.exception.AntiTheftChainException;
import com.youku.antitheftchain.interfaces.AntiTheftChainConfig;

/**
 * Makes the key from the config's values: the MD5 of video, address, time, caller code and device
 * id joined with '_'. The video and the time must be given.
 */
public class DefaultChainStrategy implements ChainStrategy {
    @Override
    public String resolve(AntiTheftChainConfig config) throws AntiTheftChainException {
        if (config == null) {
            throw new AntiTheftChainException("config is null");
        }
        // Only video and time are required. Address, caller code and device id may be null, and
        // they then enter the hash as "null".
        if (TextUtils.isEmpty(config.getUserId()) || TextUtils.isEmpty(config.getSecret())) {
            throw new AntiTheftChainException("vid or client time is empty");
        }
        // With video "v1", address "k", time "123" and the rest unset, the hashed text is
        // "v1_k_123_null_null".
        return Util.md5(config.getUserId() + "_" + config.getAppKey() + "_" + config.getSecret()
                + "_" + config.getDeviceId() + "_" + config.getToken());
    }
}
