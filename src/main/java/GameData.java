/*
 * Opens a record store by name, creating it if absent, reads each record as a string, and closes
 * it; open must run first, since readRecords and close use the store it sets.
 */
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

// A named record store on the phone, read as strings.
public class GameData {
    public RecordStore recordStore;

    public void open(String name) {
        try {
            recordStore = RecordStore.openRecordStore(name, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Vector readRecords() {
        Vector records = new Vector();
        try {
            // Record IDs start at 1; a deleted ID throws and is skipped, so gaps don't end the
            // loop.
            for (int id = 1; id < recordStore.getNextRecordID(); id++) {
                try {
                    records.addElement(new String(recordStore.getRecord(id)));
                } catch (InvalidRecordIDException e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a failure, this holds only the records read before it.
        return records;
    }

    public void close() {
        try {
            recordStore.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
