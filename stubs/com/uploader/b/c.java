// Stand-in for the outside file-upload SDK com.uploader (not served; the upload service is not
// rebuilt). The code calls it under its short names: c is its settings store, a(int) picks the
// environment (0 online).
package com.uploader.b;

import android.content.Context;

public class c {

    private final Context context;
    private int environment;

    public c(Context context) {
        this.context = context;
    }

    public void a(int environment) {
        this.environment = environment;
    }
}
