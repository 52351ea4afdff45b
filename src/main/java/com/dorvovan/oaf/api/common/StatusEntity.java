package com.dorvovan.oaf.api.common;

/**
 * A status reply of the reader, parsed by the subclass.
 */
public class StatusEntity {
}
