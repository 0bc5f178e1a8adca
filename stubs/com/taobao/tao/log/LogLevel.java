// Stand-in for the outside remote-log SDK com.taobao.tao.log (not served; the service is not
// rebuilt): the log levels.
package com.taobao.tao.log;

public enum LogLevel {
    V, D, I, W, E
}
