package com.zallalin.entity;

/**
 * 设备信息<br>
 */
public class MPosDeviceInfo {

	/**
	 * 产品型号
	 */
	private String productModel;

	/**
	 * 客户端软件版本
	 */
	private String userSoftVer;

	/**
	 * 硬件序列号
	 */
	private String hardwareSN;

	/**
	 * 客户端序列号
	 */
	private String clientSN;

	/**
	 * emv参数版本
	 */
	private byte[] emvParamVersion;

	/**
	 * 公钥参数版本
	 */
	private byte[] publicKeyVersion;

	/**
	 * 获取客户端序列号
	 * 
	 * @return 客户端序列号
	 */
	public String getClientSN() {
		// Every field starts as null, so a device that fills only some fields leaves the rest null
		// for readers.
		return clientSN;
	}

	/**
	 * 获取emv参数版本
	 * 
	 * @return emv参数版本
	 */
	public byte[] getEmvParamVersion() {
		// The stored array itself is returned, so a change by the caller also changes this object.
		return emvParamVersion;
	}

	/**
	 * 获取硬件序列号
	 * 
	 * @return 硬件序列号
	 */
	public String getHardwareSN() {
		return hardwareSN;
	}

	/**
	 * 获取产品型号
	 * 
	 * @return 产品型号
	 */
	public String getProductModel() {
		return productModel;
	}

	/**
	 * 获取公钥版本
	 * 
	 * @return 公钥版本
	 */
	public byte[] getPublicKeyVersion() {
		return publicKeyVersion;
	}

	/**
	 * 获取客户端软件版本
	 * 
	 * @return 客户端软件版本
	 */
	public String getUserSoftVer() {
		return userSoftVer;
	}

	/**
	 * 设置客户端序列号
	 * 
	 * @param clientSN
	 *            客户端序列号
	 */
	public void setClientSN(String clientSN) {
		this.clientSN = clientSN;
	}

	/**
	 * 设置emv参数版本
	 * 
	 * @param emvParamVersion
	 *            emv参数版本
	 */
	public void setEmvParamVersion(byte[] emvParamVersion) {
		// The array is stored as given, not copied; the caller must not reuse or change it after
		// this call.
		this.emvParamVersion = emvParamVersion;
	}

	/**
	 * 设置硬件序列号
	 * 
	 * @param hardwareSN
	 *            硬件序列号
	 */
	public void setHardwareSN(String hardwareSN) {
		this.hardwareSN = hardwareSN;
	}

	/**
	 * 设置产品型号
	 * 
	 * @param productModel
	 *            产品型号
	 */
	public void setProductModel(String productModel) {
		this.productModel = productModel;
	}

	/**
	 * 设置公钥版本
	 * 
	 * @param publicKeyVersion
	 *            公钥版本
	 */
	public void setPublicKeyVersion(byte[] publicKeyVersion) {
		// Like the EMV parameter version, this array is shared with the caller and not copied.
		this.publicKeyVersion = publicKeyVersion;
	}

	/**
	 * 设置客户端软件版本
	 * 
	 * @param userSoftVer
	 *            客户端软件版本
	 */
	public void setUserSoftVer(String userSoftVer) {
		this.userSoftVer = userSoftVer;
	}

}
