/*
 * Retrofit service interface for the comment server. Each method maps to one GET or POST, turns
 * its arguments into query parameters, form fields, a path segment or headers, and returns a Call
 * that the caller executes or enqueues. Every method except getCommentJs also takes a params map
 * that is sent as extra request headers. The praise, delete, report, add-comment and add-reply
 * calls carry flymeVersion and sign. Only list, detail and praise put a caller-chosen segment into
 * the path; the others use fixed paths.
 */
package com.meizu.media.comment.data;

import com.meizu.media.comment.entity.CommentEntity;
import com.meizu.media.comment.entity.CommonEntity;
import com.meizu.media.comment.entity.PraiseEntity;
import com.meizu.media.comment.entity.SubCommentEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CommentApi {

    /**
     * The path argument replaces {path}; for example "x" yields api/x/comment/list. Retrofit
     * rejects a null path value, while a null businessId is simply left out of the query. offset
     * and count are sent exactly as given.
     */
    @GET("api/{path}/comment/list")
    Call<CommentEntity> getCommentList(@Path("path") String path,
                             @Query("businessType") int businessType,
                             @Query("businessSubType") int businessSubtype,
                             @Query("businessId") String businessId,
                             @Query("materielId") long mid,
                             @Query("offset") int start,
                             @Query("count") int fetchSize,
                             @HeaderMap Map<String, Object> params
    );


    /**
     * Same query shape as getCommentList plus refId, and it returns a SubCommentEntity instead of
     * a CommentEntity.
     */
    @GET("api/{path}/comment/detail")
    Call<SubCommentEntity> getCommentDetail(@Path("path") String path,
                                 @Query("businessType") int businessType,
                                 @Query("businessSubType") int businessSubtype,
                                 @Query("businessId") String businessId,
                                 @Query("materielId") long mid,
                                 @Query("refId") long id,
                                 @Query("offset") int start,
                                 @Query("count") int fetchSize,
                                 @HeaderMap Map<String, Object> params
    );

    /**
     * commentId, refId, refId2 and praiseId travel as separate query values, and type is sent
     * unchanged, so the server decides what each one means. As with the list calls, the {path}
     * segment is chosen on each call.
     */
    @GET("api/{path}/praise")
    Call<CommonEntity> praise(@Path("path") String path,
                              @Query("businessType") int businessType,
                              @Query("businessSubType") int businessSubType,
                              @Query("businessId") String businessId,
                              @Query("materielId") long materielId,
                              @Query("commentId") long commentId,
                              @Query("refId") long refId,
                              @Query("refId2") long refId2,
                              @Query("type") int type,
                              @Query("flymeVersion") String flymeVersion,
                              @Query("praiseId") long praiseId,
                              @Query("sign") String sign,
                              @HeaderMap Map<String, Object> params
    );

    /**
     * Deletion uses a fixed api/auth path, so it takes no path argument. commentId and replyId are
     * always sent, because primitive longs cannot be omitted.
     */
    @GET("api/auth/comment/del")
    Call<CommonEntity> deleteComment(@Query("businessType") int businessType,
                                     @Query("businessSubType") int businessSubType,
                                     @Query("businessId") String businessId,
                                     @Query("materielId") long materielId,
                                     @Query("commentId") long commentId,
                                     @Query("replyId") long replyId,
                                     @Query("type") int type,
                                     @Query("flymeVersion") String flymeVersion,
                                     @Query("sign") String sign,
                                     @HeaderMap Map<String, Object> params
    );

    /**
     * Reports an item at a fixed auth path; commentType and type are two distinct query values
     * sent as given.
     */
    @GET("api/auth/report")
    Call<CommonEntity> reportComment(@Query("businessType") int businessType,
                                     @Query("businessSubType") int businessSubType,
                                     @Query("businessId") String businessId,
                                     @Query("materielId") long materielId,
                                     @Query("refId") long refId,
                                     @Query("commentType") int commentType,
                                     @Query("type") int type,
                                     @Query("flymeVersion") String flymeVersion,
                                     @Query("sign") String sign,
                                     @HeaderMap Map<String, Object> params
    );

    /**
     * Only content and extend are form fields here. Every other argument is a query, apart from
     * the params map.
     */
    @POST("api/auth/comment/add")
    @FormUrlEncoded
    Call<CommonEntity> addComment(@Query("businessType") int businessType,
                                  @Query("businessSubType") int businessSubType,
                                  @Query("businessId") String businessId,
                                  @Query("materielId") long materielId,
                                  @Field("content") String content,
                                  @Query("flymeVersion") String flymeVersion,
                                  @Query("source") int source,
                                  @Query("star") int star,
                                  @Query("image") String image,
                                  @Field("extend") String extend,
                                  @Query("sign") String sign,
                                  @HeaderMap Map<String, Object> params
    );

    @POST("api/auth/reply/add")
    @FormUrlEncoded
    Call<CommonEntity> addReply(@Query("businessType") int businessType,
                                @Query("businessSubType") int businessSubType,
                                @Query("businessId") String businessId,
                                @Query("materielId") long materielId,
                                @Query("commentId") long commentId,
                                @Field("content") String content,
                                @Query("flymeVersion") String flymeVersion,
                                @Query("refReplyId") long refReplyId,
                                @Query("refFlyme") String refFlyme,
                                @Query("refUserId") long refUserId,
                                @Query("sign") String sign,
                                @HeaderMap Map<String, Object> params
    );

    /**
     * Pages the praise list for refId at a fixed path with no auth segment, using offset and count
     * like the comment list.
     */
    @GET("api/praise/info")
    Call<PraiseEntity> getPraiseInfo(@Query("businessType") int businessType,
                                     @Query("businessSubType") int businessSubType,
                                     @Query("businessId") String businessId,
                                     @Query("materielId") long materielId,
                                     @Query("refId") long id,
                                     @Query("flymeVersion") String flymeVersion,
                                     @Query("offset") int start,
                                     @Query("count") int size,
                                     @HeaderMap Map<String, Object> params
    );

    /**
     * Returns the comment total wrapped in a CommonEntity, from a fixed path that takes no paging
     * arguments.
     */
    @GET("api/comment/total")
    Call<CommonEntity> getCommentTotal(@Query("businessType") int businessType,
                                 @Query("businessSubType") int businessSubType,
                                 @Query("businessId") String businessId,
                                 @Query("materielId") long materielId,
                                 @HeaderMap Map<String, Object> params
    );

    /**
     * The If-Modified-Since value lets the server answer 304 when nothing has changed, and
     * DataRepository.requestJs then uses the local copy. A null lastModified leaves the header out
     * of the request.
     */
    @GET("resources/mp/dist/commentsdk_list.js")
    Call<String> getCommentJs(@Header("If-Modified-Since") String lastModified);

}
