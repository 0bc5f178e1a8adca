/*
 * Static helpers for the comment UI. They turn timestamps and counts into short display strings
 * and build the "name 回复 reply" line with clickable spans. They also read and write small text
 * files, report login and network state, copy text to the clipboard, and apply night or day window
 * colors and cursor tints. Several helpers read the shared CommentManager singleton for the app
 * context, night mode or the account listener, so that singleton must be set up before they are
 * called.
 */
package com.meizu.media.comment.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;
import com.meizu.media.comment.model.CommentRecyclerAdapter.ColorClickableSpan;
import com.meizu.media.comment.util.reflect.StatusBarHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CommentDataUtils {

    /**
     * Returns a formatted date for anything outside today's day-of-year in the current year, and a
     * relative phrase from string resources otherwise. The day test subtracts day-of-year values,
     * so a time on a later day of the same year also takes the relative branch.
     */
    public static String formatRelativeTime(Context context, long createTime) {
        GregorianCalendar dstCal = new GregorianCalendar();
        dstCal.setTimeInMillis(createTime);

        GregorianCalendar nowCal = new GregorianCalendar();
        nowCal.setTimeInMillis(System.currentTimeMillis());

        String desStr = "";
        boolean isSameYear = dstCal.get(GregorianCalendar.YEAR) == nowCal.get(GregorianCalendar.YEAR);
        boolean isSameDay = nowCal.get(GregorianCalendar.DAY_OF_YEAR) - dstCal.get(GregorianCalendar.DAY_OF_YEAR) < 1;
        if (!isSameYear || !isSameDay) {
            SimpleDateFormat sdf;
            // Same year: the leading zero of the month is dropped and a zero right after 月 is
            // removed, so a month 03 and a day 05 print as 3 and 5. Hour and minute keep their
            // zero padding.
            if (isSameYear) {
                sdf = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
                desStr = sdf.format(new Date(createTime));
                if (desStr.startsWith("0")) {
                    desStr = desStr.substring(1,desStr.length());
                }
                if (desStr.contains("月0")) {
                    desStr = desStr.replace("月0","月");
                }
            } else {
                // Other years keep the four-digit year and strip only the zeros that directly
                // follow 年 and 月.
                sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
                desStr = sdf.format(new Date(createTime));
                if (desStr.contains("年0")) {
                    desStr = desStr.replace("年0", "年");
                }
                if (desStr.contains("月0")) {
                    desStr = desStr.replace("月0","月");
                }
            }
        } else {
            long distance = System.currentTimeMillis() - createTime;
            // A negative distance means the time lies ahead of the device clock, and it is shown
            // as just now.
            if (distance < 0) {
                desStr = context.getResources().getString(R.string.time_just_now);
            } else if (distance < 60 * 60 * 1000 && distance >= -60 * 1000) {
                // Up to and including one minute shows as just now. Above that, minutes are
                // truncated: 150000 ms gives 2 and the plural format, while 61000 ms gives 1 and
                // the singular format.
                if (distance <= 60 * 1000) {
                    desStr = context.getResources().getString(R.string.time_just_now);
                } else {
                    long minute =distance / 1000 / 60;
                    String fmtStr = minute > 1 ? context.getString(R.string.time_format_minutes_ago) : context.getString(R.string.time_format_minute_ago);
                    desStr = String.format(fmtStr, String.valueOf(minute));
                }
            } else {
                // An hour or more within the relative branch: hours are truncated, so 5400000 ms
                // shows as 1 hour.
                String fmtStr = context.getString(R.string.time_format_hours_ago);
                long hour = distance / 1000 / 60 / 60;
                desStr = String.format(fmtStr, String.valueOf(hour));
            }
        }
        return desStr;
    }

    /**
     * Opens the asset through the application context held by CommentManager and returns its whole
     * content, or null when the asset cannot be opened.
     */
    public static String readAssetText(String fileName) {
        String result = null;
        InputStream inputStream = null;
        try {
            Context context = CommentManager.getInstance().getAppContext();
            inputStream = context.getAssets().open(fileName);
            result = readStreamAsString(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Copies the stream in 1 KB chunks and closes it. An IOException midway is swallowed, and the
     * bytes read so far are still returned, decoded with the platform default charset.
     */
    public static String readStreamAsString(InputStream inputStream) {
        ByteArrayOutputStream outputStrean = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int i = -1;
        try {
            while ((i = inputStream.read(buffer)) !=-1) {
                outputStrean.write(buffer, 0, i);
            }
            outputStrean.close();
            inputStream.close();
        } catch (IOException e) {
        }
        return outputStrean.toString();
    }

    /**
     * Does nothing when any argument is null or empty. Missing parent directories are created, an
     * existing file is replaced, and the text is encoded with the platform default charset. Write
     * errors are only printed.
     */
    public static void writeTextFile(String path, String fileName, String text) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(text)){
            return;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path, fileName);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            outStream.write(text.getBytes());
            outStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Puts plain text on the system clipboard through the application context from CommentManager.
     * Null input is ignored.
     */
    public static void copyToClipboard(CharSequence text) {
        if (text == null || text == "") {
            return;
        }
        Context context = CommentManager.getInstance().getAppContext();
        ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(context.CLIPBOARD_SERVICE);
        clipboardManager.setText(text);
        return;
    }

    /**
     * A user counts as logged in only when an account listener is registered with CommentManager
     * and it reports a non-empty token.
     */
    public static boolean isUserLogin() {
        boolean result = false;
        AccountInfoListener accountInfoListener = CommentManager.getInstance().getAccountInfoListener();
        Log.d("CommentDataUtils", "isUserLogin accountInfoListener = " +accountInfoListener);
        if (accountInfoListener != null) {
            Log.d("CommentDataUtils", "isUserLogin token empty = " + TextUtils.isEmpty(accountInfoListener.getToken()));
            result = !TextUtils.isEmpty(accountInfoListener.getToken());
        }
        return result;
    }

    /**
     * Returns true as soon as any network listed by ConnectivityManager is in the CONNECTED state.
     * Returns false when the service or its list is unavailable.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager != null) {
            NetworkInfo[] networkInfo = conManager.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Zero or negative counts give an empty string, so no number is shown. Counts below 10000
     * print as plain numbers. Up to 99999999 the count is shown in units of 万 with one decimal,
     * e.g. 12345 → 1.2345 → 1.2万. Anything larger is capped at 9999万+.
     */
    public static String formatCount(int count) {
        if (count <= 0) {
            return "";
        } else if (count < 10000) {
            return String.valueOf(count);
        } else if (count < 100000000) {
            return (new DecimalFormat("#.0")).format(count / 10000f) + "万";
        } else {
            return "9999万+";
        }
    }

    /**
     * Builds userName + " 回复 " + replyText, where the four-character separator is a space, the two
     * characters 回复, and a space. Span offsets below depend on that exact layout.
     */
    public static void setReplyText(String userName, String replyText, TextView textView,ColorClickableSpan colorClickableSpan, ColorClickableSpan colorClickableSpan2) {
        /*
        插入回复时需要检验字数上限
        用户名不少于12字且两者合计不少于24字时，以前9字+省略号的格式占位
        回复内容同理
         */
        if (userName.length() >= 12 && userName.length() + replyText.length() >= 24) {
            userName = userName.substring(0, 9) + "...";
        }
        // This check uses the name length after the name may already have been shortened. With a
        // 15-character name and a 15-character reply, the name becomes 12 characters; 12 + 15 = 27
        // still reaches 24, so the reply is cut too. With a 10-character reply, only the name is
        // cut.
        if (replyText.length() >= 12 && userName.length() + replyText.length() >= 24) {
            replyText = replyText.substring(0, 9) + "...";
        }
        int userNameLength = userName.length();
        // The view's current text color is captured before the new text is set and handed to both
        // clickable spans.
        int temp = textView.getCurrentTextColor();
        SpannableStringBuilder replyBuilder = new SpannableStringBuilder(userName + " 回复 " + replyText);
        boolean showGodUrl = CommentManager.getInstance().isNightMode();
        boolean canClick = CommentManager.getInstance().canOpenUserCenter();
        int color;
        // This color applies only to the 回复 label. In night mode it is translucent white, dimmer
        // when the user center cannot be opened. By day it is the same near-opaque black either
        // way.
        if (canClick) {
            color = showGodUrl ? 0x7fffffff : 0xe6000000;
        } else {
            color = showGodUrl ? 0x4cffffff : 0xe6000000;
        }
        // Offsets userNameLength + 1 to + 3 cover exactly the two characters 回复 and skip the
        // spaces on either side.
        replyBuilder.setSpan(new ForegroundColorSpan(color), userNameLength + 1, userNameLength + 3, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is needed for the clickable spans to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (colorClickableSpan != null) {
            colorClickableSpan.setTextColor(temp);
            // The name span covers the name plus the space after it, so the separator's first
            // space is clickable as part of the name.
            replyBuilder.setSpan(colorClickableSpan, 0, userNameLength + 1, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (colorClickableSpan2 != null) {
            colorClickableSpan2.setTextColor(temp);
            // The reply span starts at the space after 回复 and runs to the end of the built text.
            replyBuilder.setSpan(colorClickableSpan2, userNameLength + 3, replyBuilder.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        textView.setText(replyBuilder);
    }



    /**
     * Sets the window background to the night or day content color. An activity without a window
     * is left untouched.
     */
    public static void setActivityBackground(Activity activity, boolean isDarkTheme) {
        Window window = activity.getWindow();
        if (window != null) {
            int bgId = isDarkTheme ? R.color.mz_comment_sdk_content_bg_night : R.color.mz_comment_sdk_content_bg;
            window.setBackgroundDrawable(activity.getResources().getDrawable(bgId));
        }
    }

    public static void updateActivityTheme(final Activity activity, final boolean isDarkTheme) {
    }

    /**
     * Returns custom in night mode and default otherwise, based on CommentManager's night flag.
     */
    public static String getThemeName() {
        String themeName = "default";
        if (CommentManager.getInstance().isNightMode()) {
            themeName = "custom";
        }
        return themeName;
    }

    /**
     * Hands status bar styling to StatusBarHelper. A null activity is ignored.
     */
    public static void setWindowTheme(final Activity activity, final boolean isDarkTheme) {
        if (activity != null) {
            StatusBarHelper.setDarkStatusBar(activity,isDarkTheme);
        }

    }
    /**
     * Tints the text cursor through reflection. It reads TextView's private cursor resource id and
     * its editor's cursor field, then stores a two-element array that holds the same tinted
     * drawable twice. Any failure, such as a field that does not exist on the running platform, is
     * swallowed and the cursor keeps its look.
     */
    public static void setCursorTint(EditText view, int color) {

        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            int cursorDrawableRes = f.getInt(view);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(view);
            Field fCursor = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursor.setAccessible(true);
            // A resource id of zero means there is no custom cursor drawable, so nothing is
            // tinted.
            if (cursorDrawableRes > 0) {
                Drawable drawable = view.getContext().getResources().getDrawable(cursorDrawableRes);
                if (drawable != null) {
                    Drawable tintDrawable = tintDrawable(drawable, ColorStateList.valueOf(color));
                    Drawable[] drawables = {tintDrawable, tintDrawable};
                    fCursor.set(editor, drawables);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The tint is set on the drawable returned by DrawableCompat.wrap, and that wrapper, not the
     * input, is what callers must use for the tint to show.
     */
    private static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }
}
