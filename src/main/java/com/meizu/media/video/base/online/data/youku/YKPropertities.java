/*
 * Builds the login and open endpoint URLs used by YKRequestManager. The login URL is filled from
 * five runtime and constant values; the open URL is fixed. Both pass through
 * CommonUtil.formatString.
 */
package com.meizu.media.video.base.online.data.youku;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.util.CommonUtil;

public class YKPropertities {
    public interface YKRequestUrl{
        public static final String doMain = "openapi.youku.com";

        public static final String loginUrl = "https://openapi.youku.com/v2/p/pthridpar/login_for_3_part_v2.json?client_id=%s&appid=%s&tuid=%s&from=%s&ip=%s";

        public static final String openUrl = "http://statis.api.3g.youku.com/statis/cooperappinit";
    }

    /**
     * errnoNormal is the success value tested by YKUtil.ifLoginSuccess; appid and from fill the
     * login template.
     */
    public interface YKConst{
        public static final int errnoNormal = 0;
        public static final String appid = "YOUR_YOUKU_APP_ID";
        public static final String from = "meizu";
    }

    /**
     * 获取YK登录endpoint
     * @return String
     */
    public static String getYKloginUrl(String tuid){

        // The ip comes from the current network info values and the client id from CommonUtil. The
        // values fill the template in the order client_id, appid, tuid, from, ip, and tuid is
        // inserted without URL encoding.
        String ip = CommonUtil.getNetInfoValues(AppConfig.getAppContext()).getAsString("ip");
        String url = CommonUtil.formatString(YKRequestUrl.loginUrl,
                CommonUtil.getYoutubeClientId(),YKConst.appid,tuid,YKConst.from,ip);
        return url;
    }
    /**
     * 获取YK打开endpoint
     * @return String
     */
    public static String getYKOpenUrl(){

        // Called with no arguments, so the URL comes back as declared.
        String url = CommonUtil.formatString(YKRequestUrl.openUrl);
        return url;
    }
    
}
