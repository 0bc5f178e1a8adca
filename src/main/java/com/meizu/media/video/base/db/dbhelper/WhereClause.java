/*
 * Holds a where clause and its argument array as a mutable pair with no checks, so either part may
 * be null.
 */
package com.meizu.media.video.base.db.dbhelper;

public class WhereClause {
    private String whereClause;
    private String[] whereArgs;

    public String getWhereClause() {
        return whereClause;
    }

    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }

    public String[] getWhereArgs() {
        return whereArgs;
    }

    public void setWhereArgs(String[] whereArgs) {
        this.whereArgs = whereArgs;
    }

    @Override
    public String toString() {
        // The array part prints as the array object's default string, not as its elements.
        return whereClause + "," + whereArgs;
    }
}
