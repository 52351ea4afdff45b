/*
 * Mutable pair of an integer value and its position, both set by the constructor and changeable
 * through setters.
 */
package com.bramelin.mobile.utils;

public class LPositon {

	int _vl;
	int _position;

	public int get_vl() {
		return _vl;
	}
	public void set_vl(int value) {
		_vl = value;
	}
	public int get_position() {
		return _position;
	}
	public void set_position(int position) {
		_position = position;
	}

	public LPositon(int value,int position) {
		_vl = value;
		_position = position;
	}
}
