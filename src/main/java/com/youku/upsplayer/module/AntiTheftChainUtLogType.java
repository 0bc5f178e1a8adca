/*
 * Passed to AntiTheftChainUtUtil.utlog, whose log line prints the constant's name, so renaming a
 * constant changes the logged text.
 */
package com.youku.upsplayer.module;

/**
 * The anti-theft events that are logged: a failed key, and the starts and ends of plays,
 * ads and downloads that used one.
 */
public enum AntiTheftChainUtLogType {
    CKEYERROR,
    VODSTART,
    ADSTART,
    ADEND,
    DOWNLOADSTART
}
