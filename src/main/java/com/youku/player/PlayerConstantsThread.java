/*
 * A package-private Thread whose run only calls the inherited Thread.run.
 */
package com.youku.player;

final class PlayerConstantsThread extends Thread {

    @Override
    public void run() {
        super.run();
    }

}
