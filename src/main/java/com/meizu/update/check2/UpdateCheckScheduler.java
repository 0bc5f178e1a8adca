/*
 * Holds the callback and checking flag that CheckTask reads.
 */
package com.meizu.update.check2;

public class UpdateCheckScheduler {

    UpdateCallback callback;

    boolean checking;

}
