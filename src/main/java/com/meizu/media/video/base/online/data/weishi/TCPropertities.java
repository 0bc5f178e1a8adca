/*
 * Declares an empty public class with no fields or methods.
 */
package com.meizu.media.video.base.online.data.weishi;

public class TCPropertities {

}
