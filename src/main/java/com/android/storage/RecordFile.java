package com.android.storage;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import com.android.activity.GameActivity;

/**
 * A named store holding at most one record, kept as a file of that name in the app's private
 * files folder. Changes reach the file at close().
 */
public final class RecordFile {

    private final File file;
    /** The record; null while the store is empty. */
    private byte[] data;

    private RecordFile(File file) {
        this.file = file;
    }

    /** Opens the store, or an empty one when none was saved under this name. */
    public static RecordFile open(String name) throws IOException {
        RecordFile store = new RecordFile(new File(GameActivity.context.getFilesDir(), name));
        if (store.file.exists()) {
            store.data = new byte[(int) store.file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(store.file));
            in.readFully(store.data);
            in.close();
        }
        return store;
    }

    /** The number of records: 0 or 1. */
    public int size() {
        return data == null ? 0 : 1;
    }

    public byte[] read() {
        return data;
    }

    /** Stores the record; the store keeps one record only. */
    public void add(byte[] record) {
        data = record;
    }

    /** Replaces the record with the first len bytes of record. */
    public void set(byte[] record, int len) {
        data = Arrays.copyOf(record, len);
    }

    /** Writes the record, if there is one, to the file. */
    public void close() throws IOException {
        if (data != null) {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
        }
    }
}
