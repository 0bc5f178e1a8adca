package com.meizu.media.common.utils;

/**
 * 检查并更新access token的回调接口
 */
public interface TokenValidator {
    
    /**
     * 更新access token
     * @return boolean
     */
    public boolean updateToken();
    
    /**
     * 根据错误码判断access token的状态
     * @param errorCode
     * @return boolean
     */
    public boolean isTokenValid(int errorCode);
}
