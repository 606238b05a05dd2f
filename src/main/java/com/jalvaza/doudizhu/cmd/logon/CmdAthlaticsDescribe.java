/*
 * Parses a match description reply into an AthlaticsDescribe holder and publishes it in the shared
 * static CacheHoder.ATHLATICS_DESCRIBE, where other code reads the latest parse. Strings sit in
 * fixed wide-character slots and prize amounts are 4-byte integers. The cursor moves by slot
 * width, not by string length.
 */
package com.jalvaza.doudizhu.cmd.logon;

import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

public class CmdAthlaticsDescribe extends CmdBase {

	
	/**
	 * Created once per command, so parsing the same command again mutates the object that is
	 * already cached.
	 */
	public AthlaticsDescribe athlaticsDescribe = new AthlaticsDescribe();

	@Override
	public int writeToByteArray(byte[] data, int pos) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] data, int pos) {
		int nIndex = pos;
		athlaticsDescribe.titleStartTime = Utility.wcharUnicodeBytesToString(
				data, nIndex, 0);
		nIndex += 32;
		athlaticsDescribe.titleStartCount = Utility.wcharUnicodeBytesToString(
				data, nIndex, 0);
		nIndex += 32;
		athlaticsDescribe.titleOther = Utility.wcharUnicodeBytesToString(data,
				nIndex, 0);
		nIndex += 32;
		athlaticsDescribe.startTime = Utility.wcharUnicodeBytesToString(data,
				nIndex, 0);
		// The three title slots are 32 bytes each and the three body slots are 128 bytes each.
		nIndex += 128;
		athlaticsDescribe.startCount = Utility.wcharUnicodeBytesToString(data,
				nIndex, 0);
		nIndex += 128;
		athlaticsDescribe.other = Utility.wcharUnicodeBytesToString(data,
				nIndex, 0);
		nIndex += 128;
		// The integers start at 96 + 384 = 480 bytes past pos.
		athlaticsDescribe.firstGold = Utility.read4Byte(data, nIndex);
		nIndex += 4;
		athlaticsDescribe.secondGold = Utility.read4Byte(data, nIndex);
		nIndex += 4;
		athlaticsDescribe.thirdGold = Utility.read4Byte(data, nIndex);
		nIndex += 4;
		athlaticsDescribe.fourthToTenth = Utility.read4Byte(data, nIndex);
		nIndex += 4;
		athlaticsDescribe.eleventhToFifteenth = Utility.read4Byte(data, nIndex);
		nIndex += 4;
		athlaticsDescribe.matchExplain = Utility.wcharUnicodeBytesToString(
				data, nIndex, 0);
		// The explanation slot is 256 bytes.
		nIndex += 256;
		athlaticsDescribe.applyCost = Utility.read4Byte(data, nIndex);
		nIndex += 4;
	
		CacheHoder.ATHLATICS_DESCRIBE = athlaticsDescribe;
		// Always returns 480 + 20 + 256 + 4 = 760.
		return (nIndex - pos);
	}

	/**
	 * A non-static inner class, so each instance holds a reference to its enclosing command and
	 * needs one to be created.
	 */
	public class AthlaticsDescribe {
		public String titleStartTime;
		public String titleStartCount;
		public String titleOther;
		public String startTime;
		public String startCount;
		public String other;

		public int firstGold;
		public int secondGold;
		public int thirdGold;
		public int fourthToTenth;
		public int eleventhToFifteenth;
		
		public String matchExplain;

		public int applyCost;
	}

}
