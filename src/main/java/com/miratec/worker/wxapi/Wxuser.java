/*
 * Serializable holder for a WeChat user's unionid, which is exposed only through its getter.
 */
package com.miratec.worker.wxapi;

import java.io.Serializable;

/**
 * 封装微信用户基本信息
 */
public class Wxuser implements Serializable {
    private static final long serialVersionUID = 1L;
    private String unionid;
    
    public String getUnionid() {
		return unionid;
	}

    
}
