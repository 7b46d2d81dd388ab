/*
 * Keeps a local SQLite table that records which mesh addresses belong to which group id, one row
 * per membership. Rows are added one at a time, deleted a whole group at a time, and read back as
 * a list for one group. Each call opens the writable or readable database through the helper.
 */
package com.bririvio.daylight;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MeshGroupDeviceDatabase extends SQLiteOpenHelper {

    private static final String name = "MeshGroupDevice";
    private static final int version = 1;

    public MeshGroupDeviceDatabase(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no primary key or unique constraint, so inserting the same device twice stores
        // two rows, and the read method returns both.
        String sql = "CREATE TABLE IF NOT EXISTS MeshGroupDevice (groupDeviceId text, groupId text, meshAddress integer)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insert(MeshGroupDevice device) {

        ContentValues values = new ContentValues();
        values.put("groupDeviceId", device.groupDeviceId);
        values.put("groupId", device.groupId);
        values.put("meshAddress", device.meshAddress);

        this.getWritableDatabase().insert("MeshGroupDevice", null, values);
    }

    public void deleteGroupDevice(String groupId) {

        String[] condition = new String[]{groupId};
        // Removes every row with this group id. A group with no rows changes nothing.
        this.getWritableDatabase().delete("MeshGroupDevice", "groupId = ?", condition);
    }

    public ArrayList<MeshGroupDevice> getMeshGroupDevicesWithGroupId(String groupId) {

        ArrayList<MeshGroupDevice> ret = new ArrayList<MeshGroupDevice>();

        String sql = "SELECT * FROM MeshGroupDevice WHERE groupId=?";
        // String.valueOf turns a null groupId into the text "null", so a null id matches only rows
        // holding that literal text.
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(groupId)});
        if (cursor.moveToFirst()) {
            do {
                MeshGroupDevice device = new MeshGroupDevice();
                // Columns are read by position. This matches SELECT * only because it follows the
                // CREATE TABLE order, so adding or reordering columns means updating these
                // indexes.
                device.groupDeviceId = cursor.getString(0);
                device.groupId = cursor.getString(1);
                device.meshAddress = cursor.getInt(2);
                ret.add(device);
            } while (cursor.moveToNext());
        }
        // An empty result skips the loop and returns an empty list.
        cursor.close();
        return ret;
    }

}
