/*
 * Room's implementation of DeviceDao: writes go through prebuilt insertion and deletion adapters
 * inside a transaction, and reads run pooled queries and build BundedDevice objects from the
 * cursor. All four methods share the one RoomDatabase passed in, and each asserts it is not inside
 * a suspending transaction before touching it. Read queries are acquired, bound, run and then
 * released in a finally block, so the pooled statement and the cursor are freed even when reading
 * throws.
 */
package com.iflytek.jzapp.sr302.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.iflytek.jzapp.sr302.entity.BundedDevice;

import java.util.ArrayList;
import java.util.List;

public final class DeviceDao_Impl implements DeviceDao {
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<BundedDevice> __deletionAdapterOfBundedDevice;
    private final EntityInsertionAdapter<BundedDevice> __insertionAdapterOfBundedDevice;

    public DeviceDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Parameters 1 to 4 follow the column list order name, sn, address, bluetoothDevice; a
        // null field is bound as SQL NULL rather than skipped, since every placeholder must be
        // bound.
        this.__insertionAdapterOfBundedDevice = new EntityInsertionAdapter<BundedDevice>(roomDatabase) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `BundedDevice` (`name`,`sn`,`address`,`bluetoothDevice`) VALUES (?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, BundedDevice bundedDevice) {
                if (bundedDevice.getName() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, bundedDevice.getName());
                }
                if (bundedDevice.getSn() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, bundedDevice.getSn());
                }
                if (bundedDevice.getAddress() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, bundedDevice.getAddress());
                }
                if (bundedDevice.getBluetoothDevice() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    // The device is stored as a raw byte array blob.
                    supportSQLiteStatement.bindBlob(4, bundedDevice.getBluetoothDevice());
                }
            }
        };
        // Matches on address alone, so the row with that address is deleted whatever its name, sn
        // or blob hold.
        this.__deletionAdapterOfBundedDevice = new EntityDeletionOrUpdateAdapter<BundedDevice>(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM `BundedDevice` WHERE `address` = ?";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, BundedDevice bundedDevice) {
                if (bundedDevice.getAddress() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, bundedDevice.getAddress());
                }
            }
        };
    }

    public void addDevice(BundedDevice bundedDevice) {
        this.__db.assertNotSuspendingTransaction();
        // endTransaction commits only if setTransactionSuccessful was reached; if insert throws,
        // the transaction rolls back and the exception propagates.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfBundedDevice.insert(bundedDevice);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public BundedDevice getDevice(String str) {
        // Pooled statement with one argument slot; it must be released in the finally block to
        // return it to the pool.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from bundeddevice where address=?", 1);
        // A null address is bound as NULL, and address = NULL matches no row in SQL, so the method
        // then returns null.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.__db.assertNotSuspendingTransaction();
        BundedDevice bundedDevice = null;
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Indexes are looked up by column name, and a missing column throws instead of reading
            // the wrong field.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "sn");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "address");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "bluetoothDevice");
            // Zero rows leave bundedDevice null; if more than one row matched, only the first is
            // read.
            if (query.moveToFirst()) {
                String string = query.getString(columnIndexOrThrow);
                String string2 = query.getString(columnIndexOrThrow3);
                // The constructor takes name, address and blob, so sn is filled in afterwards by
                // its setter.
                bundedDevice = new BundedDevice(string, string2, query.getBlob(columnIndexOrThrow4));
                bundedDevice.setSn(query.getString(columnIndexOrThrow2));
            }
            return bundedDevice;
        } finally {
            query.close();
            acquire.release();
        }
    }

    public List<BundedDevice> getDevices() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from BundedDevice", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "sn");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "address");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "bluetoothDevice");
            // Presized to the row count, for example 3 rows give capacity 3 and the list never
            // resizes.
            ArrayList<BundedDevice> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                String string = query.getString(columnIndexOrThrow);
                String string2 = query.getString(columnIndexOrThrow3);
                BundedDevice bundedDevice = new BundedDevice(string, string2, query.getBlob(columnIndexOrThrow4));
                bundedDevice.setSn(query.getString(columnIndexOrThrow2));
                arrayList.add(bundedDevice);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    public void removeDevice(BundedDevice bundedDevice) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle returns the number of rows deleted, which is ignored here; a device with no
            // stored row deletes nothing and does not fail.
            this.__deletionAdapterOfBundedDevice.handle(bundedDevice);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
