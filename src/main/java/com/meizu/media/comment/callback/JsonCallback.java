/*
 * Single callback that receives a result as an org.json JSONObject.
 */
package com.meizu.media.comment.callback;

import org.json.JSONObject;

public interface JsonCallback {
    void onJsonResult(JSONObject data);
}
