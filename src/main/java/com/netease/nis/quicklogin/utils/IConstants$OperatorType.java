/*
 * Declares five fixed operator-type constants, ending with TYPE_WIFI and TYPE_UNKNOWN.
 */
package com.netease.nis.quicklogin.utils;

public enum IConstants$OperatorType {
    TYPE_CM, TYPE_CU, TYPE_CT, TYPE_WIFI, TYPE_UNKNOWN
}
