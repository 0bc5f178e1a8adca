package com.meizu.media.common.utils;

import com.meizu.media.common.data.ResponseInfo;

import java.util.List;

/**
 * Sends an HTTP request through {@link HttpRequester} and gives back the body of a 200 answer.
 */
public class HttpRequestUtils {

    public interface Headers {
        public void add(String name, String value);
    }

    public interface HeaderEnumerator {
        public void enumerate(Headers headers);
    }

    /**
     * Returns the body of a 200 answer, else null. contentTypeJson sends the parameters as a JSON
     * text (a parameter without a name).
     */
    public static String request(String method, String url, List<OAuthParameter> params,
            final HeaderEnumerator enumerator, TokenChecker checker, final boolean contentTypeJson) {
        ResponseInfo info = HttpRequester.request(method, url, params, new HttpRequester.HeaderEnumerater() {
            @Override
            public void enumerate(final HttpRequester.HeaderWriter writer) {
                if (contentTypeJson) {
                    writer.put("Content-Type", "application/json; charset=UTF-8");
                }
                if (enumerator != null) {
                    enumerator.enumerate(new Headers() {
                        @Override
                        public void add(String name, String value) {
                            writer.put(name, value);
                        }
                    });
                }
            }
        }, checker);
        if (info == null || info.getStatusCode() != 200) {
            return null;
        }
        return info.getName();
    }
}
