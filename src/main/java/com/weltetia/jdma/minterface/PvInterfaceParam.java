/*
 * Plain holder for a page view's name, parameters and pin.
 */
package com.weltetia.jdma.minterface;

/**
 * PV事件参数
 */
public class PvInterfaceParam {
    public String pin;
    public String page_name;
    public String page_param;
}
