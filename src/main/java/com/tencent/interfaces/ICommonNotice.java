/*
 * A callback that takes no value; StartActivity passes one that closes the loading logo.
 */
package com.tencent.interfaces;

public interface ICommonNotice {
    void Message();
}
