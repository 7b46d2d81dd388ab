/*
 * SQLite storage for light groups in a single MeshGroup table holding only id, name, address and
 * type; brightness and member lists are not saved. Rows are matched by groupId for update and
 * delete, and read back by type.
 */
package com.bririvio.daylight;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MeshGroupDatabase extends SQLiteOpenHelper {
    private final static String name = "MeshGroup";
    private final static int version = 1;

    public MeshGroupDatabase(Context context){
        super(context, MeshGroupDatabase.name, null, MeshGroupDatabase.version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: getMeshGroupWithVersion reads columns 0, 1 and 2 by index as id,
        // name and address.
        String sql = "CREATE TABLE IF NOT EXISTS MeshGroup (groupId text, groupName text, groupAddress integer, meshGroupType integer)";
        db.execSQL(sql);
    }

    /**
     * Empty, so raising version leaves existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insert(MeshGroup group){
        ContentValues values = new ContentValues();
        values.put("groupId", group.groupId);
        values.put("groupName", group.groupName);
        values.put("groupAddress", group.groupAddress);
        values.put("meshGroupType", group.meshGroupType);
        SQLiteDatabase writeDB = this.getWritableDatabase();
        // groupId has no uniqueness constraint, so inserting the same group twice stores two rows,
        // and update and delete then affect both.
        writeDB.insert("MeshGroup",null,values);
    }

    public void update(MeshGroup group){
        String[] idArgs = {group.groupId};
        ContentValues values = new ContentValues();
        values.put("groupName", group.groupName);
        SQLiteDatabase writeDB = this.getWritableDatabase();
        writeDB.update("MeshGroup",values,"groupId = ?",idArgs);
    }

    public void delete(MeshGroup group){
        String[] idArgs = {group.groupId};
        SQLiteDatabase writeDB = this.getWritableDatabase();
        writeDB.delete("MeshGroup","groupId = ?",idArgs);
    }

    public ArrayList<MeshGroup> getMeshGroupWithVersion(int version){
        ArrayList<MeshGroup> groups = new ArrayList<>();
        // version is an int, so only digits enter the SQL text; no ORDER BY is given, so row order
        // is not fixed.
        String sql = "SELECT * FROM MeshGroup WHERE meshGroupType=" + version;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        // With no matching rows the cursor is empty and an empty list is returned.
        if (cursor.moveToFirst()){
            do{
                MeshGroup group = new MeshGroup();
                group.groupId = cursor.getString(0);
                group.groupName = cursor.getString(1);
                group.groupAddress = cursor.getInt(2);
                group.meshGroupType = version;
                groups.add(group);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return groups;
    }
}
