/*
 * Holds a process-wide static list of token-error listeners, so registration is shared by every
 * caller. Null listeners are ignored, and `contains` checks keep a listener from being added twice
 * or removed when absent. Nothing here calls `onTokenError`.
 */
package com.meizu.media.video.base.online.data;

import java.util.ArrayList;
import java.util.List;

public class CommentListenerManager {
    public static List<CommentTokenListener> mCommentTokenListeners= new ArrayList<CommentTokenListener>();

    public static void addCommentTokenListener(CommentTokenListener listener){
        if (listener!=null){
            if (!mCommentTokenListeners.contains(listener)) {
                mCommentTokenListeners.add(listener);
            }
        }
    }

    public static void removeCommentTokenListener(CommentTokenListener listener){
        if (listener!=null){
            if (mCommentTokenListeners.contains(listener)) {
                mCommentTokenListeners.remove(listener);
            }
        }
    }

    public CommentListenerManager(){
    }
    public interface CommentTokenListener{
        public void onTokenError(boolean tokenError);
    }
}
