// 支付 SDK 替身(stand-in): 安全支付服务检测; 计费不重建, 只让调用方继续走到"未支付"分支
package com.alipay.android.appDemo4;

import android.content.Context;

public class MobileSecurePayHelper {
	public MobileSecurePayHelper(Context context) {
	}

	public boolean detectMobile_sp() {
		return true;
	}
}
