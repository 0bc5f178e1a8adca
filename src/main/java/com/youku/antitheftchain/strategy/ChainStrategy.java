package com.youku.antitheftchain.strategy;

import com.youku.antitheftchain.exception.AntiTheftChainException;
import com.youku.antitheftchain.interfaces.AntiTheftChainConfig;

/**
 * Implementations map a config to a string or throw AntiTheftChainException.
 */
public interface ChainStrategy {

    /**
     * Resolves a string for the given config.
     */
    String resolve(AntiTheftChainConfig config) throws AntiTheftChainException;

}
