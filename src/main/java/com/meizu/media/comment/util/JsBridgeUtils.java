package com.meizu.media.comment.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.JsHelperInfoListener;
import com.meizu.media.comment.data.ThreadManager;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JavaScript bridge utility
 * <p>
 *     Provides methods to transform strings and load JavaScript bridge scripts.
 * </p>
 */
public class JsBridgeUtils {
    /**
     * Finds quotes, runs of spaces, line breakers, html line break tags and
     * back-slashes, which need to be escaped or dropped for JavaScript and Html.
     */
    private static final Pattern escapePattern = Pattern.compile(
            "'|\"| {2,}|(\r?\n)+|<br>|<p><br></p>|\\\\");

    /**
     * Splices a JavaScript function calling code.
     *
     * @param functionName The name of the function to be called
     * @param id           The first argument of the call
     * @param content      The content to be passed, escaped as the second argument
     * @return Spliced script string
     */
    public static String buildJsCall(String functionName, int id, String content) {
        // For example, function "f", id 3 and content a"b give javascript:f(3,"a\"b"). Because
        // toBreakLines is true, line breaks are dropped instead of turned into <br/>.
        StringBuffer script = new StringBuffer();
        script.append("javascript:");
        script.append(functionName);
        script.append("(");
        script.append(id);
        script.append(",\"");
        script.append(TextUtils.isEmpty(content) ? "" : JsBridgeUtils.escapeJs(content, true));
        script.append("\")");
        return script.toString();
    }

    public static String buildNightModeScript(boolean nightMode) {
        // %b writes true or false, so the locale has no effect on the output.
        return String.format(Locale.getDefault(), "javascript:_invokeWeb.commentNightModeSwitch(%b)", nightMode);
    }

    /**
     * Dispatch an javascript url to the hosting app on the main thread.
     *
     * @param js String of javascript
     */
    public static void dispatchJs(final String js) {
        // The listener is read at call time, and the posted task uses that instance. Nothing is
        // posted when there is no listener or js is empty.
        final JsHelperInfoListener listener = CommentManager.getInstance().getJsHelperInfoListener();
        if (listener != null && !TextUtils.isEmpty(js)) {
            ThreadManager.postToMain(new Runnable() {
                @Override
                public void run() {
                    listener.setJsUrl(js);

                }
            });
        }
    }

    /**
     * Escapes JavaScript or Html content.
     * <p>
     *     Escapes single quotes, double quotes and back-slashes, and drops html
     *     line break tags like &lt;br&gt; and runs of two or more spaces. Escaped
     *     line breaks (a back-slash followed by r or n) are dropped, or replaced
     *     by &lt;br/&gt; when {@code toBreakLines} is false.
     * </p>
     *
     * @param content The content, not enclosed by quotes
     * @param toBreakLines Whether escaped line breaks are dropped instead of replaced by &lt;br/&gt;
     * @return The escaped content, or null if the input is null or empty
     */
    private static String escapeJs(String content, boolean toBreakLines) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String escaped = content;
        StringBuilder helper = null;
        Matcher matcher = escapePattern.matcher(escaped);

        // With no match, no builder is made and the content is returned as it is.
        if (matcher.find()) {
            helper = new StringBuilder();
            int last = 0;
            do {
                int start = matcher.start();
                helper.append(escaped.substring(last, start));
                // last moves past the match before any branch runs, so matches that append
                // nothing, such as space runs and html tags, are dropped from the output.
                last = matcher.end();

                // Only the first character of the match chooses the branch.
                final char c = (char) escaped.codePointAt(start);
                switch (c) {
                case '\'':
                case '\"':
                    // JS string
                    helper.append('\\').append(c);
                    break;

                case '&':
                    helper.append("&amp;");
                    break;

                case '\\':// escaped \, \r, \n
                    if (escaped.startsWith("\\r\\\\n", last)) {
                        matcher.find();
                        matcher.find();
                        matcher.find();
                        last = matcher.end() + 1; // throws out this character
                        if (!toBreakLines) {
                            helper.append("<br/>");
                        }
                    } else if (escaped.startsWith("\\n", last)
                            || escaped.startsWith("\\r", last)) {
                        matcher.find();
                        last = matcher.end() + 1; // throws out this character
                        if (!toBreakLines) {
                            helper.append("<br/>");
                        }
                    } else {
                        helper.append('\\').append('\\');// a lone back-slash
                    }
                    break;

                default:
                    // skip the matched content
                    break;
                }
            } while (matcher.find());

            // Keeps the text after the last match.
            helper.append(escaped.substring(last));
            escaped = helper.toString();
        }
        return escaped;
    }

    /**
     * Each channel is written in decimal. For example, 0xFF102030 gives "255,16,32,48".
     */
    public static String colorToString (int color){
        StringBuffer sb = new StringBuffer();
        int a = Color.alpha(color);
        int r =  Color.red(color);
        int g =  Color.green(color);
        int b =  Color.blue(color);
        sb.append(a).append(",").append(r).append(",").append(g).append(",").append(b);

        return sb.toString();
    }

    public static String resourceColorToString(int colorRes) {
        StringBuffer sb = new StringBuffer();
        // Needs CommentManager's app context to be set.
        int color = CommentManager.getInstance().getAppContext().getResources().getColor(colorRes);

        int a = Color.alpha(color);
        int r =  Color.red(color);
        int g =  Color.green(color);
        int b =  Color.blue(color);
        sb.append(a).append(",").append(r).append(",").append(g).append(",").append(b);

        return sb.toString();
    }

}
