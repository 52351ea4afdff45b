/*
 * Response whose object field nests a DataBean of settlement terms: settlement times, single
 * limit, fee, upper and lower limits, and two tip strings.
 */
package com.ng8.okhttp.responseBean;

public class SettleAccountInfoBean extends BaseResponseBean{

	public DataBean object;

	/**
	 * Non-static inner class, so each DataBean keeps a reference to its enclosing
	 * SettleAccountInfoBean; its toString leaves out mdtip1 and mdtip2.
	 */
	public class DataBean{
		public String settleTime;
		public String singleLimit;
		public String fee;
		public String productSettleTime;
		public String upperAmount;
		public String lowerLimit;
		public String mdtip1;
		public String mdtip2;

        @Override
        public String toString() {
            return "DataBean{" +
                    "settleTime='" + settleTime + '\'' +
                    ", singleLimit='" + singleLimit + '\'' +
                    ", fee='" + fee + '\'' +
                    ", productSettleTime='" + productSettleTime + '\'' +
                    ", upperAmount='" + upperAmount + '\'' +
                    ", lowerLimit='" + lowerLimit + '\'' +
                    '}';
        }
    }

}
