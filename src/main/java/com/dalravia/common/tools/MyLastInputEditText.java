/*
 * EditText that moves a bare cursor back to the end of the text whenever it lands anywhere else.
 */
package com.dalravia.common.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 光标总在文字末尾的输入框
 */
public class MyLastInputEditText extends EditText {

    public MyLastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only a collapsed cursor is moved, so range selections still work. setSelection calls
        // back in here at the end position, which fails this test and stops the loop.
        if (selStart == selEnd && getText() != null && selEnd != getText().length()) {
            setSelection(getText().length());
        }
    }
}
