/*
 * Decodes one room record from a server list reply into a RoomEntity and registers it in
 * CacheHoder. A record whose kind id is not 999 is skipped by reporting a fixed 175-byte length,
 * which lets the caller step to the next record. A matching record is read field by field and
 * added to CacheHoder.ROOMS, and also to the normal, HUAFEI or LEZUAN list depending on
 * lExtension. Its port overwrites CacheHoder.GR_PORT, so the last room decoded wins.
 * writeToByteArray writes nothing.
 */
package com.jalvaza.doudizhu.cmd.logon;

import android.util.Log;

import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.entity.RoomEntity;

public class CmdTagGameServer   extends CmdBase
{


    //房间属性
    private int wNodeID;               //节点索引
    /**
     * These two fields hold copies of the node id and online count from the most recent matching
     * record decoded by this instance.
     */
    private long dwOnLineCount;                //在线人数

    @Override
    public int writeToByteArray(byte[] data, int nIndex ) {

        return 0;
    }

    @Override
    public int readFromByteArray(byte[] data, int nIndex) {
        int nIndexBase = nIndex;
        RoomEntity roomEntity = new RoomEntity();
        //名称索引 2
        roomEntity.wKindID = Utility.read2Byte(data, nIndex);
        // 其他游戏的房间跳过固定长度
        if(roomEntity.wKindID!=999){
            // 175 equals the full size parsed below (10 bytes of ids and port, 8 of counts, 128 of
            // strings, 1 flag, 16 of scores and extension, 8 reserved, 4 version), so the skip
            // keeps the caller aligned on record boundaries.
            return 175;
        }
        // Logging here and below happens only while CacheHoder.LOG_SWITCH is on.
        if (CacheHoder.LOG_SWITCH) Log.e("hongzhy","##############wKindID "+roomEntity.wKindID);
        nIndex+=2;

        //节点索引 2
        roomEntity.wNodeID = Utility.read2Byte(data, nIndex);
        wNodeID = roomEntity.wNodeID;
        // The node id also serves as the room's id and type.
        roomEntity.id = wNodeID;
        roomEntity.type = wNodeID;
        if (CacheHoder.LOG_SWITCH) Log.e("hongzhy","##############wNodeID "+roomEntity.wNodeID);
        nIndex+=2;
        //排序索引 2
        roomEntity.wSortID = Utility.read2Byte(data, nIndex);
        if (CacheHoder.LOG_SWITCH) Log.e("hongzhy","##############wSortID "+roomEntity.wSortID);
        nIndex+=2;
        //房间索引 2
        roomEntity.wServerID = Utility.read2Byte(data, nIndex);
        if (CacheHoder.LOG_SWITCH) Log.e("hongzhy","##############wServerID "+roomEntity.wServerID);
        nIndex+=2;
        //房间端口 2
        roomEntity.wServerPort = Utility.read2Byte(data, nIndex);
        // Every accepted record overwrites the shared game port.
        CacheHoder.GR_PORT = roomEntity.wServerPort;
        if (CacheHoder.LOG_SWITCH) Log.e("hongzhy","##############wServerPort "+roomEntity.wServerPort);
        nIndex+=2;
        //在线人数 4
        roomEntity.dwOnLineCount = Utility.read4Byte(data, nIndex);
        dwOnLineCount = roomEntity.dwOnLineCount;
        roomEntity.usersize = (int) dwOnLineCount;
        if (CacheHoder.LOG_SWITCH) Log.e("hongzhy","##############dwOnLineCount "+roomEntity.dwOnLineCount);
        nIndex+=4;

        //设置人数 4
        roomEntity.dwFullCount = Utility.read4Byte(data, nIndex);
        nIndex+=4;

        //房间地址 (wide_string) 2 *32,64
        roomEntity.szServerAddr = (String)read(data, nIndex, 0, 8);
        if (CacheHoder.LOG_SWITCH) Log.e("hongzhy","##############szServerAddr "+roomEntity.szServerAddr);
        nIndex+=2*32;

        //房间名称
        roomEntity.szServerName = (String)read(data, nIndex, 0, 8);
        if (CacheHoder.LOG_SWITCH) Log.e("hongzhy","##############szServerName "+roomEntity.szServerName);
        nIndex+=2*32;

        //bool  ?  =8bit 1 byte
        roomEntity.bAvertCheat = data[nIndex];
        nIndex+=1;

        //底分 long 4
        roomEntity.lCellScore = Utility.read4Byte(data, nIndex) ;
        nIndex+=4;

        //最小进入筹码
        roomEntity.lMinEnterScore = Utility.read4Byte(data, nIndex) ;
        nIndex+=4;

        //最大进入筹码
        roomEntity.lMaxEnterScore = Utility.read4Byte(data, nIndex) ;
        nIndex+=4;

        //扩展
        roomEntity.lExtension = Utility.read4Byte(data, nIndex);
        nIndex+=4;

        //保留
        nIndex += 8;
        //版本 4
        roomEntity.versionAN = Utility.read4Byte(data, nIndex);
        nIndex+=4;

        // Capacity is fixed at 60 rather than taken from the dwFullCount just read.
        roomEntity.maxuser = 60;
        CacheHoder.ROOMS.rooms.add(roomEntity);

        //1普通 32话费 64乐钻
        if(roomEntity.lExtension == 1){
            CacheHoder.NORMAL_ROOMS.rooms.add(roomEntity);
        }
        else if(roomEntity.lExtension == 32){
            CacheHoder.HUAFEI_ROOMS.rooms.add(roomEntity);
        }
        else if(roomEntity.lExtension == 64){
            CacheHoder.LEZUAN_ROOMS.rooms.add(roomEntity);
        }

        return nIndex-nIndexBase;
    }
}
