package com.dorvovan.oaf.api.storage;

/**
 * Callbacks for record storage; reads deliver raw record bytes.
 */
public interface OnStorageListener {

    /**
     * 写记录回调
     * @param writeRecordResultEnum
     */
    void onWriteRecordResult(WriteRecordResultEnum writeRecordResultEnum);

    /**
     * 删除记录回调
     * @param deleteRecordResultEnum
     */
    void onDeleteRecordResult(DeleteRecordResultEnum deleteRecordResultEnum);

    /**
     * 读取记录回调
     * @param bytes
     */
    void onReadRecordResult(byte[] bytes);
}
