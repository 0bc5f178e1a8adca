/*
 * CursorLoader that routes content-change notices to a Throttle instead of reloading at once; only
 * notifyContentChangedNow reaches the base reload. Force load, stop, cancel and reset each cancel
 * pending throttled work first. throttle is dereferenced with no null check in each of these
 * callbacks, so it must be assigned before the loader starts.
 */
package com.meizu.media.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import java.util.concurrent.RejectedExecutionException;

public class ThrottledCursorLoader extends CursorLoader
{
  private Throttle throttle;

  @Override
protected void onStartLoading()
  {
    super.onStartLoading();
  }

  @Override
protected void onForceLoad()
  {
    // A load is starting anyway, so a pending throttled notice would only cause a second reload.
    this.throttle.cancel();
    try {
      super.onForceLoad(); return;
    } catch (RejectedExecutionException executionException) {
    	// If the executor rejects the load, the loader resets instead of propagating the
    	// exception.
    	onReset();
    }
  }

  @Override
protected void onStopLoading()
  {
    this.throttle.cancel();
    super.onStopLoading();
  }

  @Override
public void onCanceled(Cursor cursor)
  {
    this.throttle.cancel();
    super.onCanceled(cursor);
  }

  @Override
protected void onReset()
  {
    this.throttle.cancel();
    super.onReset();
  }

  @Override
public void onContentChanged()
  {
    this.throttle.schedule();
  }

  final void notifyContentChangedNow()
  {
    super.onContentChanged();
  }

  protected ThrottledCursorLoader(Context context)
  {
    super(context);
  }
}
