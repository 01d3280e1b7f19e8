/*
 * Keeps a random device key in the private file RANDKEY. loadDate reads the key, and when nothing
 * is read it creates a UUID and writes it through saveDate.
 */
package baxa.statistics;

import android.app.Activity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.UUID;

public class RandKey {
	private NDKFile file = null;
	private String key = "";
	private static String RANDKEY_FILE = "RANDKEY";

	public RandKey(Activity activity) {
		file = new NDKFile(activity);
	}

	public String getKey() {
		return key;
	}

	public void saveDate() {
		DataOutputStream dos = file.openWrite(RANDKEY_FILE);

		if (dos == null) {
			file.close();
			return;
		}

		try {
			dos.writeUTF(key);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			file.close();
		}
	}

	public void loadDate() {
		DataInputStream dis = file.openRead(RANDKEY_FILE);

		if (dis == null) {
			file.close();
		} else {
			try {
				key = dis.readUTF();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The read stream must be closed first: NDKFile returns null from openWrite while
				// a read stream is open, so saveDate below would write nothing.
				file.close();
			}
		}

		// 没有保存过的 key 时生成一个新的并保存
		if (key == null || key.equals("")) {
			key = UUID.randomUUID().toString();
			saveDate();
		}
	}

}
