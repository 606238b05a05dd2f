// 支付 SDK 替身(stand-in): 安全支付调用; 计费不重建, 总是异步回报"未支付" (resultStatus 6001)
package com.alipay.android.appDemo4;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class MobileSecurePayer {
	public boolean pay(String orderInfo, Handler handler, int what, Activity activity) {
		// orderInfo and activity are ignored here; the real payer sends orderInfo to the payment
		// service.
		handler.sendMessage(Message.obtain(handler, what, "resultStatus={6001};memo={user cancelled};result={}"));
		return true;
	}
}
