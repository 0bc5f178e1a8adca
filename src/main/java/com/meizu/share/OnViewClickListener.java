/*
 * Callback ChooserActivity implements to learn which row was tapped.
 */
package com.meizu.share;

import com.meizu.share.bean.DisplayResolveInfo;

/**
 * A chooser row was tapped.
 */
public interface OnViewClickListener {
    void onClick(DisplayResolveInfo displayInfo);
}
