/*
 * Shows the members returned by a getSlerManger request as an alphabetical list grouped by the
 * first letter of each name. The user ticks members by tapping rows or by typing an exact name,
 * and the ticked members are posted to an addNewMember request for the group passed in. initData
 * fetches and regroups the members into mGroups, which is the same list object the nested
 * GroupedListAdapter renders, and it also fills the search box's suggestions with every name. The
 * adapter keeps the ticked members, and submit reads them back to build a comma-separated list of
 * their hxid values. When that post answers with code 2000 the activity sets result 2101 and
 * closes.
 */
package com.dalravia.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalravia.R;
import com.dalravia.common.Config;
import com.dalravia.common.activity.BaseActivity;
import com.dalravia.common.tools.GlideCircleTransform;
import com.dalravia.common.tools.SharedPrefUtil;
import com.dalravia.common.tools.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lib.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import lib.groupedadapter.holder.BaseViewHolder;

import net.sourceforge.pinyin4j.PinyinHelper;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalerNewMemberListActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvCount;
    private AutoCompleteTextView search;
    private TextView cancel;
    private TextView ok;
    private RecyclerView recyclerview;
    /**
     * Shared by reference with mAdapter: it is passed to the adapter's constructor and again to
     * setDatas, so clearing and refilling it in initData changes what the adapter shows.
     */
    private List<GroupMemberBean> mGroups;
    private GroupedListAdapter mAdapter;
    private String groupId;
    /**
     * Suggestion source for the search box; initData clears it and adds one entry per member name
     * on each successful load.
     */
    private ArrayAdapter<String> mAdapterSearch;
    /**
     * Optional filter sent with the member query; the parameter name it travels under depends on
     * status, see initData.
     */
    private String code;
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_get_new_member);
        // When an extra is absent getStringExtra yields null, so code can end up null despite the
        // empty default; TextUtils.isEmpty in initData treats null the same as empty.
        Intent intent = getIntent();
        code = "";
        if (intent != null) {
            groupId = intent.getStringExtra("groupId");
            code = intent.getStringExtra("code");
            status = intent.getStringExtra("status");
        }

        mGroups = new ArrayList<>();
        // The adapter must exist before initView, which attaches it to the RecyclerView, and
        // before initEvents, which registers its click listener.
        mAdapter = new GroupedListAdapter(this, mGroups);

        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        search = (AutoCompleteTextView) findViewById(R.id.search);
        mAdapterSearch = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1);
        // A threshold of 1 makes suggestions appear after a single typed character.
        search.setThreshold(1);
        search.setAdapter(mAdapterSearch);
        tvCount = (TextView) findViewById(R.id.count);
        tvCount.setText("新成员列表");
        cancel = (TextView) findViewById(R.id.cancel);
        ok = (TextView) findViewById(R.id.ok);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);

        // Tapping a member row toggles that member in the adapter's selection; the group and child
        // indices come from the adapter, so they address the same entry that was bound.
        mAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter groupedAdapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                List<GroupMemberBean> datas = mAdapter.getDatas();
                ChildMemberBean b = datas.get(groupPosition).getChildren().get(childPosition);
                mAdapter.addOrRemoveSelects(b);
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("ard", "引导文本：" + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("ard", "自动补齐：" + s.toString());
                List<GroupMemberBean> datas = mAdapter.getDatas();
                for (int i = 0; i < datas.size(); i++) {
                    GroupMemberBean b = datas.get(i);
                    List<ChildMemberBean> cs = b.getChildren();
                    for (int j = 0; j < cs.size(); j++) {
                        ChildMemberBean cb = cs.get(j);
                        if (s.toString().equals(cb.getName())) {
                            mAdapter.addOrRemoveSelects(cb);
                            // getPositionForChild converts the group index i and child index j
                            // into the adapter position that scrollToPosition expects, since
                            // header rows sit between the members.
                            recyclerview.scrollToPosition(mAdapter.getPositionForChild(i, j));

                            // Setting the text fires this watcher again with empty text, which
                            // matches no non-empty name.
                            search.setText("");
                            Toast.makeText(SalerNewMemberListActivity.this, "查找结束", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.ok:
                submit();
                break;
        }
    }

    /**
     * Reloads the list every time the activity resumes; the adapter's selection list is not
     * cleared by the reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void initData() {
        HttpParams params = new HttpParams();
        PostRequest postRequest = OkGo.post("http://www.market.example" + Config.PREFIX + "/Group/getSlerManger");
        params.put("apptype", "android");
        params.put("uid", SharedPrefUtil.getUserID());
        if (!TextUtils.isEmpty(code)) {
            String key;
            // Only the value "1" selects mid. For example status "1" with code "42" sends mid=42,
            // while status "2" or no status at all sends hid=42.
            if ("1".equals(status)) {
                key = "mid";
            } else {
                key = "hid";
            }
            params.put(key, code);
        }
        postRequest.params(params);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.e("ard", "人员列表反馈：" + s);
                try {
                    JSONObject jo = new JSONObject(s);
                    int code = jo.getInt("code");
                    if (2000 == code) {
                        // Both lists are cleared first so a repeated load replaces, rather than
                        // appends to, the previous names and groups.
                        mAdapterSearch.clear();

                        mGroups.clear();
                        JSONArray data = jo.getJSONArray("data");
                        // TreeMap keeps the group keys sorted, so groups come out in ascending
                        // order such as A, B, Z; a digit or other non-letter initial sorts by its
                        // character value, so "1" comes before "A".
                        Map<String, List<ChildMemberBean>> map = new TreeMap<>();


                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            String id = obj.getString("id");
                            String img = obj.getString("img");
                            // hxid and telephone both read the telephone field, so the value later
                            // posted in the people list is each member's telephone.
                            String hxid = obj.getString("telephone");
                            String name = obj.getString("name");
                            // The group key is the upper-cased first character of the name, or,
                            // for a Chinese character, the upper-cased first letter of its first
                            // pinyin reading.
                            char initial = name.charAt(0);
                            String group;
                            if (StringUtils.isChineseChar(initial)) {
                                // Example: for 张 pinyin4j returns readings such as "zhang1"; the
                                // first character 'z' becomes group "Z".
                                group = String.valueOf(PinyinHelper.toHanyuPinyinStringArray(initial)[0].toCharArray()[0]).toUpperCase();
                            } else {
                                group = String.valueOf(initial).toUpperCase();
                            }
                            String addtime = obj.getString("addtime");
                            String telephone = obj.getString("telephone");
                            // did is left empty for every member built here.
                            ChildMemberBean b = new ChildMemberBean(id, "", name, telephone, addtime, img, hxid);

                            // Members join their letter's list in response order, so within a
                            // group they keep the server's order.
                            if (map.containsKey(group)) {
                                map.get(group).add(b);
                            } else {
                                List<ChildMemberBean> list = new ArrayList<>();
                                list.add(b);
                                map.put(group, list);
                            }

                            mAdapterSearch.add(name);
                        }

                        // count sums all group sizes, which equals the number of entries in data.
                        int count = 0;
                        for (String key : map.keySet()) {
                            List<ChildMemberBean> list = map.get(key);
                            count += list.size();
                            mGroups.add(new GroupMemberBean(key, "", list));
                        }

                        // With zero members the title is not changed, so it keeps the text from
                        // initView or from the previous load.
                        if (count > 0) {
                            tvCount.setText("新成员列表(" + count + ")");
                        }

                        // mGroups is already the list the adapter holds, so this call mainly
                        // triggers notifyDataSetChanged.
                        mAdapter.setDatas(mGroups);
                    } else {
                        Toast.makeText(SalerNewMemberListActivity.this, "人员列表错误：" + s, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Parsing failures are only logged and shown in a toast; no retry follows.
                    e.printStackTrace();
                    Log.e("ard", "群信息JSON错误：" + e.getMessage());
                    Toast.makeText(SalerNewMemberListActivity.this, "人员列表JSON错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                Log.e("ard", "人员列表Error：" + e.getMessage());
                Toast.makeText(SalerNewMemberListActivity.this, "人员列表Error：" + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            // onBefore shows the progress dialog and onAfter, which receives either the response
            // or the exception, dismisses it in both cases.
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                showProgressDialog();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Needs at least one ticked member; otherwise it only shows a toast. The hxid values are
     * joined in selection order, that is, the order in which members were ticked.
     */
    private void submit() {
        List<ChildMemberBean> selects = mAdapter.getSelects();

        if (selects.size() < 1) {
            Toast.makeText(this, "请选中新成员", Toast.LENGTH_SHORT).show();
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < selects.size(); i++) {
                ChildMemberBean b = selects.get(i);
                String hxid = b.getHxid();
                sb.append(hxid).append(",");
            }
            // selects has at least one entry here, so there is always a trailing comma to remove.
            // Example: hxids a and b build "a,b," which becomes "a,b".
            sb.deleteCharAt(sb.length() - 1);

            Log.e("ard", "添加新成员清单：" + sb.toString());

            OkGo.post("http://www.market.example" + Config.PREFIX + "/Group/addNewMember")
                    .params("uid", SharedPrefUtil.getUserID())
                    .params("gid", groupId)
                    .params("people", sb.toString())
                    .params("apptype", "android")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Log.e("ard", "添加新成员反馈：" + s);

                            try {
                                int code = new JSONObject(s).getInt("code");
                                if (2000 == code) {
                                    // The caller receives result code 2101 only on this path;
                                    // leaving through cancel finishes without setting a result
                                    // here.
                                    SalerNewMemberListActivity.this.setResult(2101);
                                    SalerNewMemberListActivity.this.finish();
                                    Toast.makeText(SalerNewMemberListActivity.this, "添加新成员成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SalerNewMemberListActivity.this, "添加新成员失败：" + s, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("ard", "添加新成员JSONException：" + e);
                                Toast.makeText(SalerNewMemberListActivity.this, "添加新成员JSON错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            Log.e("ard", "添加新成员Error：" + e.getMessage());
                            Toast.makeText(SalerNewMemberListActivity.this, "添加新成员Error：" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            showProgressDialog();
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            super.onAfter(s, e);
                            dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * One section of the list: header holds the group letter shown above it, footer is set to an
     * empty string by initData, and children are the members under that letter.
     */
    class GroupMemberBean {
        private String header;
        private String footer;
        private List<ChildMemberBean> children;

        public GroupMemberBean(String header, String footer, List<ChildMemberBean> children) {
            this.header = header;
            this.footer = footer;
            this.children = children;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getFooter() {
            return footer;
        }

        public void setFooter(String footer) {
            this.footer = footer;
        }

        public List<ChildMemberBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildMemberBean> children) {
            this.children = children;
        }
    }

    class ChildMemberBean {
        private String id;
        private String did;
        private String name;
        private String telephone;
        private String addtime;
        private String img;
        private String hxid;

        public ChildMemberBean(String id, String did, String name, String telephone, String addtime, String img, String hxid) {
            this.id = id;
            this.did = did;
            this.name = name;
            this.telephone = telephone;
            this.addtime = addtime;
            this.img = img;
            this.hxid = hxid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getHxid() {
            return hxid;
        }

        public void setHxid(String hxid) {
            this.hxid = hxid;
        }

        /**
         * Identity is the id alone, so after a reload creates new member objects the adapter's
         * selection still recognises members with the same id, and two entries with equal ids
         * count as one selection.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof ChildMemberBean && id.equals(((ChildMemberBean) o).id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }

    /**
     * Renders mGroups as one header row per group followed by its members, and owns the selection
     * list; each selection change redraws the whole list.
     */
    class GroupedListAdapter extends GroupedRecyclerViewAdapter {
        /**
         * The constructor replaces this with its argument, which the activity passes as its own
         * mGroups.
         */
        private List<GroupMemberBean> mGroups = new ArrayList<>();

        /**
         * Selected members in the order they were ticked; contains and remove match by id through
         * ChildMemberBean.equals.
         */
        private List<ChildMemberBean> mListSelects = new ArrayList<>();

        public GroupedListAdapter(Context context, List<GroupMemberBean> list) {
            super(context);
            this.mGroups = list;
        }

        @Override
        public int getGroupCount() {
            return mGroups == null ? 0 : mGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<ChildMemberBean> children = mGroups.get(groupPosition).getChildren();
            return children == null ? 0 : children.size();
        }

        @Override
        public boolean hasHeader(int groupPosition) {
            return true;
        }

        @Override
        public boolean hasFooter(int groupPosition) {
            return false;
        }

        @Override
        public int getHeaderLayout(int viewType) {
            return R.layout.view_group_new_member_header_footer;
        }

        @Override
        public int getFooterLayout(int viewType) {
            return R.layout.view_group_new_member_header_footer;
        }

        @Override
        public int getChildLayout(int viewType) {
            return R.layout.view_group_new_member_item;
        }

        @Override
        public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
            holder.setText(R.id.tv_header_footer, mGroups.get(groupPosition).getHeader());
        }

        @Override
        public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
            holder.setText(R.id.tv_header_footer, mGroups.get(groupPosition).getFooter());
        }

        @Override
        public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
            ChildMemberBean b = mGroups.get(groupPosition).getChildren().get(childPosition);

            holder.setText(R.id.name, b.getName());
            // Picks the checked or unchecked icon on every bind, which is how notifyDataSetChanged
            // after a toggle refreshes the icon.
            if (mListSelects.contains(b)) {
                holder.setImageResource(R.id.selector, R.mipmap.qz_cylb_x_xh);
            } else {
                holder.setImageResource(R.id.selector, R.mipmap.qz_cylb_w_xh);
            }

            String str = b.getImg();
            // Relative image paths get the site host prefixed, for example "/img/a.png" becomes
            // the host followed by "/img/a.png"; values starting with http are used as they are.
            if (!str.startsWith("http")) {
                str = "http://www.market.example" + str;
            }
            // Loads a 90 by 90 bitmap cut to a circle, showing the same default drawable while
            // loading and on failure.
            Glide.with(mContext)
                    .load(str)
                    .asBitmap()
                    .fitCenter()
                    .override(90, 90)
                    .placeholder(R.drawable.wd_wdjxs_x)
                    .error(R.drawable.wd_wdjxs_x)
                    .transform(new GlideCircleTransform(mContext))
                    .into((ImageView) holder.get(R.id.avatar));
        }

        public void setDatas(List<GroupMemberBean> list) {
            this.mGroups = list;
            notifyDataSetChanged();
        }

        public List<GroupMemberBean> getDatas() {
            return mGroups;
        }

        /**
         * Toggles membership: a member already selected, matched by id, is removed, otherwise it
         * is appended; the full redraw then refreshes every selector icon.
         */
        public void addOrRemoveSelects(ChildMemberBean b) {
            if (mListSelects.contains(b)) {
                mListSelects.remove(b);
            } else {
                mListSelects.add(b);
            }
            notifyDataSetChanged();
        }

        /**
         * Returns the live list itself rather than a copy; submit only reads it.
         */
        public List<ChildMemberBean> getSelects() {
            return mListSelects;
        }
    }
}
