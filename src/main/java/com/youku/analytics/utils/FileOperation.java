/*
 * Reads and writes whole files either as plain text or as bytes passed through DecAPI's analytics
 * AES encode/decode, and appends text to a log-style file that is capped in size. Every method
 * swallows its own exceptions and errors and logs them instead of throwing. Writers report success
 * as a boolean, while readers return null on any failure. readFileWithAES also reports
 * undecryptable file contents through AnalyticsAgent, so callers only ever see null. Writes and
 * reads should be paired by type: text written with writeFileWithAES is only readable again
 * through readFileWithAES.
 */
package com.youku.analytics.utils;

import android.text.TextUtils;

import com.decapi.DecAPI;
import com.youku.analytics.AnalyticsAgent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

public class FileOperation {

	/**
	 * Encrypts the UTF-8 bytes of data and overwrites the file with them. Null or empty data skips
	 * encryption and leaves a zero-length array, so the file is truncated to empty and true is
	 * returned.
	 */
	public static boolean writeFileWithAES(File file,String data)
	{
		boolean wRet=false;
	
		byte[] bytesAfterEncrypt = new byte[0];
		try {
			if (!TextUtils.isEmpty(data)) {
				bytesAfterEncrypt = DecAPI.aesEncodeForAnalytics(data.getBytes("utf-8"));
			}
		} catch (Exception e) {
			wRet = false;
			// A null array skips the write block below, so a failed encryption leaves the existing
			// file untouched and returns false.
			bytesAfterEncrypt = null;
			Log.e("writeFileWithAES aesEncodeForAnalytics exception");
		} catch (Error e) {
			wRet = false;
			bytesAfterEncrypt = null;
			Log.e("writeFileWithAES aesEncodeForAnalytics error");
		}
		
		if(bytesAfterEncrypt!=null)
		{
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				fos.write(bytesAfterEncrypt);
				fos.flush();
				wRet = true;
			} catch (Exception e) {
				wRet = false;
				Log.e("writeFileWithAES exception");
			} catch (Error e) {
				wRet = false;
				Log.e("writeFileWithAES error");
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (Exception e1) {
					// A failing close turns the result to false even after the bytes were written
					// and flushed.
					wRet = false;
					Log.e("writeFileWithAES exception");
				} catch (Error e1) {
					wRet = false;
					Log.e("writeFileWithAES error");
				}
			}
		}
		return wRet;
	}
	
	/**
	 * Overwrites the file with data encoded in the platform default charset. Null data throws
	 * NullPointerException out of the method, because getBytes runs outside any try.
	 */
	public static boolean write(File file,String data)
	{
		boolean wRet=false;
		byte[] bytes=data.getBytes();
		if(bytes!=null)
		{
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				fos.write(bytes);
				fos.flush();
				wRet = true;
			} catch (Exception e) {
				wRet = false;
				Log.e("write exception");
			} catch (Error e) {
				wRet = false;
				Log.e("write error");
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (Exception e1) {
					wRet = false;
					Log.e("write exception");
				} catch (Error e1) {
					wRet = false;
					Log.e("write error");
				}
			}
		}
		return wRet;
	}
	
    public static boolean appendWrite(File file, String content) {
        boolean wRet = false;

        // The file is created first when missing; a creation failure returns false before any
        // write.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                wRet = false;
                Log.e("appendWrite exception");
                return wRet;
            } catch (Error e) {
                wRet = false;
                Log.e("appendWrite error");
                return wRet;
            }
        }
        // Once the file passes 2 * 1024 * 1024 = 2,097,152 bytes, it is deleted and recreated
        // empty before appending. For example, a 2,100,000-byte file loses all old text and then
        // holds only content.
        if (file.length() > 2 * 1024 * 1024) {
            file.delete();
            try {
                file.createNewFile();
            } catch (Exception e) {
                wRet = false;
                Log.e("appendWrite exception");
                return wRet;
            } catch (Error e) {
                wRet = false;
                Log.e("appendWrite error");
                return wRet;
            }
        }
        try {
            BufferedReader reader = new BufferedReader(new StringReader(content));
            // The true flag opens FileWriter in append mode. Content is then copied in chunks of
            // up to 1024 chars.
            BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
            char[] buff = new char[1024];
            int len;
            while ((len = reader.read(buff)) != -1) {
                writer.write(buff, 0, len);
            }
            writer.flush();
            writer.close();
            reader.close();
            wRet = true;
        } catch (Exception e) {
            wRet = false;
            Log.e("appendWrite exception");
        } catch (Error e) {
            wRet = false;
            Log.e("appendWrite error");
        }
        return wRet;
    }
    
	/**
	 * Returns the decrypted text, or null when the file is missing or empty, decryption yields
	 * null, or any read error occurs.
	 */
	public static String readFileWithAES(File file) {
		String data = null;
		if (!file.exists()) {
			return null;
		}

		FileInputStream fis = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int len = 0;
		byte[] buff = new byte[1024];
		try {
			fis = new FileInputStream(file);
			while ((len = fis.read(buff)) != -1) {
				baos.write(buff, 0, len);
			}

			byte[] localBytes = baos.toByteArray();
			Log.d("localBytes字节数:" + localBytes.length);
			if (localBytes != null && localBytes.length > 0) {
				// On a null result, data stays null and the raw bytes are Base64-encoded and sent
				// as a custom event with id 12011, under the key localBytes.
				byte[] decryptValue = DecAPI.aesDecodeForAnalytics(localBytes);
				if (decryptValue != null) {
					Log.d("decryptValue字节数:" + decryptValue.length);
					// The decrypted bytes are decoded with the platform default charset.
					data = new String(decryptValue);
				} else {
					Map<String, String> map = new HashMap<String, String>();
					String base64Bytes = Tools.base64Encode(localBytes);
					map.put("localBytes", base64Bytes);
					Log.d("ut上报优酷统计sdk的解密失败事件,用播放流畅率的事件id(12011)作为解密失败事件id");
					AnalyticsAgent.utCustomEvent("", 12011, "", "", "", map);
				}
			}
		} catch (Exception ex) {
			data = null;
			Log.e("readFileWithAES exception");
		} catch (Error er) {
			data = null;
			Log.e("readFileWithAES error");
		} finally {
			try {
				if (fis != null)
					fis.close();
				baos.close();
			} catch (Exception e) {
				Log.e("readFileWithAES exception");
			} catch (Error err) {
				Log.e("readFileWithAES error");
			}
		}

		return data;
	}
	
	/**
	 * Returns the file's bytes as default-charset text. A missing or zero-length file yields null,
	 * and an empty file is not deleted here.
	 */
	public static String read(File file)
	{
		String data=null;
		if(!file.exists())
		{
			return null;
		}
		
		FileInputStream fis = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int len = 0;
		byte[] buff = new byte[1024];
		try
		{
			fis = new FileInputStream(file);
			while((len = fis.read(buff)) != -1)
			{
				baos.write(buff, 0, len);
			}
			
			byte[] localBytes = baos.toByteArray();
			Log.d("localBytes字节数:"+localBytes.length);
			if (localBytes != null && localBytes.length > 0) {
				data = new String(localBytes);
				if(TextUtils.isEmpty(data))
				{
				  file.delete();	
				}
			}
		}
		catch(Exception ex){
			data = null;
			Log.e("read exception");
		}
		catch(Error er){
			data = null;
			Log.e("read error");
		}
		finally{
			try{
				if(fis != null) 
					fis.close();
				baos.close();
			}catch(Exception e){
				Log.e("read exception");
			}catch(Error er){
				Log.e("read error");
			}
		}
		
		return data;
	}
	
	/**
	 * Acts only on an existing file: it deletes it and recreates it empty, creating parent
	 * directories if they are gone. A missing file is left missing.
	 */
	public static void clear(File file)
	{
		if(file.exists())
		{
			file.delete();
			try
			{
				if(!file.getParentFile().exists())
					file.getParentFile().mkdirs();
				file.createNewFile();
			}catch(Exception e){
				Log.e("clear exception");
			}catch(Error er){
				Log.e("clear error");
			}
		}
	}
	
	/**
	 * The boolean result of File.delete is ignored, so a failed delete goes unnoticed.
	 */
	public static void delete(File file){
		if(file.exists()){
			file.delete();
		}
	}
}
