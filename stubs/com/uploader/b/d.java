// Stand-in for the outside file-upload SDK com.uploader (not served; the upload service is not
// rebuilt). The code calls it under its short names: d is the device info, a(boolean) says whether
// the device is being debugged.
package com.uploader.b;

public class d {

    private boolean debug;

    public void a(boolean debug) {
        this.debug = debug;
    }
}
