/*
 * Wraps a RandomAccessFile opened for reading and writing, and offers positioned chunk reads and
 * the file length.
 */
package com.dortavel.util.download;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;

public class RandomFile implements Serializable{
	public class ReadResult{
		public int count;
		public byte[] data;
	}
	RandomAccessFile file;
	public RandomFile() throws IOException{
		this("",0);
	}
	
	public RandomFile(String fileName, long size) throws IOException {
		File fd = new File(fileName);
		file = new RandomAccessFile(fd,"rw");
	}
	
	public void close() throws IOException {
		file.close();
	}
	
	//注意，读取array的内容，要用result.data
	synchronized public ReadResult readChunk(long start, int len) {
		ReadResult result = new ReadResult();
		result.data = new byte[len];
		try {
			file.seek(start);
			result.count = file.read(result.data);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
    public long length() {
    	Long len = (long)0;
        try {
        	// An IOException surfaces here as an unchecked RuntimeException.
        	len =  file.length();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
		return len;
	}
}
