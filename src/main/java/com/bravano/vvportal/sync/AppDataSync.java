/*
 * Rebuilds one app's rows in series_channel_name. It first deletes them, then inserts a row for
 * each channel whose channel_series_id matches a series of that app. Each row holds the series'
 * page id and the channel's name. Deleting first means a rerun leaves no duplicates.
 */
package com.bravano.vvportal.sync;

import com.bravano.vvportal.database.access.core.DbWrapper;

/**
 * Fills series_channel_name for one app from the local series and channel tables. Errors reach the
 * caller.
 */
public class AppDataSync {
    public static void sync(DbWrapper db, int appId) {
        db.execSQL("DELETE FROM series_channel_name WHERE target_app_id = ?", new Object[]{appId});
        // For example, series 3 of the app with page 30 and a channel "News" on series 3 give the
        // row (30, appId, "News"). A series with no channel adds nothing.
        db.execSQL("INSERT INTO series_channel_name(page_id,target_app_id,name_text) " +
                "SELECT series_page_id, ?, channel_name FROM series " +
                "JOIN channel ON channel_series_id = series_id WHERE series_app_id = ?",
                new Object[]{appId, appId});
    }
}
