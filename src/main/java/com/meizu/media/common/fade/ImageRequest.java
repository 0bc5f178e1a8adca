package com.meizu.media.common.fade;

/**
 * A pending load of an image into a view, as image-loading methods hand it back; null when the
 * loading library keeps track of the load itself.
 */
public interface ImageRequest {
}
