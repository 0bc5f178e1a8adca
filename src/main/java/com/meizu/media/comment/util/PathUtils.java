/*
 * Pure string routines resolve and normalize file paths. getPrefixLength measures the root part: a
 * leading separator, a drive letter, a double-separator server root or a leading tilde. Both
 * resolve and normalize use that measure so that the root is never collapsed or climbed past.
 * normalize converts both separator kinds to the platform's own, removes doubled separators and
 * "." segments, and folds each ".." into its parent. It returns null when a path climbs above its
 * root.
 */
package com.meizu.media.comment.util;

import java.io.File;

public class PathUtils {

    public static final String DOT = Character.toString('.');

    private static final char fileSeparator = File.separatorChar;

    /**
     * Holds the separator that is not the platform's own, '/' on Windows and '\\' elsewhere, so
     * normalize can replace it with fileSeparator.
     */
    private static char normalizedSeparator;

    static {
        if (isWindows()) {
            normalizedSeparator = '/';
        } else {
            normalizedSeparator = '\\';
        }
    }

    /**
     * An absolute path ignores the base; otherwise the two are joined with '/' unless the base
     * already ends in a separator. For example, resolve("/a/b", "../c") joins to "/a/b/../c" and
     * normalizes to "/a/c" where the separator is '/'. A null or invalid input gives null.
     */
    public static String resolve(String basePath, String path) {
        int prefix = getPrefixLength(path);
        if (prefix < 0)
            return null;
        if (prefix > 0)
            return normalize(path);
        if (basePath == null)
            return null;
        int baseLength = basePath.length();
        if (baseLength == 0)
            return normalize(path);
        char c = basePath.charAt(baseLength - 1);
        if (isSeparator(c))
            return normalize(basePath + path);
        return normalize(basePath + "/" + path);
    }

    private static boolean isSeparator(char ch) {
        return ch == '/' || ch == '\\';
    }

    public static String normalize(String path) {
        return normalizeWithSeparator(path, fileSeparator, true);
    }

    private static String normalizeWithSeparator(String path, char separator, boolean keepSeparator) {
        boolean keepTrailing;
        char otherSeparator;
        if (path == null)
            return null;
        checkNoNullByte(path);
        int size = path.length();
        if (size == 0)
            return path;
        int prefix = getPrefixLength(path);
        if (prefix < 0)
            return null;
        // The spare slots leave room for the separator appended below.
        char[] chars = new char[size + 2];
        path.getChars(0, path.length(), chars, 0);

        if (separator == fileSeparator) {
            otherSeparator = normalizedSeparator;
        } else {
            otherSeparator = fileSeparator;
        }
        int m;
        for (m = 0; m < chars.length; m++) {
            if (chars[m] == otherSeparator)
                chars[m] = separator;
        }

        // m records whether the input already ended with a separator
        if (chars[size - 1] != separator) {
            // Appending a separator lets the last segment match the separator-ended patterns
            // below; m = 0 records that it was added, so it is stripped at the end.
            chars[size++] = separator;
            m = 0;
        } else {
            m = 1;
        }

        // collapse repeated separators
        for (int n = prefix + 1; n < size; n++) {
            if ((chars[n] == separator) && (chars[(n - 1)] == separator)) {
                System.arraycopy(chars, n, chars, n - 1, size - n);
                size--;
                n--;
            }
        }

        // drop "./" segments
        for (int n = prefix + 1; n < size; n++) {
            // With "/a/./b" held as "/a/./b/", the separator after "." at n = 4 matches, and
            // cutting "./" leaves "/a/b/".
            if ((chars[n] == separator) && (chars[(n - 1)] == '.') && ((n == prefix + 1) || (chars[(n - 2)] == separator))) {
                // A trailing "." leaves a trailing separator, so "a/." becomes "a/".
                if (n == size - 1)
                    m = 1;
                System.arraycopy(chars, n + 1, chars, n - 1, size - n);
                size -= 2;
                n--;
            }
        }

        // resolve "../" segments against the preceding segment
        for (int n = prefix + 2; n < size; n++)
            if ((chars[n] == separator) && (chars[(n - 1)] == '.') && (chars[(n - 2)] == '.') && ((n == prefix + 2) || (chars[(n - 3)] == separator))) {
                // A ".." directly after the root would climb above it, so "../x" and "/../x" both
                // give null.
                if (n == prefix + 2) {
                    return null;
                }
                if (n == size - 1)
                    m = 1;
                // Scans back past the ".." for the separator before the parent segment, so
                // "/a/b/../c/" drops "b/../" and becomes "/a/c/". If no separator is found before
                // the root, everything from the root up to the ".." is removed, so "a/../b/"
                // becomes "b/".
                int prev = n - 4;
                while (true) {
                    if (prev < prefix) {
                        System.arraycopy(chars, n + 1, chars, prefix, size - n);
                        size -= n + 1 - prefix;
                        n = prefix + 1;
                        break;
                    }
                    if (chars[prev] == separator) {
                        System.arraycopy(chars, n + 1, chars, prev + 1, size - n);
                        size -= n - prev;
                        n = prev + 1;
                        break;
                    }
                    prev--;
                }
            }
        // A path reduced to its root alone is returned as is, so "/" stays "/".
        if (size <= 0)
            return "";
        if (size <= prefix)
            return new String(chars, 0, size);

        if ((m != 0) && (keepSeparator))
            keepTrailing = true;
        else
            keepTrailing = false;

        // The trailing separator survives only if the input ended with one or a trailing "." or
        // ".." segment was removed; "/a/c" stays "/a/c" and "/a/c/" stays "/a/c/".
        if(keepTrailing){
            return new String(chars, 0, size);
        }else{
            return new String(chars, 0, size - 1);
        }

    }


    private static void checkNoNullByte(String path) {
        // Any '\0' char throws IllegalArgumentException before any other work is done.
        for (int i = 0; i < path.length(); i++)
            if (path.charAt(i) == '\000')
                throw new IllegalArgumentException("Null byte present in file/path name. There are no known legitimate use cases for such data, but several injection attacks may use it");
    }

    /**
     * Gives the length of the root part, 0 for a relative path and -1 for an invalid one. For
     * example, "/x" gives 1, "C:\\x" gives 3, "C:x" gives 2, "//srv/share" gives 6 and "~u/x"
     * gives 3. "~" or "~u" alone gives one more than its length, because the separator after the
     * tilde part is implied.
     */
    public static int getPrefixLength(String path) {
        if (path == null)
            return -1;
        int len = path.length();
        if (len == 0)
            return 0;
        char c1 = path.charAt(0);
        switch (c1) {
            case ':':
                return -1;
        }

        if (len == 1) {
            if (c1 == '~') {
                return 2;
            }
            return isSeparator(c1) ? 1 : 0;
        }

        if (c1 == '~') {
            int slash = path.indexOf('/', 1);
            int backslash = path.indexOf('\\', 1);
            if ((slash == -1) && (backslash == -1))
                return len + 1;
            if (slash == -1)
                slash = backslash;
            return Math.min(slash, backslash == -1 ? slash : backslash) + 1;
        }

        char c2 = path.charAt(1);
        if (c2 == ':') {
            c1 = Character.toUpperCase(c1);
            if ((c1 >= 'A') && (c1 <= 'Z')) {
                if ((len == 2) || (!isSeparator(path.charAt(2)))) {
                    return 2;
                }
                return 3;
            }
            return -1;
        }

        if (isSeparator(c1) && (isSeparator(c2))) {
            int slash = path.indexOf('/', 2);
            int backslash = path.indexOf('\\', 2);
            // A server root needs a name, so "//" alone and "///x" are invalid.
            if (((slash == -1) && (backslash == -1)) || (slash == 2) || (backslash == 2))
                return -1;
            if (slash == -1)
                slash = backslash;
            return Math.min(slash, backslash == -1 ? slash : backslash) + 1;
        }

        return isSeparator(c1) ? 1 : 0;
    }

    static boolean isWindows() {
        return fileSeparator == '\\';
    }
}
