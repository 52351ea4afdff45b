/*
 * Holds a single tool version string as a compile-time constant that is inlined into callers.
 */
package com.cylalix.device.facade;

public class ToolVersion {
	public static final String TOOL_VERSION = "V1.00.00.R6428M";
}
