/*
 * A lazily created singleton that buffers typed values in memory and moves them to and from named
 * RecordFile stores. A write runs openWrite, then writeInt or writeBoolean calls, then
 * commitWrite. A read runs openRead, then read calls in the written order, then closeRead. Only
 * one write and one read channel exist at a time, so a second openWrite before commitWrite drops
 * the first buffer.
 */
package com.b.save;

import com.android.storage.RecordFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class SaveStore {
	
	private static SaveStore instance;
	
	private SaveStore() {
	}

	public static SaveStore getInstance() {
		if(instance == null) {
			instance = new SaveStore();
		}
		return instance;
	}
	// 检查是否存在相应的存档记录
	public static boolean hasRecord(String name) {
		byte[] data = null;
		try {
		RecordFile store = RecordFile.open(name);
				if(store != null && store.size() > 0) {
				data = store.read();
				store.close(); // close it
				}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return data != null;
	}
	
	ByteArrayOutputStream writeBuffer;
	ByteArrayInputStream readBuffer;
	
    DataOutputStream writer;
    DataInputStream reader;
    
    String writeName;
    String readName;
    
	// !!!IMPORTANT!!!
	// !!!WARNING:After the method called,you should use commitWrite() to write data to record and colse the writing channel.
    public final void writeInt(int value) {
		try {
			writer.writeInt(value);
		} catch (Exception e) { }
	}
    public final void writeBoolean(boolean b) {
		try {
			writer.writeBoolean(b);
		} catch (Exception e) { }
	}
	public final void openWrite(String recordName) {
		writeBuffer = new ByteArrayOutputStream();
		writer = new DataOutputStream(writeBuffer);
		writeName = recordName;
	}
	
	/**
	 * Returns false and keeps the buffered data when the store cannot be opened or writing throws;
	 * the channel fields are cleared only on success.
	 */
	public final boolean commitWrite() {
		boolean success = false;
		try {
			final byte[] data = writeBuffer.toByteArray();
			RecordFile store = RecordFile.open(writeName);
			if(store != null) {
						if(store.size() <= 0) {
					store.add(new byte[1]);			
				}
        		store.set(data, data.length);
        		store.close(); // close it
				writer.close();
				writeBuffer.close();
				writer = null;
				writeBuffer = null;
				writeName = "";
				success = true;
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
  		return success;
	}
	
	public final void closeRead() {
		try {
			reader.close();
			readBuffer.close();
		    reader = null;
		    readBuffer = null;
			readName = "";
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	public final void openRead(String recordName) {
		try {
			RecordFile store = RecordFile.open(recordName);
			if(store != null) {
				// A missing or empty record leaves the read fields as they were.
				if(store.size() > 0) {
						final byte[] data = store.read();
						store.close();
						readBuffer = new ByteArrayInputStream(data);
						reader = new DataInputStream(readBuffer);
						readName = recordName;
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Any failure, such as reading past the end or with no open reader, gives false; readInt gives
	 * 0 the same way.
	 */
	public final boolean readBoolean() {
		boolean value;
		try {
			value = reader.readBoolean();
		} catch (Exception e) { value = false;}
		return value;
	}
	public final int readInt() {
		int value;
		try {
			value = reader.readInt();
		} catch (Exception e) { value = 0;}
		return value;
	}
}
