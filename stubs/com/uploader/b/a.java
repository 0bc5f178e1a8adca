// Stand-in for the outside file-upload SDK com.uploader (not served; the upload service is not
// rebuilt). The code calls it under its short names: a is the uploader's environment, made of the
// context, settings, device info and REST helper.
package com.uploader.b;

import android.content.Context;

public class a {

    final Context context;
    final c settings;
    final d device;
    final e rest;

    public a(Context context, c settings, d device, e rest) {
        this.context = context;
        this.settings = settings;
        this.device = device;
        this.rest = rest;
    }
}
