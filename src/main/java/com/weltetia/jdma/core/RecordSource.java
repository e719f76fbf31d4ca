package com.weltetia.jdma.core;

import com.weltetia.jdma.model.StatisticRecord;

import java.util.Vector;

/**
 * Supplies DbWriter with pending records; each insert is followed by deleteRecords, then commit.
 */
public interface RecordSource {

    /** 
     * 获取上一条记录的ID
     *
     * @return 上一条记录的ID
     */
    long getLastRecordId();

    /** 
     * 获取待入库记录
     *
     * @return 待入库记录集合
     */
    Vector<StatisticRecord> getPendingRecords();

    /** 
     * 删除记录
     *
     * @param count 记录数量
     */
    long deleteRecords(int count);

    /** 
     * 提交记录到数据库
     */
    void commit();
}
