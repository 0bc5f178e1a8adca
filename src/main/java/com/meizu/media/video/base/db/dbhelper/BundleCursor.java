/*
 * MatrixCursor with no rows whose only payload is the Bundle returned by getExtras; a null Bundle
 * becomes Bundle.EMPTY, so callers never receive null.
 */
package com.meizu.media.video.base.db.dbhelper;

import android.database.MatrixCursor;
import android.os.Bundle;

public class BundleCursor extends MatrixCursor {

    private  Bundle extras = Bundle.EMPTY;


    public BundleCursor(String[] columnNames) {
        super(columnNames);

    }

    public BundleCursor(Bundle extras) {
        this(new String[0]);
        this.extras = extras == null? Bundle.EMPTY: extras;
    }

    @Override
    public Bundle getExtras() {
        return this.extras;
    }
}
