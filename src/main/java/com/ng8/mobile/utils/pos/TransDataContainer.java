package com.ng8.mobile.utils.pos;

/** Holds the data of the trade in progress; a new one is made for each trade. */
public class TransDataContainer {
}
