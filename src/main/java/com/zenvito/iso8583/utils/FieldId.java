/*
 * Wraps a numeric field identifier as a double so it can serve as a map key, with equality on the
 * exact value.
 */
package com.zenvito.iso8583.utils;

import java.io.Serializable;

public class FieldId implements Serializable{
		private static final long serialVersionUID = -8526479513033880453L;
		double id;
		public FieldId(double val) {
			this.id = val;
		}

		public String toString()
		{
			return Double.toString(id);
		}
		
		public int hashCode() 
		{ 
			// Truncates to int, e.g. 57.1 and 57.2 share hash 57 yet stay unequal.
			return (int)id; 
		}
		
		public boolean equals(Object obj)
		{
			if(obj==null) return false;
			if(!(obj instanceof FieldId)) return false;
			return ((id)==(((FieldId)obj).id)) ? true : false;
		}
	}
