// Stand-in for the outside push-channel SDK com.taobao.accs (not served; the service is not
// rebuilt): a failed call.
package com.taobao.accs;

public class AccsException extends Exception {
    public AccsException(String message) {
        super(message);
    }
}
