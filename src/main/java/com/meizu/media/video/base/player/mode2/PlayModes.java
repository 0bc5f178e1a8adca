/*
 * Base fragment for player modes. Its host activity must implement PlayerCache, or onCreate
 * throws, and on each start the fragment passes itself to setBackHandledFragment. Subclasses
 * supply handleBackPressed.
 */
package com.meizu.media.video.base.player.mode2;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meizu.media.video.base.player.mode.PlayerCache;

public abstract class PlayModes extends Fragment{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!(getActivity() instanceof PlayerCache)){
			throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		}
		backHandler = (PlayerCache) getActivity();
	}

	@Override
	public void onStart() {
		super.onStart();
		backHandler.setBackHandledFragment(this);
	}
	
    protected PlayerCache backHandler;
	public abstract boolean handleBackPressed();
}
