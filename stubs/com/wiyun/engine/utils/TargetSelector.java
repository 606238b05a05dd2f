// 引擎替身(stand-in): 2D 引擎的回调选择器, 项目只用作字段类型
package com.wiyun.engine.utils;

public class TargetSelector {
}
