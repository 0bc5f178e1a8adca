/*
 * Carries the recommended item to refresh and the clickLocal and direct flags, which EventCast
 * passes through unchanged.
 */
package com.meizu.media.video.base.event;

import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;

/**
 * Receiver of the EventCast event posted under the tag "RefreshRecommendUiEvent".
 */
public interface RefreshRecommendUiEvent {
    void refreshRecommendUi(TemplateContentBean bean, boolean clickLocal, boolean direct);
}
