/*
 * Concrete handler whose handle passes the config straight to the inherited strategy, returning
 * its string and letting any AntiTheftChainException propagate.
 */
package com.youku.antitheftchain;

import com.youku.antitheftchain.exception.AntiTheftChainException;
import com.youku.antitheftchain.interfaces.AntiTheftChainConfig;

public class DefaultAntiTheftChain extends AbstractAntiTheftChain  {

    /**
     * Delegates to the configured strategy.
     */
    @Override
    public String handle(AntiTheftChainConfig args) throws AntiTheftChainException {
        return strategy.resolve(args);
    }


}
