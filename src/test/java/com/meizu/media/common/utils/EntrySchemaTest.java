/*
 * Checks that an entry schema built from annotated fields can create its table and write a batch
 * of entries. It also checks that a row with the same id is replaced, that rows can be read back
 * by a selection, and that rows are deleted by id. An in-memory database is used, so nothing
 * outlives the test.
 */
package com.meizu.media.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntrySchemaTest {

    @Entry.Table(value = "task")
    public static class Task extends Entry {
        static final EntrySchema SCHEMA = new EntrySchema(Task.class);
        static final EntryCreator<Task> CREATOR = new EntryCreator<Task>() {
            @Override
            public Task create() {
                return new Task();
            }
        };
        @Column(value = "url", unique = true) public String url;
        /**
         * Declared with name rather than value like the other columns; the query below still reads
         * it back as 11.
         */
        @Column(name = "size") public long size;
        @Column(value = "state") public int state;
        @Column(value = "done") public boolean done;
    }

    private static Task task(String url, long size, int state) {
        Task t = new Task();
        t.url = url;
        t.size = size;
        t.state = state;
        return t;
    }

    @Test
    public void storesQueriesReplacesAndDeletesEntries() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        Task.SCHEMA.createTables(db);
        assertEquals("task", Task.SCHEMA.getTableName());

        Task a = task("http://a", 10, 1);
        a.done = true;
        // The batch write puts the new ids back on the objects, which is why a has a positive id
        // afterwards.
        Task.SCHEMA.insertOrReplaceAll(db, Arrays.asList(a, task("http://b", 20, 2)), true);
        assertTrue(a.mId > 0);

        // Same id: the row is replaced, not added.
        a.size = 11;
        // a already has an id, so its row is rewritten; the query for state 1 then finds one row,
        // carrying the new size.
        Task.SCHEMA.insertOrReplace(db, a);
        List<Task> rows = Task.SCHEMA.queryObjects(db, Task.CREATOR, "state=?", new String[] { "1" },
                null, null, null);
        assertEquals(1, rows.size());
        assertEquals(a.mId, rows.get(0).mId);
        assertEquals("http://a", rows.get(0).url);
        assertEquals(11, rows.get(0).size);
        assertTrue(rows.get(0).done);

        assertTrue(Task.SCHEMA.deleteWithId(db, a.mId));
        // A second delete of the same id finds no row and returns false; only b remains.
        assertFalse(Task.SCHEMA.deleteWithId(db, a.mId));
        assertEquals(1, Task.SCHEMA.queryObjects(db, Task.CREATOR, null, null, null, null, null).size());
        Task.SCHEMA.dropTables(db);
    }
}
