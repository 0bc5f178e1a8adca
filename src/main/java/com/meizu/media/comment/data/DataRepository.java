/*
 * Single entry point for comment data. A lazily created singleton forwards comment, reply, praise,
 * delete and total requests to a NetDataSource, and pairs it with a LocalJsSource for the comment
 * script. Most methods are straight pass-throughs that hand the caller's DataCallback to the
 * network layer. Only the script path has logic of its own: it asks the network first and saves a
 * fresh download to the app's files directory, otherwise falling back to the stored or bundled
 * copy.
 */
package com.meizu.media.comment.data;

import android.text.TextUtils;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.DataCall;
import com.meizu.media.comment.entity.CommentEntity;
import com.meizu.media.comment.entity.CommonEntity;
import com.meizu.media.comment.entity.PraiseEntity;
import com.meizu.media.comment.entity.SubCommentEntity;
import com.meizu.media.comment.util.Logger2;

import java.util.Map;

/**
 * 统一的数据源仓库
 */
public class DataRepository {

    /**
     * Both sources are created once in the constructor and kept for the life of the singleton.
     */
    private NetDataSource remoteSource;
    private LocalJsSource localSource;

    /**
     * Holder idiom: INSTANCE is built only when getInstance first loads this class, and class
     * initialization yields one instance even when several threads make the first call at once.
     */
    private static class RepositoryHolder {
        private static final DataRepository INSTANCE = new DataRepository();
    }

    public static DataRepository getInstance() {
        return RepositoryHolder.INSTANCE;
    }

    /**
     * Captures whatever app context and account listener CommentManager holds at the moment of the
     * first getInstance call.
     */
    private DataRepository() {
        remoteSource = new NetDataSource(
                CommentManager.getInstance().getAppContext(),
                CommentManager.getInstance().getAccountInfoListener());
        localSource = new LocalJsSource();
    }

    public void requestComments(int businessType, int businessSubType, String businessId, long materielId, int start, int size, final DataCallback<CommentEntity> callback) {
        remoteSource.loadComments(businessType, businessSubType, businessId, materielId, start, size, callback);
    }

    public void requestSubComments(int businessType, int businessSubType, String businessId, long materielId, long refId, int start, int size, final DataCallback<SubCommentEntity> callback) {
        remoteSource.loadSubComments(businessType, businessSubType, businessId, materielId, refId, start, size, callback);
    }

    /**
     * Despite its name, this forwards to NetDataSource.submitComment with the reference ids, reply
     * id, type, path and praise id; no content text is passed.
     */
    public void requestCommentWithExtra(int businessType, int businessSubType, String businessId, long materielId, long refId, long refId2, long replyId,
                                        int type, String path, long praiseId, final DataCallback<CommonEntity> callback) {
        remoteSource.submitComment(businessType, businessSubType, businessId, materielId, refId, refId2, replyId, type, path, praiseId, callback);
    }

    /**
     * Forwards to submitCommentWithExtras; content, score and the caller's params map reach the
     * network layer unchanged.
     */
    public void requestAddComment(int businessType, int businessSubType, String businessId, long materielId, String content, int type, int score, String path, Map<String, Object> params, final DataCallback<CommonEntity> callback) {
        remoteSource.submitCommentWithExtras(businessType, businessSubType, businessId, materielId, content, type, score, path, params, callback);
    }

    /**
     * The remaining request methods map one-to-one onto differently named NetDataSource methods:
     * praise to submitAction, delete to updateCommentState, operation to updateReplyState and
     * praise info to loadPraise.
     */
    public void requestPraise(int businessType, int businessSubType, String businessId, long materielId, long refId, String path, String signKey, long praiseId, String flyme, long commentId, final DataCallback<CommonEntity> callback) {
        remoteSource.submitAction(businessType, businessSubType, businessId, materielId, refId, path, signKey, praiseId, flyme, commentId, callback);
    }

    public void requestDelete(int businessType, int businessSubType, String businessId, long materielId, long refId, long replyId, int type, String signKey, final DataCallback<CommonEntity> callback) {
        remoteSource.updateCommentState(businessType, businessSubType, businessId, materielId, refId, replyId, type, signKey, callback);
    }

    public void requestOperation(int businessType, int businessSubType, String businessId, long materielId, long refId, int type, int influenceLevel, String flyme, final DataCallback<CommonEntity> callback) {
        remoteSource.updateReplyState(businessType, businessSubType, businessId, materielId, refId, type, influenceLevel, flyme, callback);
    }

    public void requestPraiseInfo(int businessType, int businessSubType, String businessId, long materielId, long refId, String flyme, int offset, int count, final DataCallback<PraiseEntity> callback) {
        remoteSource.loadPraise(businessType, businessSubType, businessId, materielId, refId, flyme, offset, count, callback);
    }

    /**
     * The only request method that returns the DataCall produced by the network layer for the
     * pending total request.
     */
    public DataCall requestCommentTotal(int businessType, int businessSubType, String businessId, long materielId, final DataCallback<CommonEntity> callback) {
        return remoteSource.sendSimpleRequest(businessType, businessSubType, businessId, materielId, callback);
    }

    /**
     * Runs on the calling thread and returns executeRawRequest's text; requestText is the callback
     * form of the same raw request.
     */
    public String requestTextSync(String method, String url, String params) {
        return remoteSource.executeRawRequest(method, url, params);
    }

    public void requestText(String method, String url, String params, final DataCallback<String> callback) {
        remoteSource.enqueueRawRequest(method, url, params, callback);
    }

    /**
     * A failed or unchanged network answer is never passed straight to the caller, because it is
     * retried from local storage. Only a local failure reaches callback.onError.
     */
    public void requestJs(final DataCallback<String> callback) {
        remoteSource.loadConfig(new DataCallback<String>() {
            @Override
            public void onSuccess(String data, int code) {
                if (Logger2.debugEnabled) {
                    Logger2.debug("DataRepository","requestJs onSuccess code: " + code);
                }
                // Worked cases: code 304, or a 200 with an empty body, both load the local copy. A
                // 200 that carries script text is saved and then delivered with its code.
                if (code == 304 || TextUtils.isEmpty(data)) {
                    requestLocalJs(callback);
                } else {
                    // The script is written into the files directory under the name CommentJs, the
                    // directory and name that LocalJsSource.loadJs reads from, so later local
                    // loads pick up this download.
                    String path = CommentManager.getInstance().getAppContext().getApplicationContext().getFilesDir().getPath();
                    localSource.writeJsFile(path, "CommentJs", data);
                    // writeJsFile runs on the executor, so the caller gets the data without
                    // waiting for the file write to finish.
                    callback.onSuccess(data, code);
                }
            }

            @Override
            public void onError(int code) {
                if (Logger2.debugEnabled) {
                    Logger2.debug("DataRepository","requestJs onError code: " + code);
                }
                // A failed download is not passed on; the stored or bundled script is used
                // instead.
                requestLocalJs(callback);
            }
        });
    }

    /**
     * Wraps LocalJsSource.loadJs only to log the outcome. Data, code and errors reach the caller
     * unchanged, on the executor thread that loadJs uses.
     */
    private void requestLocalJs(final DataCallback<String> callback) {
        localSource.loadJs(new DataCallback<String>() {
            @Override
            public void onSuccess(String data, int code) {
                if (Logger2.debugEnabled) {
                    Logger2.debug("DataRepository","requestLocalJs onSuccess code: " + code);
                }
                callback.onSuccess(data, code);
            }

            @Override
            public void onError(int code) {
                if (Logger2.debugEnabled) {
                    Logger2.debug("DataRepository","requestLocalJs onError code: " + code);
                }
                callback.onError(code);
            }
        });
    }

}
