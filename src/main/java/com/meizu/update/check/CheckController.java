package com.meizu.update.check;

/**
 * Controls to check for update
 */
public class CheckController {

    /**
     * Both detection and the result notification go through this field.
     */
    UpdateDetector detector;


}
