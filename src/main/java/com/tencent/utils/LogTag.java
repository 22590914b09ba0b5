/*
 * The tags that LogUtil logs under by name; the tests read the Ui tag's logs.
 */
package com.tencent.utils;

public enum LogTag {
    Ui
}
