/*
 * Holds public, mutable fields. The type of data depends on the request: a map, a JSON object,
 * bytes or a Bitmap.
 */
package com.meizu.creator.commons.extend.model;

/**
 * One answer of ModelDataManager: result 0 with its data, or another result code.
 */
public class ModelData {
    public int result;
    public Object data;

    public ModelData(int result, Object data) {
        this.result = result;
        this.data = data;
    }
}
