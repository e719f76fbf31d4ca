/*
 * Callbacks around sending one crash. Each receives the CrashInfo being sent, and the end
 * callbacks also get a process code and a message.
 */
package com.weltetia.sdk.jdcrashreport;

import com.weltetia.sdk.jdcrashreport.common.CrashInfo;

/**
 * 上报进度: onStart before sending, then onEnd on success or onError on failure.
 */
public interface JDCrashReportListener {

    void onStart(CrashInfo crashInfo);

    void onEnd(int process, String msg, CrashInfo crashInfo);

    void onError(int process, String msg, CrashInfo crashInfo);
}
