/*
 * Static helpers find comments and sub-comments in lists, filter raw comment beans, and maintain
 * the comma-separated praise uid string on a comment. Lookups match either by local id or by a
 * commentId plus version string; for the second kind, sub-comments use their reply id in place of
 * a comment id. The filter reuses both kinds of match through matchesId and matchesIdAndVersion.
 * The praise methods share joinExcluding and idToString, so adding, removing and checking a uid
 * all read the string the same way.
 */
package com.meizu.media.comment.util;

import android.text.TextUtils;

import com.meizu.media.comment.bean.CommentBean;
import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.SubCommentItemEntity;

import java.util.ArrayList;
import java.util.List;

public class CommentUtils {
    /**
     * 通过评论id和flymeVersion，查找该条评论在评论列表的位置
     * @param items 评论列表
     * @param commentId 评论id
     * @param flymeVersion Mz版本
     * @return 评论在列表的位置，如果不存在则返回-1
     */
    public static int indexOfComment(List<CommentItemEntity> items, long commentId, String flymeVersion) {
        // Scans from the front and returns the first match, so when there are duplicates the
        // earliest position wins. A null or empty list, or a commentId of zero or below, returns
        // -1 without scanning, and null entries are skipped.
        int index = -1;
        if (items != null && items.size() > 0 && commentId > 0) {
            for (int i = 0; i < items.size(); i++) {
                CommentItemEntity item = items.get(i);
                if (item != null && item.getCommentId() == commentId && item.getFlymeVersion().equals(flymeVersion)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 通过id查找该条评论在评论列表的位置
     * @param items 评论列表
     * @param id 评论id
     * @return 评论在列表的位置，如果不存在则返回-1
     */
    public static int indexOfCommentById(List<CommentItemEntity> items, long id) {
        // Matches only the local id, so the version plays no part; an id of zero or below never
        // matches and gives -1.
        int index = -1;
        if (items != null && items.size() > 0 && id > 0) {
            for (int i = 0; i < items.size(); i++) {
                CommentItemEntity item = items.get(i);
                if (item != null && item.getId() == id) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 通过子评论id和flymeVersion，查找该条子评论在子评论列表的位置
     * @param items 子评论列表
     * @param commentId 子评论id
     * @param flymeVersion Mz版本
     * @return 子评论在列表的位置，如果不存在则返回-1
     */
    public static int indexOfSubComment(List<SubCommentItemEntity> items, long commentId, String flymeVersion) {
        // Sub-comments are matched on getReplyId together with the exact version string; as with
        // comments, the first match wins and a commentId of zero or below gives -1.
        int index = -1;
        if (items != null && items.size() > 0 && commentId > 0) {
            for (int i = 0; i < items.size(); i++) {
                SubCommentItemEntity item = items.get(i);
                if (item != null && item.getReplyId() == commentId && item.getFlymeVersion().equals(flymeVersion)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 通过id查找该条子评论在子评论列表的位置
     * @param items 子评论列表
     * @param id 子评论id
     * @return 子评论在列表的位置，如果不存在则返回-1
     */
    public static int indexOfSubCommentById(List<SubCommentItemEntity> items, long id) {
        // Same rule as the comment lookup by id: the first local id match wins, and an id of zero
        // or below gives -1.
        int index = -1;
        if (items != null && items.size() > 0 && id > 0) {
            for (int i = 0; i < items.size(); i++) {
                SubCommentItemEntity item = items.get(i);
                if (item != null && item.getId() == id) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }
    /**
     * 过滤原始评论列表数据，包含指定id的评论
     */
    public static List<CommentBean> filterComments(List<CommentBean> commentBeanList, long id, long commentId, String flymeVersion) {
        // Returns null, not an empty list, when the input is null or empty; otherwise it returns a
        // new list in input order holding each bean whose comment or sub-comment matches. A
        // non-positive id turns off the id test and a non-positive commentId turns off the version
        // test, so with both off the result is an empty list.
        List<CommentBean> beans = null;
        if (commentBeanList != null && commentBeanList.size() > 0) {
            beans = new ArrayList<>();
            for (int i = 0; i < commentBeanList.size(); i++) {
                CommentBean commentBean = commentBeanList.get(i);
                // The id test runs first and the commentId-and-version test runs only when it
                // fails, so a bean is added once even if both would match.
                boolean match = matchesId(commentBean, id);
                if (!match) {
                    match = matchesIdAndVersion(commentBean, commentId, flymeVersion);
                }
                if (match) {
                    beans.add(commentBean);
                }
            }
        }
        return beans;
    }

    /**
     * True when either the bean's comment or its sub-comment carries the id; a null bean or an id
     * of zero or below gives false.
     */
    private static boolean matchesId(CommentBean commentBean, long id) {
        if (commentBean != null && id > 0) {
            CommentItemEntity commentItemEntity = commentBean.getCommentItemEntity();
            if (commentItemEntity != null && commentItemEntity.getId() == id) {
                return true;
            }
            SubCommentItemEntity subCommentItemEntity = commentBean.getSubCommentItemEntity();
            if (subCommentItemEntity != null && subCommentItemEntity.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The comment is matched on commentId and the sub-comment on replyId, and each also needs an
     * equal version string.
     */
    private static boolean matchesIdAndVersion(CommentBean commentBean, long commentId, String flymeVersion) {
        if (commentBean != null && commentId > 0) {
            CommentItemEntity commentItemEntity = commentBean.getCommentItemEntity();
            if (commentItemEntity != null && commentItemEntity.getCommentId() == commentId && commentItemEntity.getFlymeVersion().equals(flymeVersion)) {
                return true;
            }
            SubCommentItemEntity subCommentItemEntity = commentBean.getSubCommentItemEntity();
            if (subCommentItemEntity != null && subCommentItemEntity.getReplyId() == commentId && subCommentItemEntity.getFlymeVersion().equals(flymeVersion)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 这条评论是否被特定uid点赞
     */
    public static boolean isPraisedBy(CommentItemEntity commentItemEntity, long uid) {
        // Splits the stored string on commas and compares each non-empty token with the uid as
        // text; for "12,34,56" and uid 34 the token "34" matches and the result is true. A null
        // entity, a uid of zero or below, or an empty stored string gives false.
        if (commentItemEntity != null && uid > 0) {
            String userId = idToString(uid);
            String praiseUIds = commentItemEntity.getPraiseUIds();
            if (!TextUtils.isEmpty(praiseUIds)) {
                String[] uIds = praiseUIds.split(",");
                if (uIds != null && uIds.length > 0) {
                    for (int i = 0; i < uIds.length; i++) {
                        String uId = uIds[i];
                        if (!TextUtils.isEmpty(uId)) {
                            if (uId.equals(userId)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 这条评论中添加特定uid的点赞
     */
    public static CommentItemEntity addPraise(CommentItemEntity commentItemEntity, long uid) {
        // Updates the entity in place and returns the same object; a null entity or a uid of zero
        // or below leaves it untouched.
        if (commentItemEntity != null && uid > 0) {
            String praiseUIds = commentItemEntity.getPraiseUIds();
            String newPraiseUIDs = prependUserId(praiseUIds, uid);
            commentItemEntity.setPraiseUIds(newPraiseUIDs);
        }
        return commentItemEntity;
    }

    /**
     * 这条评论中移除特定uid的点赞
     */
    public static CommentItemEntity removePraise(CommentItemEntity commentItemEntity, long uid) {
        // Rewrites the string without the uid's token, so "5,7,9" minus 7 becomes "5,9"; empty
        // tokens are dropped as well. If the stored string is empty, nothing is written.
        if (commentItemEntity != null && uid > 0) {
            String praiseUIds = commentItemEntity.getPraiseUIds();
            if (!TextUtils.isEmpty(praiseUIds)) {
                String userId = idToString(uid);
                praiseUIds = joinExcluding(praiseUIds.split(","), userId);
                commentItemEntity.setPraiseUIds(praiseUIds);
            }
        }
        return commentItemEntity;
    }

    /**
     * Moves the uid to the front and removes any earlier copy, so adding 7 to "5,7" gives "7,5";
     * with no existing string the result is the uid alone.
     */
    private static String prependUserId(String praiseUIds, long uid) {
        String newPraiseUIDs = "";
        String userId = idToString(uid);
        if (!TextUtils.isEmpty(praiseUIds) && uid > 0) {
            // 去重
            praiseUIds = joinExcluding(praiseUIds.split(","), userId);
            if (!TextUtils.isEmpty(userId)) {
                newPraiseUIDs = uid + "," + praiseUIds;
            } else {
                newPraiseUIDs = praiseUIds;
            }
        } else if (!TextUtils.isEmpty(userId)) {
            newPraiseUIDs = userId;
        }
        return newPraiseUIDs;
    }

    /**
     * Keeps the non-empty tokens that differ from excludedUId and joins them with commas without a
     * trailing comma, so ",3,,4" with "3" excluded gives "4".
     */
    private static String joinExcluding(String[] uIds, String excludedUId) {
        StringBuilder newBuilder = new StringBuilder();
        if (uIds != null && uIds.length > 0) {
            for (int i = 0; i < uIds.length; i++) {
                String uId = uIds[i];
                if (!TextUtils.isEmpty(uId) && !uId.equals(excludedUId)) {
                    newBuilder.append(uId).append(",");
                }
            }
        }
        if (newBuilder.length() > 0) {
            return newBuilder.substring(0, newBuilder.length() - 1).toString();
        } else {
            return newBuilder.toString();
        }
    }

    private static String idToString(long id) {
        // Maps non-positive ids to an empty string, which never equals a stored token because
        // joinExcluding and isPraisedBy skip empty tokens.
        return id <= 0 ? "" : String.valueOf(id);
    }
}
