/*
 * Decodes an update-address reply: a wide-character string read from the given offset and logged
 * twice. It sits in a fixed 256-byte slot, so readFromByteArray always returns 256, and
 * writeToByteArray returns 0.
 */
package com.jalvaza.doudizhu.cmd.logon;

import android.util.Log;

import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdUpdateAdr extends CmdBase {
    private final static String TAG="CmdUpdateAdr";

	public String szUpdateAddr;

	@Override
	public int writeToByteArray(byte[] data, int nIndex) {
		return 0;

	}

	@Override
	public int readFromByteArray(byte[] data, int nIndex) {

		int nIndexBase = nIndex;
		
		szUpdateAddr = Utility.wcharUnicodeBytesToString(data, nIndex, 0);
		AppUtils.writeLog(TAG, "szUpdateAddr = ###" + szUpdateAddr + "###");
		nIndex += 256;
		
        Log.i("UPDATE","game update : addr "+szUpdateAddr);

        return nIndex - nIndexBase;
    }

}
