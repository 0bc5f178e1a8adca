/*
 * Fetches the signed-in user's profile and wallet balance through the server's OAuth 1 requests,
 * and reuses the rest of the account handling from MzAccount2Helper. Profile fields are copied
 * only when the reply code is 200 and the reply carries a value. A 401 reply instead calls the
 * parent's resetMemberOAuthToken, and any other code returns a bean with just its code set.
 */
package com.meizu.media.video.base.online.data.meizu.account;

import android.content.Context;

import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZMemberInfoOauth1Entity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZUserInfoEntity;
import com.meizu.media.video.base.online.ui.bean.UserInfoBean;
import com.meizu.media.video.base.online.ui.bean.UserOauth2InfoBean;

/**
 * The helper for the account app before version 121 (account 1.0): the same system account and
 * token as MzAccount2Helper, with user and member info from the server's OAuth 1 endpoints.
 */
public class MzAccount1Helper extends MzAccount2Helper {

    public MzAccount1Helper(Context context) {
        super(context);
    }

    @Override
    public UserInfoBean getUserInfo(String token, String method) {
        MZTotalEntity<MZUserInfoEntity> total = MZRequestManager.getInstance().getUserInfoOauth1FromMZ(token, method);
        // No reply at all gives null, unlike a failed reply, which still gives a bean holding its
        // code.
        if (total == null) {
            return null;
        }
        UserInfoBean bean = new UserInfoBean();
        // The code is set before the check, so a bean from a non-200 reply still carries it while
        // its user fields stay unset.
        bean.setCode(total.getCode());
        MZUserInfoEntity entity = total.getValue();
        if (MZUtil.ifCodeNormal(total.getCode()) && entity != null) {
            bean.setUserId(entity.getUserId());
            bean.setUserIcon(entity.getIcon());
            bean.setNickName(entity.getNickName());
            bean.setUserName(entity.getUserName());
            bean.setFlymeName(entity.getFlyme());
            bean.setDefaultIcon(entity.getIsDefaultIcon());
        } else if (MZUtil.InvailedToken(total.getCode())) {
            resetMemberOAuthToken();
        }
        return bean;
    }

    /** Balance plus donated balance. */
    @Override
    public double getMemberInfo(String token, String method) {
        MZMemberInfoOauth1Entity entity = MZRequestManager.getInstance().getMemberInfoOauth1FromMZ(token, method);
        if (entity == null || entity.getReply() == null) {
            return 0.0;
        }
        // Example: bal 10.5 and donateBal 2 give 12.5. A missing entity or reply gives 0.0, which
        // a caller cannot tell apart from an empty wallet.
        return entity.getReply().getBal() + entity.getReply().getDonateBal();
    }

    /** Account 1.0 has no OAuth 2 profile. */
    @Override
    UserOauth2InfoBean getUserOauth2Info(String token) {
        return null;
    }
}
