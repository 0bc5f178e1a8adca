/*
 * Runnable that gives the search view's edit field focus, restarts the input method on that field,
 * and then asks for the soft keyboard to be shown implicitly.
 */
package com.meizu.media.video.base.widget;

import android.view.inputmethod.InputMethodManager;

class SearchInputRunnable implements Runnable {
    final VideoCustomSearchView searchView;

    SearchInputRunnable(VideoCustomSearchView searchView) {
        this.searchView = searchView;
    }

    public void run() {
        this.searchView.searchEdit.requestFocus();
        this.searchView.inputMethodManager.restartInput(this.searchView.searchEdit);
        this.searchView.inputMethodManager.showSoftInput(this.searchView.searchEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
