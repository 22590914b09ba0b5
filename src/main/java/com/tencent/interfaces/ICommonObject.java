/*
 * A callback that takes one value; ParentMode sends through it whether the chosen answer was
 * right.
 */
package com.tencent.interfaces;

public interface ICommonObject {
    void Message(Object value);
}
