/*
 * Wraps a double field number as a serializable key whose equality compares the exact double and
 * whose hash is its truncated integer part.
 */
package iso8583.utils;

import java.io.Serializable;

public class FieldId implements Serializable{

	private static final long serialVersionUID = -8526479513033880453L;
	double id;

	public FieldId(double id) {
		this.id = id;
	}

	public String toString() {
		return Double.toString(id);
	}

	public int hashCode() {
		return (int)id;
	}

	public boolean equals(Object other) {
		if (other == null)
			return false;
		if (other instanceof FieldId){
			return id == ((FieldId) other).id;
		}
		return false;
	}
}
