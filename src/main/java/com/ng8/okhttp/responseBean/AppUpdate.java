/*
 * Extends the shared response fields with app and page update data: download file details, the
 * update mode, the new version, checksums and a key. appUpdateType is meant to be compared against
 * the three constants UPDATE_NONE, UPDATE_FORCE and UPDATE_OPTIONAL. Every field is public and
 * also has a plain getter and setter, so callers may use either with the same result. No method
 * here validates or derives any value.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class AppUpdate extends BaseResponseBean implements Serializable {

	public String fileName;	// 原文件名
	
	public String fileUrl;	// 实际下载地址
	
	public String fileType;	// 更新方式
	
	public long fileSize;	// 文件大小
	
	/**
	 * Kept separate from fileSize so that a partly downloaded file can be compared with the full
	 * size, for example 400 of 1000 bytes.
	 */
	public long currentSize;	// 当前已有文件大小
	
	public String appUpdateType;	// 升级类型  N：不升级  F：强制升级  O：可选升级
	
    /**
     * The three update modes are single letters, so a match with appUpdateType needs the exact
     * case-sensitive string, such as "F".
     */
    public final static String UPDATE_NONE = "N";
    
    public final static String UPDATE_FORCE = "F";
    
    public final static String UPDATE_OPTIONAL = "O";
    
    /**
     * Only stored here; no checksum is computed in this class.
     */
    public String appMD5;	// app升级安装包的md5值
    
    public String appNewVer;	// 最新app版本
    
    public String appUpdateContent;	// 升级内容
    
    public String appUpdateURL;	// app升级安装包url资源地址
    
    public String pageMD5;	// page资源md5值
    
    public String pageVer;	// page最新版本
    
    public String pageURL;	// page升级包url资源地址
    
    public String key;	// 秘钥

	
	
	public String getFileName() {
		return fileName;
	}


	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	
	public String getFileUrl() {
		return fileUrl;
	}


	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}


	public String getFileType() {
		return fileType;
	}


	public void setFileType(String fileType) {
		this.fileType = fileType;
	}


	public long getFileSize() {
		return fileSize;
	}


	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}


	public long getCurrentSize() {
		return currentSize;
	}


	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}



	public String getAppUpdateType() {
		return appUpdateType;
	}
	


	public void setAppUpdateType(String appUpdateType) {
		this.appUpdateType = appUpdateType;
	}


	public String getAppMD5() {
		return appMD5;
	}


	public void setAppMD5(String appMD5) {
		this.appMD5 = appMD5;
	}


	public String getAppNewVer() {
		return appNewVer;
	}


	public void setAppNewVer(String appNewVer) {
		this.appNewVer = appNewVer;
	}


	public String getAppUpdateContent() {
		return appUpdateContent;
	}


	public void setAppUpdateContent(String appUpdateContent) {
		this.appUpdateContent = appUpdateContent;
	}


	public String getAppUpdateURL() {
		return appUpdateURL;
	}


	public void setAppUpdateURL(String appUpdateURL) {
		this.appUpdateURL = appUpdateURL;
	}


	public String getPageMD5() {
		return pageMD5;
	}


	public void setPageMD5(String pageMD5) {
		this.pageMD5 = pageMD5;
	}


	public String getPageVer() {
		return pageVer;
	}


	public void setPageVer(String pageVer) {
		this.pageVer = pageVer;
	}


	public String getPageURL() {
		return pageURL;
	}


	public void setPageURL(String pageURL) {
		this.pageURL = pageURL;
	}


	public String getKey() {
		return key;
	}


	public void setKey(String key) {
		this.key = key;
	}


	
	/**
	 * The static getters return the same constants as the fields and add no logic.
	 */
	public static String getUpdateNone() {
		return UPDATE_NONE;
	}


	public static String getUpdateForce() {
		return UPDATE_FORCE;
	}


	public static String getUpdateOptional() {
		return UPDATE_OPTIONAL;
	}


	
}
