/*
 * Common fields copied into every record; init also uses site_id as the app key.
 */
package com.weltetia.jdma.minterface;

/**
 * 初始化公共信息: sent with every record.
 */
public class MaInitCommonInfo {
    public String app_device;
    public String appc;
    public String site_id;
    public String appv;
    public String channel;
    public String guid;
}
