/*
 * Base handler that holds a ChainStrategy, starting as a DefaultChainStrategy, for subclasses to
 * produce their result with.
 */
package com.youku.antitheftchain;

import com.youku.antitheftchain.interfaces.AntiTheftChainHandler;
import com.youku.antitheftchain.strategy.ChainStrategy;
import com.youku.antitheftchain.strategy.DefaultChainStrategy;

public abstract class AbstractAntiTheftChain implements AntiTheftChainHandler {

    protected ChainStrategy strategy = new DefaultChainStrategy();


}
