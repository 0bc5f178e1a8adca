/*
 * Classifies an HTTP response code for IpInfo's failure count.
 */
package com.meizu.gslb;

/**
 * What a response code says about the IP that answered: a success code of GlobalConfiguration
 * (200, 304 and those added), a server error (5xx), or another failure (no answer or any other
 * code).
 */
class ResponseAnalyzer {
    enum AnalyzeResult {
        SUCCESS,
        SERVER_ERROR,
        FAILURE
    }

    private ResponseAnalyzer() {
    }

    static AnalyzeResult analyze(int code) {
        // Success codes are checked first, so a 5xx code added to the success set counts as
        // success. Example: 503 is SERVER_ERROR unless listed; 404 or -1 is FAILURE.
        if (GlobalConfiguration.getInstance().getSuccessCode().contains(code)) {
            return AnalyzeResult.SUCCESS;
        }
        if (code >= 500 && code < 600) {
            return AnalyzeResult.SERVER_ERROR;
        }
        return AnalyzeResult.FAILURE;
    }
}
