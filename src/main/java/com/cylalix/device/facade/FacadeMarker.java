/*
 * Empty package-private class with no members, visible only within this package.
 */
package com.cylalix.device.facade;

class FacadeMarker {
}
