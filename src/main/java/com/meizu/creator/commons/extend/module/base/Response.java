/*
 * Builds the two reply shapes that module methods return; the "code" key tells success from error.
 */
package com.meizu.creator.commons.extend.module.base;

import java.util.HashMap;
import java.util.Map;

/**
 * What a JS module method hands back to the page: {"code": 200, "data": ...} on success,
 * {"code": -1, "message": ...} on error.
 */
public class Response {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    private static final Response INSTANCE = new Response();

    private Response() {
    }

    public static Response getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> getSuccessResponse(Object data) {
        // A new map on each call, so callers may add to it without affecting other replies.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", 200);
        map.put("data", data);
        return map;
    }

    public Map<String, Object> getErrorResponse(String message) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", -1);
        map.put("message", message);
        return map;
    }
}
