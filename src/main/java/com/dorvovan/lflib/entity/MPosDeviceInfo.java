/*
 * Holds the reader details: product model, hardware serial, user software version and client
 * serial, plus the EMV parameter and public key versions as raw bytes. Every field stays null
 * until its setter is called. GetDeviceInfoListener receives one of these on success.
 */
package com.dorvovan.lflib.entity;

public class MPosDeviceInfo {
    private String productModel;
    private String hardwareSN;
    private String userSoftVer;

    private String clientSN;
    //EMV参数版本
    private byte[]  emvParamVersion;
    //公钥版本
    private byte[]  publicKeyVersion;

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getUserSoftVer() {
        return userSoftVer;
    }

    public void setUserSoftVer(String userSoftVer) {
        this.userSoftVer = userSoftVer;
    }

    public String getHardwareSN() {
        return hardwareSN;
    }

    public void setHardwareSN(String hardwareSN) {
        this.hardwareSN = hardwareSN;
    }

    public String getClientSN() {
        return clientSN;
    }

    public void setClientSN(String clientSN) {
        this.clientSN = clientSN;
    }

    /**
     * Returns the stored array itself, not a copy, so edits by a caller change this object; the
     * same holds for setEmvParamVersion and for both public key version accessors.
     */
    public byte[] getEmvParamVersion() {
        return emvParamVersion;
    }

    public void setEmvParamVersion(byte[] emvParamVersion) {
        this.emvParamVersion = emvParamVersion;
    }

    public byte[] getPublicKeyVersion() {
        return publicKeyVersion;
    }

    public void setPublicKeyVersion(byte[] publicKeyVersion) {
        this.publicKeyVersion = publicKeyVersion;
    }


}
