package com.dorvovan.oaf.apiv2;

import com.dorvovan.oaf.other.ResultRecord;
import com.dorvovan.oaf.other.ResultRecordCount;

/**
 * This interface can be used while callback's implemented which should conform with request other interface
 */
public interface CallBackOtherInterface {

    /**
     * <P>
     * callback the response result of {@link RequestOtherInterface#requestGetRecord(int, GetRecord)}
     * </p>
     *
     * @param getRecordResult return the result, use the getter to read each response of item
     */
    void onReceiveGetRecord(ResultRecord getRecordResult);

    /**
     * <P>
     * callback the response result of {@link RequestOtherInterface#requestDeleteRecord(int)}
     * </p>
     *
     * @param deleteRecordResult result code
     */
    void onReceiveDeleteRecord(int deleteRecordResult);

    /**
     * <P>
     * callback the response result of {@link RequestOtherInterface#requestGetRecordCount()}
     * </p>
     *
     * @param getRecordCountResult return the result, use the getter to read each response of item
     */
    void onReceiveGetRecordCount(ResultRecordCount getRecordCountResult);

    /**
     * <P>
     * callback the response result of {@link RequestOtherInterface#requestWriteRecord(WriteRecord)}
     * </p>
     *
     * @param writeRecordResult result code
     */
    void onReceiveWriteRecord(int writeRecordResult);

    /**
     * <P>
     * callback the response result of {@link RequestOtherInterface#requestDownloadFile(int, String)}
     * </p>
     *
     * @param downloadFileResult result
     */
    void onReceiveDownloadFile(int downloadFileResult);


}
