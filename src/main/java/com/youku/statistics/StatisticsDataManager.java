/*
 * Keeps a line-based store of strings in an app-private file: write appends one entry per call,
 * and read returns every stored line and then deletes the file. Errors are swallowed, so callers
 * see a failure only as false from write or null from read.
 */
package com.youku.statistics;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class StatisticsDataManager {

	public static final String DATANAME = "vv_url";
	private static final String sENTER = "\r\n";

	public static boolean write(String content, Context context) {
		boolean ok = false;
		try {
			// Append mode keeps earlier entries and creates the file if it does not exist.
			FileOutputStream fops = context.openFileOutput(DATANAME,
					Context.MODE_APPEND);
			fops.write(content.getBytes());
			fops.write(sENTER.getBytes());
			fops.close();
			ok = true;
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		} catch (Exception e) {

		}
		return ok;
	}

	public static ArrayList<String> read(Context context) {
		ArrayList<String> vals = new ArrayList<String>();
		try {
			FileInputStream fis = context.openFileInput(DATANAME);
			InputStreamReader inr = new InputStreamReader(fis);
			BufferedReader br = new BufferedReader(inr);
			String line = null;
			while ((line = br.readLine()) != null) {
				vals.add(line);
			}
			br.close();
			inr.close();
			fis.close();
			context.deleteFile(DATANAME);
		} catch (FileNotFoundException e) {

		} catch (IOException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		// A missing or empty file gives null rather than an empty list.
		if (vals.isEmpty())
			vals = null;
		return vals;
	}
}
