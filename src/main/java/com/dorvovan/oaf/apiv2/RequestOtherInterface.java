package com.dorvovan.oaf.apiv2;

import com.dorvovan.oaf.other.GetRecord;
import com.dorvovan.oaf.other.WriteRecord;

/**
 * This interface is for other API which provides for manufactory
 */
public interface RequestOtherInterface {


    /**
     * <P>
     * request to get recording,
     * {@link CallBackOtherInterface#onReceiveGetRecord(ResultRecord)}
     * </p>
     *
     * @param recordIdx index of getting the record
     * @param getRecord get the recording
     */
    void requestGetRecord(int recordIdx, GetRecord getRecord);

    /**
     * request to delete a record,
     * {@link CallBackOtherInterface#onReceiveDeleteRecord(int)}
     */
    void requestDeleteRecord(int recordIdx);

    /**
     * <P>
     * request to write records,
     * {@link CallBackOtherInterface#onReceiveWriteRecord(int)}
     * </p>
     *
     * @param writeRecord the record to write
     */
    void requestWriteRecord(WriteRecord writeRecord);

    /**
     * <P>
     * request to get the amount of recordings
     * {@link CallBackOtherInterface#onReceiveGetRecordCount(ResultRecordCount)}
     * </p>
     */
    void requestGetRecordCount();

    /**
     * <P>
     * Request to download a file
     * {@link CallBackOtherInterface#onReceiveDownloadFile(int)}
     * </p>
     *
     * @param fileType     file type
     * @param downloadFile file to download
     */
    void requestDownloadFile(int fileType, String downloadFile);

}
