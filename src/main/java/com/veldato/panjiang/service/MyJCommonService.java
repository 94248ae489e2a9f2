/*
 * Empty subclass of the JPush JCommonService that adds no behaviour of its own.
 */
package com.veldato.panjiang.service;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService {
}
