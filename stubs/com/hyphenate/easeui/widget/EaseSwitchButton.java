// Stand-in for EaseUI's EaseSwitchButton: two plain states, open (green) and closed (grey); a tap only clicks.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class EaseSwitchButton extends View {
    private boolean mOpen;

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        closeSwitch();
    }

    public boolean isSwitchOpen() {
        return mOpen;
    }

    public void openSwitch() {
        mOpen = true;
        setBackgroundColor(0xFF4CD964);
    }

    public void closeSwitch() {
        mOpen = false;
        setBackgroundColor(0xFFCCCCCC);
    }
}
