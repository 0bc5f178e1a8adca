/*
 * Checks how VideoPlayerDelegate moves the static VideoPlayerCommonData.playerState and what it
 * forwards to its player and core. The player and core are dynamic proxies that log each call into
 * one list. A test sets the shared state, calls the delegate, and then checks the state and the
 * logged calls.
 */
package com.meizu.media.video.youku.player.manager;

import static org.junit.Assert.assertEquals;

import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.VideoPlayerCommonData.PlayerState;
import com.meizu.media.video.base.player.control.PlaybackController2;
import com.meizu.media.video.player.DanmakuControl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Play state the delegate keeps in VideoPlayerCommonData, and what it forwards to the player. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerDelegateTest {
    /**
     * One log for both proxies, each entry prefixed with the recorder's name, so entries from
     * player and core can be told apart.
     */
    private final List<String> calls = new ArrayList<>();

    /** A player (or core) that records each call and answers isActive with true. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type, String name) {
        // The proxy implements only the given interface; every call, including isActive, is logged
        // before it answers.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // Only single-argument calls log their argument; for example, core.setPlayState called
            // with 2 logs "core.setPlayState(2)", and no-argument calls log just the name.
            calls.add(name + "." + m.getName() + (a != null && a.length == 1 ? "(" + a[0] + ")" : ""));
            Class<?> r = m.getReturnType();
            // Boolean methods answer true only for isActive, int methods answer 0, and anything
            // else answers null.
            return r == boolean.class ? "isActive".equals(m.getName()) : r == int.class ? 0 : null;
        });
    }

    private VideoPlayerDelegate delegate() {
        VideoPlayerDelegate delegate = new VideoPlayerDelegate();
        // Only the second listener slot gets a recorder, named "player"; the other slots are null.
        delegate.setListeners(null, recorder(DanmakuControl.class, "player"), null, null, null);
        delegate.setPlayerCore(recorder(PlaybackController2.class, "core"));
        return delegate;
    }

    @Test
    public void pauseThenStartTogglesTheSharedStateAndTheCore() {
        VideoPlayerDelegate delegate = delegate();
        // playerState is static and outlives each test, so every test sets it before calling the
        // delegate.
        VideoPlayerCommonData.playerState = PlayerState.PLAYING;

        delegate.pause();
        assertEquals(PlayerState.PAUSED, VideoPlayerCommonData.playerState);
        assertEquals(true, calls.contains("core.setPlayState(2)") && calls.contains("player.pause"));

        // The log is cleared so the check below sees only what the second pause forwards.
        calls.clear();
        // The state is already PAUSED here, and the second pause must not reach the player.
        delegate.pause();
        assertEquals("a second pause reaches nobody", false, calls.contains("player.pause"));

        delegate.start();
        assertEquals(PlayerState.PLAYING, VideoPlayerCommonData.playerState);
        assertEquals(true, calls.contains("core.setPlayState(3)") && calls.contains("player.start"));
    }

    @Test
    public void anAdPausesAndResumesAsAnAd() {
        VideoPlayerDelegate delegate = delegate();
        VideoPlayerCommonData.playerState = PlayerState.ADV_PLAYING;
        delegate.pause();
        assertEquals(PlayerState.ADV_PAUSE, VideoPlayerCommonData.playerState);
        delegate.start();
        assertEquals(PlayerState.ADV_PLAYING, VideoPlayerCommonData.playerState);
    }

    @Test
    public void releaseIsForwardedOnce() {
        VideoPlayerDelegate delegate = delegate();
        VideoPlayerCommonData.playerState = PlayerState.PLAYING;
        // The second release must not be forwarded, so exactly one "player.releasePlayer" entry is
        // expected.
        delegate.releasePlayer();
        delegate.releasePlayer();
        assertEquals(PlayerState.RELEASE, VideoPlayerCommonData.playerState);
        assertEquals(1, calls.stream().filter("player.releasePlayer"::equals).count());
    }
}
