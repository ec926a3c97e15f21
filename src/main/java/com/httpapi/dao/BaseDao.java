package com.httpapi.dao;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.httpapi.config.HttpConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The DAOs' common request: posts the params, keeps the parsed reply by its bean class, and
 * answers the screen with the call's id: onSuccess for code 2000, onError with the reply's msg
 * for any other code, noNetWork when no reply comes.
 */
public abstract class BaseDao {

    /** What a DAO answers: a screen (BaseActivity or BaseFragment). */
    public interface Screen {
        void onSuccess(int id, Call call, Response response);

        void onError(int id, Call call, Response response, String msg);

        void noNetWork();

        void showProgressDialog();

        void dismissProgressDialog();
    }

    protected Context mContext;
    protected Screen mScreen;
    private final Map<Class<?>, Object> mReplies = new HashMap<>();

    public BaseDao(Context context, Screen screen) {
        mContext = context;
        mScreen = screen;
    }

    /** The last reply parsed as type, or null before one arrives. */
    protected <T> T reply(Class<T> type) {
        return type.cast(mReplies.get(type));
    }

    /** keyValues are the form's names and values, in pairs. */
    protected void post(final int id, String path, final Class<?> type, final boolean show,
                        Object... keyValues) {
        HttpParams params = HttpConfig.getHttpParams();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        OkGo.post(HttpConfig.HOST + path).params(params).execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                if (show) {
                    mScreen.showProgressDialog();
                }
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject jo;
                try {
                    jo = JSON.parseObject(s);
                    if (jo.getIntValue("code") == 2000) {
                        mReplies.put(type, jo.toJavaObject(type));
                    }
                } catch (JSONException e) {
                    mScreen.onError(id, call, response, "数据解析错误");
                    return;
                }
                if (jo.getIntValue("code") == 2000) {
                    mScreen.onSuccess(id, call, response);
                } else {
                    mScreen.onError(id, call, response, jo.getString("msg"));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                mScreen.noNetWork();
            }

            @Override
            public void onAfter(String s, Exception e) {
                if (show) {
                    mScreen.dismissProgressDialog();
                }
            }
        });
    }
}
