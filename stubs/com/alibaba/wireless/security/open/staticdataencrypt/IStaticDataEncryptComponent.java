// Stand-in for the outside security guard SDK com.alibaba.wireless.security (not served; a security
// service is not rebuilt): encryption with a key kept in the guard.
package com.alibaba.wireless.security.open.staticdataencrypt;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticDataEncryptComponent {
    String staticSafeEncrypt(int mode, String key, String data, String authCode) throws SecException;
}
