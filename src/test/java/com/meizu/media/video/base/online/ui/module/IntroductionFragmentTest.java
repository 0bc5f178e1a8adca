/*
 * Shows IntroductionFragment for a bean holding one label and an intro, then checks the text it
 * builds. The text is the label's update-to-part line, a blank line and the intro. After
 * showSource it gains another blank line and the source name.
 */
package com.meizu.media.video.base.online.ui.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class IntroductionFragmentTest {

    @Test
    public void showsTheProgramLabelsAndIntroThenItsSource() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppConfig.setAppContext(activity.getApplicationContext());
        LabelBean label = new LabelBean();
        // The label's value 12 fills the update-to-part string, as the expected text below shows
        // for key "15".
        label.setKey("15");
        label.setValue("12");
        ArrayList<LabelBean> labels = new ArrayList<LabelBean>();
        labels.add(label);
        ChannelProgramDetailBean bean = new ChannelProgramDetailBean();
        bean.setLabelList(labels);
        bean.setIntro("A story about a river.");

        IntroductionFragment fragment = new IntroductionFragment();
        // The bean is handed over before commitNow builds the view; the second argument is null.
        fragment.setProgramInfo(bean, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TextView text = (TextView) fragment.getView().findViewById(AppResources.IdRes2.introductionText);
        // The expected line is built from the same string resource and value, so the assertion
        // doesn't depend on the wording.
        String updated = String.format(activity.getString(AppResources.StringRes2.vb_update_to_part), "12");
        // The parts are joined by two newlines: update line, blank line, intro.
        assertEquals(updated + "\n\nA story about a river.", text.getText().toString());

        // showSource appends to the existing text, and getSourceName returns the name it appends
        // for the same id.
        fragment.showSource("7");
        String source = fragment.getSourceName("7");
        assertTrue(source.length() > 0);
        // The text before the source is unchanged, followed by a further blank line.
        assertTrue(text.getText().toString().startsWith(updated + "\n\nA story about a river.\n\n"));
        assertTrue(text.getText().toString().endsWith(source));
    }
}
