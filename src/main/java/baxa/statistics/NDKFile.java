/*
 * Opens one stream at a time on a file in the app's private storage and closes it again. A read
 * stream and a write stream are never open together: asking for the other kind while one is open
 * returns null until close() resets all four stream fields.
 */
package baxa.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class NDKFile {
	private Activity activity;
	private final static String SD_PATH = "/baxanet";
	private final static boolean SAVE_SANDBOX = true;
	private DataOutputStream dos;
	private DataInputStream dis;
	private FileOutputStream fos;
	private FileInputStream fis;

	public NDKFile(Activity activity) {
		this.activity = activity;
	}

	public DataOutputStream openWrite(String filename) {
		if (dos != null)
			return dos;
		if (dis != null)
			return null;

		try {
			String SD_State = Environment.getExternalStorageState();
			// SAVE_SANDBOX is true, so this condition holds whatever the storage state is, and
			// openFileOutput in MODE_PRIVATE replaces the file's contents.
			if (SAVE_SANDBOX || SD_State.equals(Environment.MEDIA_MOUNTED) || SD_State.equals(Environment.MEDIA_MOUNTED)) {
				fos = activity.openFileOutput(filename, Context.MODE_PRIVATE);
				dos = new DataOutputStream(fos);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dos;
	}

	public DataInputStream openRead(String filename) {
		if (dis != null)
			return dis;
		if (dos != null)
			return null;

		try {
			String SD_State = Environment.getExternalStorageState();
			if (SAVE_SANDBOX || SD_State.equals(Environment.MEDIA_MOUNTED) || SD_State.equals(Environment.MEDIA_MOUNTED)) {
				// A missing file makes openFileInput throw FileNotFoundException, which is an
				// IOException, so dis stays null and null is returned.
				fis = activity.openFileInput(filename);
				dis = new DataInputStream(fis);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return dis;
	}

	public void close() {
		try {
			if (dos != null)
				dos.close();
			if (fos != null)
				fos.close();
			if (dis != null)
				dis.close();
			if (fis != null)
				fis.close();
			dos = null;
			fos = null;
			dis = null;
			fis = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
