/*
 * Scrambles outgoing packet bytes and unscrambles incoming ones with two fixed 256-entry
 * substitution tables, and guards each packet with a one-byte additive checksum. encryptBuffer and
 * decryptBuffer change the given array in place, leave the first four header bytes unmapped, and
 * look up each later byte through MapSendByte or MapRecvByte. The sender stores the negated sum of
 * the plain payload bytes in byte 1, so on receipt byte 1 plus the unmapped payload should sum to
 * a multiple of 256. The constructor builds the tables once and clear releases them, after which
 * no byte can be mapped.
 */
package com.jalvaza.doudizhu.core;

import android.util.Log;

import com.jalvaza.doudizhu.service.CacheHoder;

import java.util.Random;

/**
 * 加解密器
 *
 */
public class CipherMachine {
    protected final int SOCKET_VER = 102;//版本
    /** 发送映射 */
    protected int[] m_SendByteMap;
    /** 接受映射 */
    protected int[] m_RecvByteMap;
    protected int m_cbSendRound;
    protected int m_cbRecvRound;
    //异或值
    protected int m_dwSendXorKey;
    protected int m_dwRecvXorKey;

    //协议密钥
    protected int g_dwPacketKey;

    //发送计数
    protected int m_dwSendPacketCount;
    protected Random random = new Random();

    /**
     * Log tag for the checksum-failure message in decryptBuffer.
     */
    private final static String TAG = "CipherMachine";

    /**
     * Fills both lookup tables with literal values and puts the round counters, XOR keys and send
     * counter in their starting state.
     */
    public CipherMachine() {
        // Each slot holds the value an unsigned plain byte is replaced with on send; because
        // MapSendByte casts the int to a byte, entries from 128 to 255 land in the buffer as
        // negative bytes, e.g. an entry of 200 is stored as -56.
        int tmp[] = new int[256];
        tmp[0] = 112;
        tmp[1] = 47;
        tmp[2] = 64;
        tmp[3] = 95;
        tmp[4] = 68;
        tmp[5] = 142;
        tmp[6] = 110;
        tmp[7] = 69;
        tmp[8] = 126;
        tmp[9] = 171;
        tmp[10] = 44;
        tmp[11] = 31;
        tmp[12] = 180;
        tmp[13] = 172;
        tmp[14] = 157;
        tmp[15] = 145;
        tmp[16] = 13;
        tmp[17] = 54;
        tmp[18] = 155;
        tmp[19] = 11;
        tmp[20] = 212;
        tmp[21] = 196;
        tmp[22] = 57;
        tmp[23] = 116;
        tmp[24] = 191;
        tmp[25] = 35;
        tmp[26] = 22;
        tmp[27] = 20;
        tmp[28] = 6;
        tmp[29] = 235;
        tmp[30] = 4;
        tmp[31] = 62;
        tmp[32] = 18;
        tmp[33] = 92;
        tmp[34] = 139;
        tmp[35] = 188;
        tmp[36] = 97;
        tmp[37] = 99;
        tmp[38] = 246;
        tmp[39] = 165;
        tmp[40] = 225;
        tmp[41] = 101;
        tmp[42] = 216;
        tmp[43] = 245;
        tmp[44] = 90;
        tmp[45] = 7;
        tmp[46] = 240;
        tmp[47] = 19;
        tmp[48] = 242;
        tmp[49] = 32;
        tmp[50] = 107;
        tmp[51] = 74;
        tmp[52] = 36;
        tmp[53] = 89;
        tmp[54] = 137;
        tmp[55] = 100;
        tmp[56] = 215;
        tmp[57] = 66;
        tmp[58] = 106;
        tmp[59] = 94;
        tmp[60] = 61;
        tmp[61] = 10;
        tmp[62] = 119;
        tmp[63] = 224;
        tmp[64] = 128;
        tmp[65] = 39;
        tmp[66] = 184;
        tmp[67] = 197;
        tmp[68] = 140;
        tmp[69] = 14;
        tmp[70] = 250;
        tmp[71] = 138;
        tmp[72] = 213;
        tmp[73] = 41;
        tmp[74] = 86;
        tmp[75] = 87;
        tmp[76] = 108;
        tmp[77] = 83;
        tmp[78] = 103;
        tmp[79] = 65;
        tmp[80] = 232;
        tmp[82] = 26;
        tmp[83] = 206;
        tmp[84] = 134;
        tmp[85] = 131;
        tmp[86] = 176;
        tmp[87] = 34;
        tmp[88] = 40;
        tmp[89] = 77;
        tmp[90] = 63;
        tmp[91] = 38;
        tmp[92] = 70;
        tmp[93] = 79;
        tmp[94] = 111;
        tmp[95] = 43;
        tmp[96] = 114;
        tmp[97] = 58;
        tmp[98] = 241;
        tmp[99] = 141;
        tmp[100] = 151;
        tmp[101] = 149;
        tmp[102] = 73;
        tmp[103] = 132;
        tmp[104] = 229;
        tmp[105] = 227;
        tmp[106] = 121;
        tmp[107] = 143;
        tmp[108] = 81;
        tmp[109] = 16;
        tmp[110] = 168;
        tmp[111] = 130;
        tmp[112] = 198;
        tmp[113] = 221;
        tmp[114] = 255;
        tmp[115] = 252;
        tmp[116] = 228;
        tmp[117] = 207;
        tmp[118] = 179;
        tmp[119] = 9;
        tmp[120] = 93;
        tmp[121] = 234;
        tmp[122] = 156;
        tmp[123] = 52;
        tmp[124] = 249;
        tmp[125] = 23;
        tmp[126] = 159;
        tmp[127] = 218;
        tmp[128] = 135;
        tmp[129] = 248;
        tmp[130] = 21;
        tmp[131] = 5;
        tmp[132] = 60;
        tmp[133] = 211;
        tmp[134] = 164;
        tmp[135] = 133;
        tmp[136] = 46;
        tmp[137] = 251;
        tmp[138] = 238;
        tmp[139] = 71;
        tmp[140] = 59;
        tmp[141] = 239;
        tmp[142] = 55;
        tmp[143] = 127;
        tmp[144] = 147;
        tmp[145] = 175;
        tmp[146] = 105;
        tmp[147] = 12;
        tmp[148] = 113;
        tmp[149] = 49;
        tmp[150] = 222;
        tmp[151] = 33;
        tmp[152] = 117;
        tmp[153] = 160;
        tmp[154] = 170;
        tmp[155] = 186;
        tmp[156] = 124;
        tmp[157] = 56;
        tmp[158] = 2;
        tmp[159] = 183;
        tmp[160] = 129;
        tmp[161] = 1;
        tmp[162] = 253;
        tmp[163] = 231;
        tmp[164] = 29;
        tmp[165] = 204;
        tmp[166] = 205;
        tmp[167] = 189;
        tmp[168] = 27;
        tmp[169] = 122;
        tmp[170] = 42;
        tmp[171] = 173;
        tmp[172] = 102;
        tmp[173] = 190;
        tmp[174] = 85;
        tmp[175] = 51;
        tmp[176] = 3;
        tmp[177] = 219;
        tmp[178] = 136;
        tmp[179] = 178;
        tmp[180] = 30;
        tmp[181] = 78;
        tmp[182] = 185;
        tmp[183] = 230;
        tmp[184] = 194;
        tmp[185] = 247;
        tmp[186] = 203;
        tmp[187] = 125;
        tmp[188] = 201;
        tmp[189] = 98;
        tmp[190] = 195;
        tmp[191] = 166;
        tmp[192] = 220;
        tmp[193] = 167;
        tmp[194] = 80;
        tmp[195] = 181;
        tmp[196] = 75;
        tmp[197] = 148;
        tmp[198] = 192;
        tmp[199] = 146;
        tmp[200] = 76;
        tmp[201] = 17;
        tmp[202] = 91;
        tmp[203] = 120;
        tmp[204] = 217;
        tmp[205] = 177;
        tmp[206] = 237;
        tmp[207] = 25;
        tmp[208] = 233;
        tmp[209] = 161;
        tmp[210] = 28;
        tmp[211] = 182;
        tmp[212] = 50;
        tmp[213] = 153;
        tmp[214] = 163;
        tmp[215] = 118;
        tmp[216] = 158;
        tmp[217] = 123;
        tmp[218] = 109;
        tmp[219] = 154;
        tmp[220] = 48;
        tmp[221] = 214;
        tmp[222] = 169;
        tmp[223] = 37;
        tmp[224] = 199;
        tmp[225] = 174;
        tmp[226] = 150;
        tmp[227] = 53;
        tmp[228] = 208;
        tmp[229] = 187;
        tmp[230] = 210;
        tmp[231] = 200;
        tmp[232] = 162;
        tmp[233] = 8;
        tmp[234] = 243;
        tmp[235] = 209;
        tmp[236] = 115;
        tmp[237] = 244;
        tmp[238] = 72;
        tmp[239] = 45;
        tmp[240] = 144;
        tmp[241] = 202;
        tmp[242] = 226;
        tmp[243] = 88;
        tmp[244] = 193;
        tmp[245] = 24;
        tmp[246] = 82;
        tmp[247] = 254;
        tmp[248] = 223;
        tmp[249] = 104;
        tmp[250] = 152;
        tmp[251] = 84;
        tmp[252] = 236;
        tmp[253] = 96;
        tmp[254] = 67;
        tmp[255] = 15;
        m_SendByteMap = tmp;

        // Each slot is looked up with the unsigned value of a received byte, and its entry is
        // narrowed to a byte in the same way.
        int tmp1[] = new int[256];
        tmp1[0] = 81;
        tmp1[1] = 161;
        tmp1[2] = 158;
        tmp1[3] = 176;
        tmp1[4] = 30;
        tmp1[5] = 131;
        tmp1[6] = 28;
        tmp1[7] = 45;
        tmp1[8] = 233;
        tmp1[9] = 119;
        tmp1[10] = 61;
        tmp1[11] = 19;
        tmp1[12] = 147;
        tmp1[13] = 16;
        tmp1[14] = 69;
        tmp1[15] = 255;
        tmp1[16] = 109;
        tmp1[17] = 201;
        tmp1[18] = 32;
        tmp1[19] = 47;
        tmp1[20] = 27;
        tmp1[21] = 130;
        tmp1[22] = 26;
        tmp1[23] = 125;
        tmp1[24] = 245;
        tmp1[25] = 207;
        tmp1[26] = 82;
        tmp1[27] = 168;
        tmp1[28] = 210;
        tmp1[29] = 164;
        tmp1[30] = 180;
        tmp1[31] = 11;
        tmp1[32] = 49;
        tmp1[33] = 151;
        tmp1[34] = 87;
        tmp1[35] = 25;
        tmp1[36] = 52;
        tmp1[37] = 223;
        tmp1[38] = 91;
        tmp1[39] = 65;
        tmp1[40] = 88;
        tmp1[41] = 73;
        tmp1[42] = 170;
        tmp1[43] = 95;
        tmp1[44] = 10;
        tmp1[45] = 239;
        tmp1[46] = 136;
        tmp1[47] = 1;
        tmp1[48] = 220;
        tmp1[49] = 149;
        tmp1[50] = 212;
        tmp1[51] = 175;
        tmp1[52] = 123;
        tmp1[53] = 227;
        tmp1[54] = 17;
        tmp1[55] = 142;
        tmp1[56] = 157;
        tmp1[57] = 22;
        tmp1[58] = 97;
        tmp1[59] = 140;
        tmp1[60] = 132;
        tmp1[61] = 60;
        tmp1[62] = 31;
        tmp1[63] = 90;
        tmp1[64] = 2;
        tmp1[65] = 79;
        tmp1[66] = 57;
        tmp1[67] = 254;
        tmp1[68] = 4;
        tmp1[69] = 7;
        tmp1[70] = 92;
        tmp1[71] = 139;
        tmp1[72] = 238;
        tmp1[73] = 102;
        tmp1[74] = 51;
        tmp1[75] = 196;
        tmp1[76] = 200;
        tmp1[77] = 89;
        tmp1[78] = 181;
        tmp1[79] = 93;
        tmp1[80] = 194;
        tmp1[81] = 108;
        tmp1[82] = 246;
        tmp1[83] = 77;
        tmp1[84] = 251;
        tmp1[85] = 174;
        tmp1[86] = 74;
        tmp1[87] = 75;
        tmp1[88] = 243;
        tmp1[89] = 53;
        tmp1[90] = 44;
        tmp1[91] = 202;
        tmp1[92] = 33;
        tmp1[93] = 120;
        tmp1[94] = 59;
        tmp1[95] = 3;
        tmp1[96] = 253;
        tmp1[97] = 36;
        tmp1[98] = 189;
        tmp1[99] = 37;
        tmp1[100] = 55;
        tmp1[101] = 41;
        tmp1[102] = 172;
        tmp1[103] = 78;
        tmp1[104] = 249;
        tmp1[105] = 146;
        tmp1[106] = 58;
        tmp1[107] = 50;
        tmp1[108] = 76;
        tmp1[109] = 218;
        tmp1[110] = 6;
        tmp1[111] = 94;
        tmp1[113] = 148;
        tmp1[114] = 96;
        tmp1[115] = 236;
        tmp1[116] = 23;
        tmp1[117] = 152;
        tmp1[118] = 215;
        tmp1[119] = 62;
        tmp1[120] = 203;
        tmp1[121] = 106;
        tmp1[122] = 169;
        tmp1[123] = 217;
        tmp1[124] = 156;
        tmp1[125] = 187;
        tmp1[126] = 8;
        tmp1[127] = 143;
        tmp1[128] = 64;
        tmp1[129] = 160;
        tmp1[130] = 111;
        tmp1[131] = 85;
        tmp1[132] = 103;
        tmp1[133] = 135;
        tmp1[134] = 84;
        tmp1[135] = 128;
        tmp1[136] = 178;
        tmp1[137] = 54;
        tmp1[138] = 71;
        tmp1[139] = 34;
        tmp1[140] = 68;
        tmp1[141] = 99;
        tmp1[142] = 5;
        tmp1[143] = 107;
        tmp1[144] = 240;
        tmp1[145] = 15;
        tmp1[146] = 199;
        tmp1[147] = 144;
        tmp1[148] = 197;
        tmp1[149] = 101;
        tmp1[150] = 226;
        tmp1[151] = 100;
        tmp1[152] = 250;
        tmp1[153] = 213;
        tmp1[154] = 219;
        tmp1[155] = 18;
        tmp1[156] = 122;
        tmp1[157] = 14;
        tmp1[158] = 216;
        tmp1[159] = 126;
        tmp1[160] = 153;
        tmp1[161] = 209;
        tmp1[162] = 232;
        tmp1[163] = 214;
        tmp1[164] = 134;
        tmp1[165] = 39;
        tmp1[166] = 191;
        tmp1[167] = 193;
        tmp1[168] = 110;
        tmp1[169] = 222;
        tmp1[170] = 154;
        tmp1[171] = 9;
        tmp1[172] = 13;
        tmp1[173] = 171;
        tmp1[174] = 225;
        tmp1[175] = 145;
        tmp1[176] = 86;
        tmp1[177] = 205;
        tmp1[178] = 179;
        tmp1[179] = 118;
        tmp1[180] = 12;
        tmp1[181] = 195;
        tmp1[182] = 211;
        tmp1[183] = 159;
        tmp1[184] = 66;
        tmp1[185] = 182;
        tmp1[186] = 155;
        tmp1[187] = 229;
        tmp1[188] = 35;
        tmp1[189] = 167;
        tmp1[190] = 173;
        tmp1[191] = 24;
        tmp1[192] = 198;
        tmp1[193] = 244;
        tmp1[194] = 184;
        tmp1[195] = 190;
        tmp1[196] = 21;
        tmp1[197] = 67;
        tmp1[198] = 112;
        tmp1[199] = 224;
        tmp1[200] = 231;
        tmp1[201] = 188;
        tmp1[202] = 241;
        tmp1[203] = 186;
        tmp1[204] = 165;
        tmp1[205] = 166;
        tmp1[206] = 83;
        tmp1[207] = 117;
        tmp1[208] = 228;
        tmp1[209] = 235;
        tmp1[210] = 230;
        tmp1[211] = 133;
        tmp1[212] = 20;
        tmp1[213] = 72;
        tmp1[214] = 221;
        tmp1[215] = 56;
        tmp1[216] = 42;
        tmp1[217] = 204;
        tmp1[218] = 127;
        tmp1[219] = 177;
        tmp1[220] = 192;
        tmp1[221] = 113;
        tmp1[222] = 150;
        tmp1[223] = 248;
        tmp1[224] = 63;
        tmp1[225] = 40;
        tmp1[226] = 242;
        tmp1[227] = 105;
        tmp1[228] = 116;
        tmp1[229] = 104;
        tmp1[230] = 183;
        tmp1[231] = 163;
        tmp1[232] = 80;
        tmp1[233] = 208;
        tmp1[234] = 121;
        tmp1[235] = 29;
        tmp1[236] = 252;
        tmp1[237] = 206;
        tmp1[238] = 138;
        tmp1[239] = 141;
        tmp1[240] = 46;
        tmp1[241] = 98;
        tmp1[242] = 48;
        tmp1[243] = 234;
        tmp1[244] = 237;
        tmp1[245] = 43;
        tmp1[246] = 38;
        tmp1[247] = 185;
        tmp1[248] = 129;
        tmp1[249] = 124;
        tmp1[250] = 70;
        tmp1[251] = 137;
        tmp1[252] = 115;
        tmp1[253] = 162;
        tmp1[254] = 247;
        tmp1[255] = 114;
        m_RecvByteMap = tmp1;

        // Counters and XOR keys start at zero. The packet key's hex literal has its top bit set,
        // so as a Java int it holds a negative number.
        m_cbSendRound = 0;
        m_cbRecvRound = 0;
        m_dwSendXorKey = 0;
        m_dwRecvXorKey = 0;

        m_dwSendPacketCount = 0;
        g_dwPacketKey = 0xA55AA55A;
    }

    /**
     * 加密数据
     */
    public byte[] encryptBuffer(byte[] pcbDataBuffer, int wDataSize) {

        // Running sum of the plain payload bytes, taken before mapping and kept within 0..255 by
        // the modulo at the end of each pass.
        int cbCheckCode = 0;
        // Bytes 0..3 are a header that is neither summed nor mapped. wDataSize must not exceed the
        // array length, and a size of 4 or less skips the loop and leaves the checksum at 0.
        for (int i = 4; i < wDataSize; i++) {
            // Java bytes are signed, so adding 256 turns -128..-1 into 128..255. For example, 0xF0
            // is read as -16 and becomes 240, both for the sum and for the table index.
            if (pcbDataBuffer[i] < 0) {
                cbCheckCode += (pcbDataBuffer[i] + 256);
                pcbDataBuffer[i] = (MapSendByte(pcbDataBuffer[i] + 256));
            } else {
                cbCheckCode += pcbDataBuffer[i];
                pcbDataBuffer[i] = (MapSendByte(pcbDataBuffer[i]));
            }
            cbCheckCode = cbCheckCode % 256;
        }
        // Byte 0 is set to 1 on every packet, while bytes 2 and 3 keep whatever the caller put
        // there.
        pcbDataBuffer[0] = 1;
        // ~c + 1 equals -c, so the stored byte makes the payload sum plus byte 1 a multiple of
        // 256. For payload bytes 3 and 5, c = 8 and byte 1 becomes -8 (0xF8, i.e. 248), and 8 +
        // 248 = 256.
        pcbDataBuffer[1] = (byte) (~cbCheckCode + 1);
        // The array passed in is modified and returned as it is, not copied.
        return pcbDataBuffer;
    }

    /**
     * 解密数据
     */
    public byte[] decryptBuffer(byte[] pcbDataBuffer, int wDataSize) {
        // The sum starts from the sender's checksum byte read as a signed value, so a correct
        // packet totals a multiple of 256 once the unmapped payload is added.
        int cbCheckCode = pcbDataBuffer[1];
        // From index 4 on, each byte is replaced by its receive-table value and then added to the
        // sum; the header bytes stay as received.
        for (int i = 4; i < wDataSize; i++) {
            if (pcbDataBuffer[i] < 0) {
                pcbDataBuffer[i] = MapRecvByte(pcbDataBuffer[i] + 256);
                cbCheckCode += (pcbDataBuffer[i] + 256);
            } else {
                pcbDataBuffer[i] = MapRecvByte(pcbDataBuffer[i]);
                cbCheckCode += pcbDataBuffer[i];
            }
        }
        // The raw total is logged only while the shared log switch is on.
        if (CacheHoder.LOG_SWITCH) {
            Log.i("REV-UNMAP-cbCheckCode", cbCheckCode + "");
        }

        // A failed check is only logged and the buffer is still returned, so callers get the
        // mapped data either way. Java's % keeps the sign, but any multiple of 256, negative
        // totals included, gives 0 and passes.
        if (cbCheckCode % 256 != 0) {
            Log.e(TAG, "数据包效验码错误!");
        }
        return pcbDataBuffer;
    }


    /**
     * Formats bytes as lowercase two-digit hex with no separators. For example, {10, -1} gives
     * "0aff", and an empty array gives an empty string.
     */
    public static String byteToHexStr(byte[] source) {
        StringBuffer ret = new StringBuffer("");
        for (byte b : source) {
            // toHexString widens the byte to an int with sign extension, so -1 yields "ffffffff";
            // keeping the last two characters leaves only the byte's own digits.
            String hex = Integer.toHexString(b);
            // Values 0..15 give a single digit, so they get a leading zero.
            if (hex.length() < 2) {
                ret.append("0" + hex);
            } else {
                ret.append(hex.substring(hex.length() - 2));
            }
        }
        return new String(ret);
    }

    //映射接受字节
    protected byte MapRecvByte(int cbData) {
        // cbData must already be within 0..255: any other value throws
        // ArrayIndexOutOfBoundsException, and calling after clear throws NullPointerException.
        byte cbMap = (byte) m_RecvByteMap[cbData];
        return cbMap;
    }

    //映射发送字节
    protected byte MapSendByte(int cbData) {
        // Values of 256 or more wrap modulo 256, so 300 is looked up in slot 44. Negative values
        // are left as they are and would fall outside the table.
        int len = cbData;
        if (len >= 256) {
            len = len % 256;
        }
        byte cbMap = (byte) m_SendByteMap[len];
        return cbMap;
    }

    //种子随机
    protected int SeedRandMap(int wSeed) {
        // One linear congruential step, computed in long so that 241103 * seed cannot overflow.
        // The sum with 2533101 is reduced modulo 2^32, and shifting right by 16 keeps the upper 16
        // of those 32 bits, giving 0..65535 for a seed of 0 or more. Seed 0 gives 2533101 >> 16 =
        // 38, and seed 1 gives 2774204 >> 16 = 42. A negative seed gives a negative remainder, so
        // the result is negative too.
        long dwHold = wSeed;
        long aaa = 241103 * dwHold + 2533101;
        long bbb = 4294967296L;
        return (int) ((aaa % bbb) >> 16);
    }

    /**
     * Drops both tables and the Random instance. After this, any encryptBuffer or decryptBuffer
     * call with more than four bytes throws NullPointerException, so clear must come last in the
     * object's use.
     */
    public void clear() {
        m_SendByteMap = null;
        m_RecvByteMap = null;
        random = null;
    }
}
