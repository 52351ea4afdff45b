package com.dorvovan.oaf.api.emv;

/**
 * What a load of AIDs or public keys does.
 */
public enum OperateCodeEnum {
    /**
     * Passed to both loadAID and loadPublicKey of EmvHandler.
     */
    ADD_ONE, CLEAN_ALL
}
