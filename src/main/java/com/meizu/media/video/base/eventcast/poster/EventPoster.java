/*
 * Runs a receptor's method reflectively on its receiver on the calling thread, with no arguments
 * when args is null. Any exception is printed and swallowed, so callers never see a receiver's
 * failure.
 */
package com.meizu.media.video.base.eventcast.poster;

import com.meizu.media.video.base.eventcast.Receptor;

public class EventPoster implements Poster {

    @Override
    public void post(Receptor receptor, Object[] args) {

        if (receptor == null || receptor.receiver == null) {
            return;
        }

        try {
            if (args == null) {
                receptor.method.invoke(receptor.receiver);
            } else {
                receptor.method.invoke(receptor.receiver, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
