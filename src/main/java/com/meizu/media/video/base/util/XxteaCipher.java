/*
 * Encrypts a string with a string key by packing bytes into 32-bit words, running rounds of mixing
 * over the words and unpacking them, then passes the bytes to ByteEncoder.encode. Both strings use
 * the platform default charset.
 */
package com.meizu.media.video.base.util;

import com.meizu.media.common.utils.ByteEncoder;

public class XxteaCipher {
	
	private static byte[] encrypt(byte[] data, byte[] key){
		// Empty input is returned as is; otherwise the output is the whole word array including
		// the length word, so 5 input bytes give 3 words and 12 output bytes.
		return data.length == 0 ? data : toByteArray(encryptWords(toIntArray(data, true), toIntArray(key , false)), false);
	}
	            
	private static int[] encryptWords(int aryData[], int aryKey[]) {
		final int DELTA = 0x61C88647;
		int n = aryData.length -1;
		if (n < 1) return aryData;
		// Shorter keys are zero-padded to four words; only words 0 to 3 are ever indexed, since p
		// & 3 ^ e stays in 0..3.
		if (aryKey.length < 4) {
			int[] key = new int[4];
			System.arraycopy(aryKey, 0, key, 0, aryKey.length);
			aryKey = key;
		}
		int z = aryData[n] , y = aryData[0] , sum = 0 , e;
		// The round count shrinks with length: 3 words give n = 2 and 6 + 52 / 3 = 23 rounds.
		int q = 6 + 52 / (n + 1) ;                      
		while (q-- > 0) {  
			sum -= DELTA;     
			e = (sum >>> 2) & 3;           
			int p = 0;
			for (p = 0 ; p < n ; p ++) {
				y = aryData[p+1];             
				z = aryData[p] += ((z ^ aryKey[p & 3 ^ e]) + (y ^ sum)) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4);
			}
			y = aryData[0];               
			z = aryData[n] += ((z ^ aryKey[p & 3 ^ e]) + (y ^ sum)) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4);
		}
		return aryData;
	}
	
	private static int[] toIntArray(byte[] aryByte, boolean includeLength){
		int intLength = (aryByte.length & 3) != 0 ? (aryByte.length >>> 2) + 1 : aryByte.length >>> 2;
		int[] aryInt = includeLength ? new int[intLength + 1] : new int[intLength];
		                  	                
		if (includeLength) aryInt[aryInt.length - 1] = aryByte.length;
		                  	                
		for (int i = 0, n = aryByte.length; i < n; i++) {
			// Little-endian packing: byte i lands in word i / 4 at bit offset 8 * (i % 4).
			aryInt[i >>> 2] |= (aryByte[i] & 0xff) << ((i & 3) << 3);
		}
		return aryInt;
	}
	                  	
	private static byte[] toByteArray(int[] aryInt, boolean includeLength){
		int byteLength = includeLength ? aryInt[aryInt.length - 1] : aryInt.length << 2;
		byte[] aryByte = new byte[byteLength];
		
		for (int i = 0; i < byteLength; i++) {
			aryByte[i] = (byte) (aryInt[i >>> 2] >>> ((i & 3) << 3));
		}
		return aryByte;
	}
	
	///////////////////////////////////////// public methods //////////////////////////////////////////
	public static String encryptToHex(String data, String key) {
		return ByteEncoder.encode(XxteaCipher.encrypt(data.getBytes(), key.getBytes()));
	}
	

}
