/*
 * Reuses the chest form unchanged, overriding only the type sent on save and the title shown.
 */
package com.dalravia.group.activity;

import com.dalravia.R;

/**
 * 修改患者信息（腹部手术，类型 2）：与胸部的表单相同，只是类型与标题
 */
public class AbdomenCommentOtherInfoActivity extends ChestCommentOtherInfoActivity {

    @Override
    protected String getType() {
        return "2";
    }

    @Override
    protected int getTitleRes() {
        return R.string.feedback_abdomen_title;
    }
}
