/*
 * Stand-in for the Hyphenate IM client's exception.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String msg) {
        super(msg);
    }
}
