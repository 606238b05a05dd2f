// 引擎替身(stand-in): 2D 引擎的按钮节点, 项目只用作字段类型
package com.wiyun.engine.nodes;

public class Button extends Node {
}
