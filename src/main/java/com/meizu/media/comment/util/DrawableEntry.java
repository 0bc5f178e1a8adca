/*
 * Pairs a name with a drawable resource id and loads the drawable lazily, at most once per entry.
 * loadItems builds the entries from an XML resource whose item elements carry name and drawable
 * attributes.
 */
package com.meizu.media.comment.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import com.meizu.media.comment.R;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class DrawableEntry {

    public final String name;
    private final int resourceId;
    private boolean drawableLoaded;
    private Drawable drawable;

    public DrawableEntry(final String name, final int resourceId) {
        this.name = name;
        this.resourceId = resourceId;
    }

    public Drawable getDrawable(final Context context) {
        // The loaded flag is set before the lookup, so an id of 0 returns null on every call
        // without asking the resources again, and the context is used only on the first call.
        if (this.drawableLoaded) return drawable;
        this.drawableLoaded = true;
        if (this.resourceId != 0) {
            drawable = context.getResources().getDrawable(this.resourceId);
        }
        return drawable;
    }

    /**
     * Adds one entry per start tag named item, in document order, and ignores other tags. A parse
     * or read error ends the loop quietly and returns the entries collected so far.
     */
    public static ArrayList<DrawableEntry> loadItems(final Resources resources, final int res_id) {

        ArrayList<DrawableEntry> list = new ArrayList<>();

        final XmlResourceParser parser = resources.getXml(res_id);

        try {

            while (true) {

                final int parserEvent = parser.next();

                if (parserEvent == XmlResourceParser.END_DOCUMENT) break;

                if (parserEvent == XmlResourceParser.START_TAG) {

                    if (parser.getName().equals("item")) {

                        final TypedArray a = resources.obtainAttributes(parser, R.styleable.DrawableItem);

                        final String name = a.getString(R.styleable.DrawableItem_mz_comment_sdk_name);
                        // A missing drawable attribute yields resource id 0, which getDrawable
                        // treats as no drawable.
                        final int resId = a.getResourceId(R.styleable.DrawableItem_mz_comment_sdk_drawable, 0);

                        list.add(new DrawableEntry(name, resId));

                        // Recycled only after both attributes are read, since a recycled
                        // TypedArray must not be used again.
                        a.recycle();
                    }
                }
            }
        } catch (XmlPullParserException | IOException ignored) {
        }

        return list;
    }
}
