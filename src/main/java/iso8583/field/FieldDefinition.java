/*
 * Describes one message field: its maximum value, length, rule, attribute kind, encoding, name and
 * enabled flag, each readable and replaceable through a getter and setter pair.
 */
package iso8583.field;

public class FieldDefinition implements Cloneable {
	public static final	int   SPEC_VERSION = 1002;

	private double maxValue;
	/** 域长度 */
	private int length;
	/** 规则 */
	private FieldRule rule;
	/** 属性 */
	private FieldAttribute attributeType;
	/** 编码类型 */
	private FieldEncoding encoding;
	/** 是否启用 */
	private boolean enabled = false;
	private String name;

	/**
	 * Sets five of the seven properties and takes the attribute kind as arr; enabled stays false
	 * and name stays null until their setters are called.
	 */
	public FieldDefinition(double maxValue, int length, FieldRule rule, FieldAttribute arr, FieldEncoding encoding) {
		super();
		this.maxValue = maxValue;
		this.rule = rule;
		this.attributeType = arr;
		this.length = length;
		this.encoding = encoding;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public FieldRule getRule() {
		return rule;
	}

	public void setRule(FieldRule rule) {
		this.rule = rule;
	}

	public FieldAttribute getAttributeType() {
		return attributeType;
	}

	public void setAttributeType(FieldAttribute attributeType) {
		this.attributeType = attributeType;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public FieldEncoding getEncoding() {
		return this.encoding;
	}
	
	public void setEncoding(FieldEncoding encoding) {
		this.encoding = encoding;
	}
}
