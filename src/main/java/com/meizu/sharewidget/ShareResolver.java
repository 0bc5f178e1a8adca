/*
 * Turns a share intent into the list of targets to show; implementations may throw any exception.
 */
package com.meizu.sharewidget;

import android.content.Context;
import android.content.Intent;

import com.meizu.sharewidget.utils.TargetInfo;

import java.util.List;

public interface ShareResolver {
    List<TargetInfo> resolve(Context context, Intent intent) throws Exception;
}
