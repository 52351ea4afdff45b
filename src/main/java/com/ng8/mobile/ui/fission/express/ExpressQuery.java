package com.ng8.mobile.ui.fission.express;

/**
 * Des:  查询物流接口
 */

public interface ExpressQuery {

    /**
     * Starts a lookup of the logistics record for the given login name.
     */
    void query(String loginName);
}
