/*
 * Two checks on the upgrade download. The first follows the flow from the update prompt to the
 * install intent. The second checks that HttpDownload rewrites a partial file when the server
 * ignores ranges. Both first register free space for external storage with ShadowStatFs, because
 * the package is written there.
 */
package com.jalvaza.doudizhu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.framework.connect.HttpDownload;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import standin.Hall;
import standin.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** 版本升级: 房间列表带来更新的版本时提示升级, 从本机下载升级包 (显示进度), 交给系统安装 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HallUpdateTest {
	@Rule
	public final TestRule standIn = HallHost.standIn();

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		Hall.version = 0x01000100; // 清单里是 1.0.0
		LandlordActivity a = HallHost.menu();
		// The update advice tip appears at launch because the room list carries a newer version.
		assertEquals(a.getString(R.string.update_advice), HallHost.waitTip("升级提示"));
		Host.ok();
		// peek leaves the intent in place while polling; get on the next line takes it.
		Host.until("安装", 15000, () -> Shadows.shadowOf(a).peekNextStartedActivityForResult() != null);
		Intent install = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/update.apk"));
		// 最后的进度经主线程的 Handler 显示, 下载线程可能先已启动了安装
		Host.until("下载完的进度", 5000, () -> HallHost.downloadProgress().contains("总大小：88.00K  已下载：88.00K"));
		// 建议的升级可以不要: 取消下载不退出程序
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Only the progress dialog has the cancel button, so other shown dialogs are left
			// alone.
			if (d.findViewById(R.id.download_progress_cancel_id) != null) {
				d.findViewById(R.id.download_progress_cancel_id).performClick();
			}
		}
		Host.pump(200);
		assertFalse(a.isFinishing());
	}

	@Test
	public void resumingFromAServerWithoutRangesRewritesTheFile() throws Exception {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		byte[] apk = "0123456789".getBytes();
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer plain = HttpServer.create(new InetSocketAddress(StandInServer.HOST, 0), 0);
		plain.createContext("/", ex -> {
			ex.sendResponseHeaders(200, apk.length); // 不理 Range, 总是整个文件
			ex.getResponseBody().write(apk);
			ex.close();
		});
		plain.start();
		File part = new File(Environment.getExternalStorageDirectory(), "update.apk");
		// The 4-byte partial file makes the download try to resume, but the server answers 200
		// with all 10 bytes.
		Files.write(part.toPath(), "0123".getBytes());
		try {
			new HttpDownload().downloadFile("http://" + StandInServer.HOST + ":" + plain.getAddress().getPort() + "/update.apk",
					part.getParent(), part.getName());
		} finally {
			// Stops with no delay so the server is shut down even when the download throws.
			plain.stop(0);
		}
		// Expects exactly the 10 bytes, not the 14 that appending the full body to 0123 would
		// leave.
		assertArrayEquals(apk, Files.readAllBytes(part.toPath()));
	}
}
