/*
 * Holds one event's JSON text on its way from record, through the core, to storage.
 */
package com.weltetia.jdma.model;

/**
 * 统计记录: one event as JSON text.
 */
public class StatisticRecord {

    private final String content;

    public StatisticRecord(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
