package com.meizu.media.comment.data;

import com.meizu.media.comment.entity.CommentEntity;
import com.meizu.media.comment.entity.CommonEntity;
import com.meizu.media.comment.entity.PraiseEntity;
import com.meizu.media.comment.entity.SubCommentEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.b.c;
import retrofit2.b.f;
import retrofit2.b.j;
import retrofit2.b.o;
import retrofit2.b.s;
import retrofit2.b.t;

/**
 * Remote comment endpoints. Java parameter names differ from the sent names in places: start goes
 * out as "offset", fetchSize as "count", and mid as "materielId".
 */
public interface CommentApi {

    @f(a = "api/{path}/comment/list")
    Call<CommentEntity> getCommentList(@s(a = "path") String path,
                             @t(a = "businessType") int businessType,
                             @t(a = "businessSubType") int businessSubtype,
                             @t(a = "businessId") String businessId,
                             @t(a = "materielId") long mid,
                             @t(a = "offset") int start,
                             @t(a = "count") int fetchSize,
                             @j Map<String, Object> params
    );


    @f(a = "api/{path}/comment/detail")
    Call<SubCommentEntity> getCommentDetail(@s(a = "path") String path,
                                 @t(a = "businessType") int businessType,
                                 @t(a = "businessSubType") int businessSubtype,
                                 @t(a = "businessId") String businessId,
                                 @t(a = "materielId") long mid,
                                 @t(a = "refId") long id,
                                 @t(a = "offset") int start,
                                 @t(a = "count") int fetchSize,
                                 @j Map<String, Object> params
    );

    /**
     * praise, delete, report, add comment and add reply each carry a sign argument. The list,
     * detail, praise info and total reads do not.
     */
    @f(a = "api/{path}/praise")
    Call<CommonEntity> praise(@s(a = "path") String path,
                              @t(a = "businessType") int businessType,
                              @t(a = "businessSubType") int businessSubType,
                              @t(a = "businessId") String businessId,
                              @t(a = "materielId") long materielId,
                              @t(a = "commentId") long commentId,
                              @t(a = "refId") long refId,
                              @t(a = "refId2") long refId2,
                              @t(a = "type") int type,
                              @t(a = "flymeVersion") String flymeVersion,
                              @t(a = "praiseId") long praiseId,
                              @t(a = "sign") String sign,
                              @j Map<String, Object> params
    );

    /**
     * Delete and report use a fixed api/auth prefix and take no path argument, unlike list, detail
     * and praise.
     */
    @f(a = "api/auth/comment/del")
    Call<CommonEntity> deleteComment(@t(a = "businessType") int businessType,
                                     @t(a = "businessSubType") int businessSubType,
                                     @t(a = "businessId") String businessId,
                                     @t(a = "materielId") long materielId,
                                     @t(a = "commentId") long commentId,
                                     @t(a = "replyId") long replyId,
                                     @t(a = "type") int type,
                                     @t(a = "flymeVersion") String flymeVersion,
                                     @t(a = "sign") String sign,
                                     @j Map<String, Object> params
    );

    @f(a = "api/auth/report")
    Call<CommonEntity> reportComment(@t(a = "businessType") int businessType,
                                     @t(a = "businessSubType") int businessSubType,
                                     @t(a = "businessId") String businessId,
                                     @t(a = "materielId") long materielId,
                                     @t(a = "refId") long refId,
                                     @t(a = "commentType") int commentType,
                                     @t(a = "type") int type,
                                     @t(a = "flymeVersion") String flymeVersion,
                                     @t(a = "sign") String sign,
                                     @j Map<String, Object> params
    );

    /**
     * Only content and extend use the c annotation here. Every other argument uses t, apart from
     * the params map.
     */
    @o(a = "api/auth/comment/add")
    @retrofit2.b.e
    Call<CommonEntity> addComment(@t(a = "businessType") int businessType,
                                  @t(a = "businessSubType") int businessSubType,
                                  @t(a = "businessId") String businessId,
                                  @t(a = "materielId") long materielId,
                                  @c(a = "content") String content,
                                  @t(a = "flymeVersion") String flymeVersion,
                                  @t(a = "source") int source,
                                  @t(a = "star") int star,
                                  @t(a = "image") String image,
                                  @c(a = "extend") String extend,
                                  @t(a = "sign") String sign,
                                  @j Map<String, Object> params
    );

    @o(a = "api/auth/reply/add")
    @retrofit2.b.e
    Call<CommonEntity> addReply(@t(a = "businessType") int businessType,
                                @t(a = "businessSubType") int businessSubType,
                                @t(a = "businessId") String businessId,
                                @t(a = "materielId") long materielId,
                                @t(a = "commentId") long commentId,
                                @c(a = "content") String content,
                                @t(a = "flymeVersion") String flymeVersion,
                                @t(a = "refReplyId") long refReplyId,
                                @t(a = "refFlyme") String refFlyme,
                                @t(a = "refUserId") long refUserId,
                                @t(a = "sign") String sign,
                                @j Map<String, Object> params
    );

    @f(a = "api/praise/info")
    Call<PraiseEntity> getPraiseInfo(@t(a = "businessType") int businessType,
                                     @t(a = "businessSubType") int businessSubType,
                                     @t(a = "businessId") String businessId,
                                     @t(a = "materielId") long materielId,
                                     @t(a = "refId") long id,
                                     @t(a = "flymeVersion") String flymeVersion,
                                     @t(a = "offset") int start,
                                     @t(a = "count") int size,
                                     @j Map<String, Object> params
    );

    /**
     * Takes only the target ids and extra params, with no offset, count or sign.
     */
    @f(a = "api/comment/total")
    Call<CommonEntity> getCommentTotal(@t(a = "businessType") int businessType,
                                 @t(a = "businessSubType") int businessSubType,
                                 @t(a = "businessId") String businessId,
                                 @t(a = "materielId") long materielId,
                                 @j Map<String, Object> params
    );

    /**
     * If-Modified-Since is the standard HTTP conditional header. When the script is unchanged the
     * reply is 304, which DataRepository.requestJs treats as a signal to use the local copy.
     */
    @f(a = "resources/mp/dist/commentsdk_list.js")
    Call<String> getCommentJs(@retrofit2.b.i(a = "If-Modified-Since") String lastModified);

}
