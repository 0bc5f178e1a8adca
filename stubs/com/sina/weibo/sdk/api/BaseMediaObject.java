// Stand-in for the outside Weibo SDK com.sina.weibo.sdk (not served; another app): the media a
// message carries.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
