package iso8583;

import iso8583.field.TransType;

/**
 * What {@link Iso8583Packer} packs: the transaction and its field values.
 */
public class Iso8583Request {

	/**
	 * Selects the message type through TransFieldMap.MESSAGE_HEADERS.
	 */
	private TransType transType;
	/**
	 * The values of every field to send, each as text.
	 */
	private UnionPayBean unionPayBean;

	public TransType getTransType() {
		return transType;
	}

	public void setTransType(TransType transType) {
		this.transType = transType;
	}

	public UnionPayBean getUnionPayBean() {
		return unionPayBean;
	}

	public void setUnionPayBean(UnionPayBean unionPayBean) {
		this.unionPayBean = unionPayBean;
	}
}
