/*
 * Single callback that receives a NetworkToolsEvent whose type code says what happened.
 */
package com.jalvaza.doudizhu.framework.listener;

public interface OnNetworkToolsEventListener {
	public void onNetworkToolsEvent(NetworkToolsEvent nte);
}
