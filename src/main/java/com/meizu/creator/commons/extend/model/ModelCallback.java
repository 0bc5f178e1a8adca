/*
 * Delivers the answer to one ModelDataManager request; each request calls exactly one of the two
 * methods once.
 */
package com.meizu.creator.commons.extend.model;

public interface ModelCallback {
    void onFinish(ModelData modelData);

    void onError(int resultCode, String msg);
}
