package com.jalvaza.doudizhu.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalvaza.doudizhu.Host;
import com.jalvaza.doudizhu.service.CacheHoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** 真实回环套接字上的帧格式与加解密: 测试里的服务器用客户端的映射表做对端。 */
@RunWith(RobolectricTestRunner.class)
public class NetworkConnectionTest {

	/** 对端的映射表: 收用客户端的接收表, 发用客户端的发送表 */
	private final CipherMachine peer = new CipherMachine();

	/**
	 * Creates the shared CacheHoder.RECEIVER_HANDLER map only when it is null, leaving a map an
	 * earlier test filled.
	 */
	@Before
	public void routes() {
		if (CacheHoder.RECEIVER_HANDLER == null) {
			CacheHoder.RECEIVER_HANDLER = new HashMap<>();
		}
	}

	@Test
	public void framesAndCipherRoundTripOverLoopback() throws Exception {
		// All 256 byte values, so every entry of both maps is used.
		byte[] all = new byte[256];
		for (int i = 0; i < 256; i++) {
			all[i] = (byte) i;
		}
		List<CSocketMsg> got = new ArrayList<>();
		Handler h = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) {
				if (m.what == 2) {
					got.add((CSocketMsg) m.obj);
				}
			}
		};
		// Port 0 lets the system pick a free port, and backlog 1 fits the single client.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			NetworkConnection c = new NetworkConnection(h);
			assertTrue(c.Init("127.0.0.1", server.getLocalPort()));
			assertTrue(c.WakeUpSocket());
			try (Socket s = server.accept()) {
				assertTrue(c.SendSocketDate(300, 311, all, 256));
				// 客户端 → 服务器: 头部与解密后的内容 (跳过心跳 0/1)
				DataInputStream in = new DataInputStream(s.getInputStream());
				// 16384 bytes is room for any length the two length bytes can state, since their
				// maximum is 65535 only in principle; the frames here are 264 bytes.
				byte[] f = new byte[16384];
				int len, main;
				// Reads frames until one has a non-zero main command, so heartbeats (main 0) sent
				// first are skipped.
				do {
					in.readFully(f, 0, 4);
					// The length is little-endian over bytes 2 and 3 and includes the 4-byte
					// prefix, so len - 4 more bytes follow; for example, 264 is an 8-byte header
					// plus 256 payload bytes.
					len = (f[2] & 0xFF) | (f[3] & 0xFF) << 8;
					in.readFully(f, 4, len - 4);
					// The check byte starts the sum and every decoded byte is added to it. A good
					// frame totals 0 mod 256, because frame() stores the negated sum of the plain
					// bytes.
					int sum = f[1];
					for (int i = 4; i < len; i++) {
						f[i] = (byte) peer.m_RecvByteMap[f[i] & 0xFF];
						sum += f[i];
					}
					assertEquals("kind", 1, f[0]);
					assertEquals("check", 0, sum & 0xFF);
					main = (f[4] & 0xFF) | (f[5] & 0xFF) << 8;
				} while (main == 0);
				assertEquals(264, len);
				assertEquals(300, main);
				assertEquals(311, (f[6] & 0xFF) | (f[7] & 0xFF) << 8);
				byte[] sent = new byte[256];
				System.arraycopy(f, 8, sent, 0, 256);
				assertArrayEquals(all, sent);

				// 服务器 → 客户端: 加密的 300/320, 不分发的 0/1, 明文的 2/111
				OutputStream out = s.getOutputStream();
				// The 0/1 frame must not be dispatched, while the plain 2/111 frame (kind 0, check
				// 0) must be, so exactly two messages are expected.
				out.write(frame(true, 300, 320, all));
				out.write(frame(true, 0, 1, new byte[0]));
				out.write(frame(false, 2, 111, new byte[] { 5, 0, 7, 0, 0, 0 }));
				out.flush();
				Host.until("两个回帧", 5000, () -> got.size() >= 2);
				// 200 ms more lets a wrongly dispatched third message arrive before the size is
				// asserted as 2.
				Host.pump(200);
				c.Release();
			}
		}
		assertEquals(2, got.size());
		assertEquals(300, got.get(0).nMainCMDID);
		assertEquals(320, got.get(0).nSubCMDID);
		assertArrayEquals(all, got.get(0).vBuffer);
		assertEquals(2, got.get(1).nMainCMDID);
		assertEquals(111, got.get(1).nSubCMDID);
		assertArrayEquals(new byte[] { 5, 0, 7, 0, 0, 0 }, got.get(1).vBuffer);
	}

	@Test
	public void frameCutShortByTheServerIsNotDispatched() throws Exception {
		List<Integer> got = new ArrayList<>();
		Handler h = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) {
				got.add(m.what);
			}
		};
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			NetworkConnection c = new NetworkConnection(h);
			assertTrue(c.Init("127.0.0.1", server.getLocalPort()));
			assertTrue(c.WakeUpSocket());
			try (Socket s = server.accept()) {
				// 14 字节的帧只发出 10 字节, 服务器就关了
				s.getOutputStream().write(Arrays.copyOf(frame(false, 2, 111, new byte[] { 5, 0, 7, 0, 0, 0 }), 10));
				// The frame is 14 bytes (8 header + 6 payload) but is cut to 10, so the header
				// promises more than the stream then delivers.
				s.shutdownOutput();
				// what 3 is the message the connection posts when its read fails.
				Host.until("接收出错", 5000, () -> got.contains(3));
				Host.pump(200);
				c.Release();
			}
		}
		assertFalse("半截的帧不当作消息分发", got.contains(2));
	}

	/** 服务器那样打包: 长度小端含头, 加密时用客户端的发送表 */
	private byte[] frame(boolean enc, int main, int sub, byte[] p) {
		// n includes the header. head holds each value's low byte and then its high byte,
		// truncated by the byte cast; for example, n = 264 gives 8 and then 1.
		int n = p.length + 8, sum = 0;
		byte[] f = new byte[n];
		int[] head = { 0, 0, n, n >> 8, main, main >> 8, sub, sub >> 8 };
		for (int i = 0; i < 8; i++) {
			f[i] = (byte) head[i];
		}
		System.arraycopy(p, 0, f, 8, p.length);
		// Only encrypted frames get kind 1 and a check byte. The sum covers the plain bytes from
		// offset 4, so storing -sum makes check plus decoded bytes total 0 mod 256. Plain frames
		// keep kind 0 and check 0.
		if (enc) {
			for (int i = 4; i < n; i++) {
				sum += f[i] & 0xFF;
				f[i] = (byte) peer.m_SendByteMap[f[i] & 0xFF];
			}
			f[0] = 1;
			f[1] = (byte) -sum;
		}
		return f;
	}
}
