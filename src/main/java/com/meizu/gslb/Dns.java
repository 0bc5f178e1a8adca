/*
 * Defines a hostname lookup that returns its addresses as one string, plus a system implementation
 * that resolves through InetAddress.
 */
package com.meizu.gslb;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

public interface Dns {
    /** The system's {@link java.net.InetAddress#getAllByName DNS}. */
    Dns SYSTEM = new Dns() {
        /*返回结果例子：返回两个IP，则返回结果：[/173.194.72.139, /173.194.72.101]，
          IP之间由英文逗号分割，任何情况下返回的都不是null,若返回结果为空串，则说明域名没有对应的IP或者域名不存在
        */
        public String lookup(String hostname) {
            try {
                List<InetAddress> l = Arrays.asList(InetAddress.getAllByName(hostname));
                if(l.size() > 0){
                    // List.toString joins each InetAddress's own toString with ", " inside square
                    // brackets.
                    return l.toString();
                }
            } catch (Exception e) {
            }
            // Lookup failures and empty results both end here.
            return "";
        }
    };
    String lookup(String arg);
}
