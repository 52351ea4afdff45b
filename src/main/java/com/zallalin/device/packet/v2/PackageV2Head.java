/*
 * Holds a frame's header fields and converts them to and from the TLV bytes that PackageV2Codec
 * places between the header-length and content-length fields. buildDownlink writes only the
 * protocol version, as decimal text, and the encrypt method. parseUplink reads those two plus
 * optional project, product, seed and cipher-key-version fields. encode and parseFrame in the
 * codec each create a new instance, so optional fields that are absent stay null.
 */
package com.zallalin.device.packet.v2;

import android.util.Log;

import com.zallalin.device.io.DeviceIOException;
import com.zallalin.device.io.DeviceIOException.DeviceIOExceptionType;
import com.zallalin.device.protocol.Field;
import com.zallalin.device.protocol.FieldIdsInitiative;
import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.device.protocol.TlvSerializer;
import com.zallalin.sdk.Converter;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;

class PackageV2Head {
	
	/**
	 * After each parse, the codec compares this with its own protocol version.
	 */
	private int version;
	private byte encryptMethod;
	private String projectName;
	private String projectCode;
	private String productName;
	private byte[] randomSeed;
	private String cipherKeyVersion;
	
	final PackageV2Codec owner;
	
	PackageV2Head(PackageV2Codec owner){
		this.owner = owner;
	}
		
	public String getCipherKeyVersion() {
		return cipherKeyVersion;
	}
	
	public void setEncryptMethod(byte encryptMethod) {
		this.encryptMethod = encryptMethod;
	}
	
	public void setVersion(int version) {
		this.version = version;
	}
	
	public void setCipherKeyVersion(String cipherKeyVersion) {
		this.cipherKeyVersion = cipherKeyVersion;
	}
	
	public void parseUplink(byte[] content) throws DeviceIOException {
		Log.d(getClass().getSimpleName(), MessageFormat.format("Uplink data for [{0}]：{1}", getClass().getSimpleName(), Converter.bytesToHexString(content)));
		java.util.HashMap<Integer, Field> dict;
		dict = TlvSerializer.deserialize(content);
		
		// The version field must be present and hold a decimal integer string; otherwise this line
		// throws an unchecked exception, not a DeviceIOException.
		this.setVersion(Integer.valueOf(dict.get(FieldIdsInitiative.PROTOCOL_VERSION).getStringValue()).intValue());
		final Field encryptMethodField = dict.get(FieldIdsInitiative.ENCRYPT_METHOD);
		if(encryptMethodField != null){
			this.setEncryptMethod(encryptMethodField.getByteValue());
		}else{
			// A missing encrypt method is taken as 0, the same value encode sends.
			this.setEncryptMethod((byte)0);
		}
		final Field projectNameField = dict.get(FieldIdsInitiative.PROJECT_NAME);
		if(projectNameField != null){
			this.setProjectName(projectNameField.setEncoding("").getStringValue());
		}
		final Field projectCodeField = dict.get(FieldIdsInitiative.PROJECT_CODE);
		if(projectCodeField != null){
			this.setProjectCode(projectCodeField.setEncoding("ASCII").getStringValue());
		}
		final Field productNameField = dict.get(FieldIdsInitiative.PRODUCT_NAME);
		if(productNameField != null){
			this.setProductName(productNameField.setEncoding("ASCII").getStringValue());
		}
		final Field randomSeedField = dict.get(FieldIdsInitiative.RANDOM_SEED);
		// Optional fields that are absent keep their earlier values, which are null on a freshly
		// created header.
		if(randomSeedField != null){
			this.setRandomSeed(randomSeedField.getBytes());
		}
		final Field cipherKeyVersionField = dict.get(FieldIdsInitiative.CIPHER_KEY_VERSION);
		if(cipherKeyVersionField != null){
			// The cipher key version arrives as raw bytes and is stored as their BCD digit string.
			this.setCipherKeyVersion(Converter.bytesToBcdString(cipherKeyVersionField.getBytes()));
		}
		Log.d(getClass().getSimpleName(), MessageFormat.format("Uplink TLV data for [{0}]：{1}", getClass().getSimpleName(), TlvSerializer.format(dict)));
		logObject();
	}

	public byte getEncryptMethod() {
		return encryptMethod;
	}
	
	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	public void setRandomSeed(byte[] randomSeed) {
		this.randomSeed = randomSeed;
	}
	
	public String getProductName() {
		return productName;
	}
	
	public void setProjectCode(String projectCode) {
		this.projectCode = projectCode;
	}
	
	public String getProjectCode() {
		return projectCode;
	}
	
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	
	public String getProjectName() {
		return projectName;
	}
	
	public byte[] getRandomSeed() {
		return randomSeed;
	}
	
	public int getVersion() {
		return version;
	}
	
	protected void logObject() {
		Log.d(getClass().getSimpleName(), MessageFormat.format("Downlink object for [{0}]: {1}", getClass().getSimpleName(), this));
	}
	
	public byte[] buildDownlink() throws DeviceIOException {
		logObject();
		// Only the version and the encrypt method are serialized, so the other fields have no
		// effect on outgoing frames.
		java.util.HashMap<Integer, Field> dict = new java.util.HashMap<Integer, Field>();
		Field field;
		field = new FieldImpl();
		// The version is written as its decimal text, the form parseUplink reads back with
		// Integer.valueOf.
		field.setStringValue(String.valueOf(this.getVersion()));
		dict.put(FieldIdsInitiative.PROTOCOL_VERSION, field);
		field = new FieldImpl();
		field.setByteValue(this.getEncryptMethod());
		dict.put(FieldIdsInitiative.ENCRYPT_METHOD, field);
		
		Log.e(getClass().getSimpleName(),"");
		Log.d(getClass().getSimpleName(), MessageFormat.format("Downlink TLV data for [{0}]:{1}", getClass().getSimpleName(), TlvSerializer.format(dict)));
		byte[] content;
		try {
			content = TlvSerializer.serialize(dict);
			Log.d(getClass().getSimpleName(), MessageFormat.format("Downlink data for [{0}]: ({1} bytes) {2}", getClass().getSimpleName(), content.length, Converter.bytesToHexString(content)));
		} catch (IOException ex) {
			// A serializer I/O failure becomes a Data DeviceIOException, which buildFrame in turn
			// wraps in a RuntimeException.
			throw new DeviceIOException(DeviceIOExceptionType.Data, ex.getMessage(), ex);
		}
		return content;
	}

	@Override
	public String toString() {
		return "PackageV2Head [cipherKeyVersion=" + cipherKeyVersion
				+ ", encryptMethod=" + encryptMethod + ", productName="
				+ productName + ", projectCode=" + projectCode
				+ ", projectName=" + projectName + ", randomSeed="
				+ Arrays.toString(randomSeed) + ", version=" + version + "]";
	}
}
