package com.cylalix.lfmposlib.api;

/**
 * 
 *	Vx.yy.mm.Ronnnn
 * 	(x:不同渠道,y:java api,mm:c api,o:固件版本nnnn:c api svn版本号)
 */
public class ApiVersion {

	/**
	 * Follows the Vx.yy.mm.Ronnnn layout described above.
	 */
	public static final String version = "V1.00.00.R6678";

}
