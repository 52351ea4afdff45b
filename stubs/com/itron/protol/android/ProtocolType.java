// Stand-in for the itron reader SDK (vendor jar, not served): the reader protocol version.
package com.itron.protol.android;

public enum ProtocolType {
    PROTOCOL_36
}
