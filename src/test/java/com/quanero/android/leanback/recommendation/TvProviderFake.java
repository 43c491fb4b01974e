/*
 * Keeps rows per table in TreeMaps, with one id counter shared by all tables, so ids are unique
 * across channels and programs and rise in insert order. A URI's first path segment names the
 * table and the optional second segment is the row id; insert, query, update and delete all
 * resolve the table this way and ignore selection, projection and sort order. Tests read and edit
 * the same maps through table(), which creates an empty table on first use.
 */
package com.quanero.android.leanback.recommendation;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** The TV provider of the host's Android TV (android.media.tv): channels and preview programs kept in memory; it takes no channel logo. */
public class TvProviderFake extends ContentProvider {

    /** Rows by table ("channel", "preview_program") and id. */
    public final Map<String, Map<Long, ContentValues>> tables = new TreeMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    public Map<Long, ContentValues> table(String name) {
        // A table never written to becomes an empty map, so a query on it returns an empty cursor.
        return tables.computeIfAbsent(name, k -> new TreeMap<>());
    }

    private Long id(Uri uri) {
        // Returns null for a plain table URI; Long.parseLong throws on a non-numeric second
        // segment.
        return uri.getPathSegments().size() > 1 ? Long.parseLong(uri.getPathSegments().get(1)) : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        // A copy is stored, so later changes to the caller's ContentValues do not reach the stored
        // row.
        table(uri.getPathSegments().get(0)).put(id, new ContentValues(values));
        // For example, id 3 inserted through the preview_program URI comes back as that URI with
        // /3 appended.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Map<Long, ContentValues> rows = table(uri.getPathSegments().get(0));
        // A table URI returns every row in id order; an id URI returns that one row, or none when
        // it is absent.
        List<Long> ids = id(uri) == null ? new ArrayList<>(rows.keySet()) : rows.containsKey(id(uri)) ? List.of(id(uri)) : List.of();
        // The columns are _id followed by the union of the returned rows' keys, so a row lacking a
        // column gets null in that cell.
        Set<String> columns = new LinkedHashSet<>(List.of("_id"));
        for (Long id : ids) columns.addAll(rows.get(id).keySet());
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (Long id : ids) {
            List<Object> row = new ArrayList<>();
            for (String column : columns) row.add(column.equals("_id") ? id : rows.get(id).get(column));
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns 0 for an unknown id; otherwise values are merged into the row, and columns not
        // in values keep their old contents.
        ContentValues row = table(uri.getPathSegments().get(0)).get(id(uri));
        if (row == null) return 0;
        row.putAll(values);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Reports 1 when a row with that id was removed and 0 when none existed.
        return table(uri.getPathSegments().get(0)).remove(id(uri)) == null ? 0 : 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
