/*
 * A layer with no children or behaviour; its init is empty.
 */
package com.jalvaza.doudizhu.layer;

import com.wiyun.engine.nodes.Layer;

/**
 * 用户头像层
 * 
 */
public class UserHeadsLayer extends Layer {

    public void init() {
    }

}
