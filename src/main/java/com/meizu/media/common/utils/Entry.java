/*
 * Base class for rows mapped by reflection. A subclass is marked with Table and its fields with
 * Column, EntryCreator builds empty instances, and every row inherits mId, which is mapped to the
 * _id column.
 */
package com.meizu.media.common.utils;

import android.provider.BaseColumns;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Base for rows mapped through the Table and Column annotations, which are retained at runtime so
 * they can be read by reflection.
 */
public abstract class Entry {

    /**
     * Factory that gives generic code empty rows of one subclass.
     */
    public interface EntryCreator<T extends Entry> {
        public T create();
    }

    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public static @interface Table {
        String value() default "";
        String name() default "";
    }

    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public static @interface Column {
        boolean primaryKey() default false;
        boolean notNull() default false;
        boolean unique() default false;
        /**
         * Columns are indexed unless they opt out.
         */
        boolean indexed() default true;
        String value() default "";
        String name() default "";
        String defaultValue() default "";
    }

    /**
     * Projection holding only the _ID column.
     */
    public static final String[] ID_PROJECTION = new String[] {
        BaseColumns._ID
    };

    /**
     * Maps to BaseColumns._ID without primaryKey set and is indexed, as every column is by
     * default.
     */
    @Column(name = BaseColumns._ID)
    public long mId = 0;

    /**
     * Resets the id to 0, its initial value.
     */
    public void clear() {
        mId = 0;
    }

}
