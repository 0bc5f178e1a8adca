/*
 * Checks that the danmaku input's send button gives the listener the typed line with the position
 * and colour picked in the landscape options, and then empties the field. The listener writes each
 * call as a string, so one list assertion covers both what was sent and that the login path was
 * not taken.
 */
package com.meizu.media.video.base.player.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DanmakuInputViewTest {

    @Test
    public void sendsTheTypedLineWithThePickedPositionAndColourAndClearsTheInput() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.setAppContext(activity.getApplicationContext());
        DanmakuInputView input = new DanmakuInputView(activity, true);
        final List<String> sent = new ArrayList<>();
        input.setOnClickSendDanmakuListener(new DanmakuInputView.SendDanmakuListener() {
            @Override
            public void onSendDanmaku(int size, int position, int color, String content) {
                sent.add(position + " " + Integer.toHexString(color) + " " + content);
            }

            @Override
            public void onLoginRequired() {
                sent.add("login");
            }
        });
        // With a token set, the send is expected to go through; a missing token would add "login"
        // to the list instead.
        input.setToken("token");
        View landscapeOptions = input.findViewById(AppResources.IdRes2.horizontal_setting);
        landscapeOptions.findViewById(AppResources.IdRes2.rb_position_top).performClick();
        landscapeOptions.findViewById(AppResources.IdRes2.rb_color_red).performClick();
        EditText edit = (EditText) input.findViewById(AppResources.IdRes2.edit_comment);
        // Surrounding spaces and a line break; the expected "nice shot" shows the text is trimmed
        // and the break becomes a single space.
        edit.setText("  nice\nshot ");

        input.findViewById(AppResources.IdRes2.btn_danmaku_send).performClick();
        // Runs work posted to the main looper so that the send and the clearing have happened
        // before the asserts.
        ShadowLooper.idleMainLooper();

        // The top button gives position 5, and toHexString prints the red colour as ffff0000 with
        // its alpha byte.
        assertEquals("[5 ffff0000 nice shot]", sent.toString());
        assertEquals("", edit.getText().toString());
    }
}
