/*
 * Declares a type with no fields or methods; instances hold no state.
 */
package com.meizu.media.video.base.online.ui.bean;

public class ChannelTabBean {
}
