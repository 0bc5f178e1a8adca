/*
 * Exception signalling that the token has become invalid, with a fixed message.
 */
package com.meizu.media.video.base.rx.exceptions;

/**
 * Token 失效
 */
public class TokenInvailedException extends Exception {
    private static final long serialVersionUID = -4263500775721536084L;

    public TokenInvailedException() {
        super("Token 失效");
    }
}
