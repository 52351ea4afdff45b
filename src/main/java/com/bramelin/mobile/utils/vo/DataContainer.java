package com.bramelin.mobile.utils.vo;

/** Holds the data of the trade in progress; a new one is made for each trade. */
public class DataContainer {
}
