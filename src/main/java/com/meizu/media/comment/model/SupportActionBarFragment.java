/*
 * Support-library fragment that, when created, sets the host's split action bar to fit system
 * windows, but only if the host is an AppCompatActivity with a support action bar and
 * CommonUtils.isFlymeRom() is true.
 */
package com.meizu.media.comment.model;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.meizu.common.util.CommonUtils;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

public class SupportActionBarFragment extends Fragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getSupportBar();
        if (bar != null && CommonUtils.isFlymeRom()) {
            bar.setSplitBarFitSystemWindows(true);
        }
    }

    /**
     * Gives null for any other host, so callers must check.
     */
    protected ActionBar getSupportBar() {
        if (getActivity() instanceof AppCompatActivity)
            return ((AppCompatActivity)getActivity()).getSupportActionBar();
        return null;
    }
}
