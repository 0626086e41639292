/*
 * Keeps each saved value in its own record store named by the key, as UTF-8 bytes in record 1.
 * Reads and writes open and close the store each time, and failures are swallowed.
 */
package com.dortavex.BikeRaceGuru;

import javax.microedition.rms.RecordStore;

/*
* The game's saved values, a record store a key.
*/
public final class Preferences {

    public static String load(String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, false);
            byte[] data = store.getRecord(1);
            store.closeRecordStore();
            // A missing store or any read failure yields "", so an absent value and an empty one
            // look the same.
            return data == null ? "" : new String(data, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    public static void save(String key, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            byte[] data = value.getBytes("UTF-8");
            // The first save adds a record to a new empty store, which gets ID 1; later saves
            // overwrite record 1.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            // the value is not kept
        }
    }
}
