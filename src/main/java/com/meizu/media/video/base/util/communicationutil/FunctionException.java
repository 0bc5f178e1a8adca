/*
 * Checked exception type whose constructor takes a message string.
 */
package com.meizu.media.video.base.util.communicationutil;

public class FunctionException extends Exception{
    public FunctionException(String msg){
    }
}
