/*
 * Generic async result: data plus a code on success, a code alone on error.
 */
package com.meizu.media.comment.data;

/**
 * 评论数据的回调接口
 */
public interface DataCallback<T> {

    void onSuccess(T data, int code);

    void onError(int code);

}
