/*
 * Wraps a double as a serializable key whose equality is an exact numeric comparison with ==.
 */
package iso8583.field;

import java.io.Serializable;

public class DoubleKey implements Serializable {
	private static final long serialVersionUID = -8526479513033880453L;
	double id;

	public DoubleKey(double id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return Double.toString(id);
	}

	@Override
	public int hashCode() {
		// Truncates to int, so 1.2 and 1.7 both hash to 1 yet are unequal, while values equal
		// under == always share a hash.
		return (int) id;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o instanceof DoubleKey) {
			return (id == ((DoubleKey) o).id);
		} else {
			return false;
		}
	}
}
