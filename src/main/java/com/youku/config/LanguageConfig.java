/*
 * A fixed table of selectable audio languages, each pairing a short code with a display name. A
 * stored index i picks languages[i], so reordering entries changes what every saved index means.
 */
package com.youku.config;

/**
 * The audio languages a download can prefer, by the index the settings store; the first is the
 * default (the video's own track).
 */
public class LanguageConfig {
    public static class Language {
        public final String code;
        public final String name;

        public Language(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    public static final Language[] languages = {
            new Language("default", "默认"),
            new Language("guoyu", "国语"),
            new Language("yue", "粤语"),
            new Language("en", "英语"),
            new Language("ja", "日语"),
            new Language("ko", "韩语"),
    };
}
