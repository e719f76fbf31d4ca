/*
 * Plain holder for a click event's page, event and pin values.
 */
package com.weltetia.jdma.minterface;

/**
 * 点击事件参数
 */
public class ClickInterfaceParam {
    public String pin;
    public String page_id;
    public String event_id;
    public String page_name;
}
