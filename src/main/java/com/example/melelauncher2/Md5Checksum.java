/*
 * Computes one MD5 digest over several input streams, reading them in array order as if they were
 * a single joined stream, and formats it as 32 lowercase hex characters. computeInBackground hands
 * this object to StatusCheckThread. The listener and name are only stored here for that other
 * code.
 */
package com.example.melelauncher2;

import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Checksum {
	
	InputStream[] streams;
	StateListener listener;
	String name;
	

	private static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	
	public Md5Checksum(InputStream[] fileStreams,String fileName){
		name=fileName;
		streams=fileStreams;
	}

	/**
	 * Reads each stream to its end in 1024-byte chunks; any exception is printed and null is
	 * returned instead of a hex string.
	 */
	final String computeDigest(){
		
		String result=null;
		try {
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");

			byte[] bytes = new byte[1024];
			int byteCount;
			for(int i=0;i<streams.length;i++){
				while( (byteCount=streams[i].read(bytes) ) !=-1){
				// Only byteCount bytes are fed in, because a read can fill less than the whole
				// buffer.
				digest.update(bytes,0,byteCount);
				}
			}
			byte[] bytes1 = digest.digest();

			// builds complete hash
			result = toHex(bytes1, 0, bytes1.length);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	private String toHex(byte mdbytes[], int start, int count) {
		// Each byte becomes two characters, so the 16-byte MD5 result gives 32.
		final StringBuffer hexDigest = new StringBuffer(count * 2);

		// build the hash "a byte at at time"
		final int end = start + count;
		for (int i = start; i < end; i++) {
			appendHexByte(  mdbytes[i], hexDigest);
		}
		return hexDigest.toString();
	}

	private String toHex(byte mdbytes[]) {
		return toHex(mdbytes, 0, mdbytes.length);
	}

	private void appendHexByte(byte bt, StringBuffer sb) {
		// look up high and low nibble chars
		final char nibble1 = HEX_DIGITS[(bt & 0xf0) >> 4];
		final char nibble2 = HEX_DIGITS[bt & 0x0f];

		sb.append(nibble1);
		sb.append(nibble2);
	}
	
	
	public void computeInBackground(){
		new StatusCheckThread(this).start();
	}
	
	public void setListener(StateListener newListener){
		listener=newListener;
	}
	
}
