/*
 * Shows one chat group's details: the group name, three member grids for advisers, dealers and
 * doctors, an exit button, and switches for pinning and blocking the group's messages. The group
 * id comes from the launching intent, and each time the screen resumes, initData reloads
 * everything from the server and refills the three lists the adapters were built with. The switch
 * clicks and the exit confirmation each send a POST and change the UI only when the reply's code
 * is 2000. Adding members goes through the Hyphenate group manager on a worker thread instead of
 * the server API.
 */
package com.dalravia.easemod.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalravia.R;
import com.dalravia.common.Config;
import com.dalravia.common.tools.CustomDialog;
import com.dalravia.common.tools.SharedPrefUtil;
import com.dalravia.common.tools.interfaces.OnCustomClickLister;
import com.dalravia.group.adapter.GroupDealerMemberAdapter;
import com.dalravia.group.adapter.GroupMemberAdapter;
import com.dalravia.group.adapter.GroupSalerMemberAdapter;
import com.dalravia.group.bean.GroupMemberBean;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.widget.EaseExpandGridView;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊详情
 */
public class GroupDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code that onActivityResult treats as a member picker returning a "newmembers" string
	 * array.
	 */
	private static final int REQUEST_CODE_ADD_USER = 0;
	/**
	 * Request code whose RESULT_OK reply makes onActivityResult open the exit confirmation dialog.
	 */
	private static final int REQUEST_CODE_EXIT = 1;
	/**
	 * Group looked up by id in the local Hyphenate group manager; only addMembersToGroup reads it,
	 * to compare its owner with the current user.
	 */
	private EMGroup mGroup;
	/**
	 * Adviser members, plus an "ADD" placeholder for managers; initView creates this list, and
	 * initData clears and refills it.
	 */
	private List<GroupMemberBean> mListSaler;
	private List<GroupMemberBean> mListDealer;
	private List<GroupMemberBean> mListDoctor;
	private GroupSalerMemberAdapter mAdapterSaler;
	private GroupDealerMemberAdapter mAdapterDealer;
	private GroupMemberAdapter mAdapterDoctor;
	private Button mBtnExit;
	private TextView mTvGroupName;
	private EaseSwitchButton mSwitchCatchSysmsg;
	private EaseSwitchButton mSwitchTop;
	private EaseExpandGridView mGridviewDoctor;
	private EaseExpandGridView mGridviewDealer;
	private EaseExpandGridView mGridviewSaler;
	private LinearLayout ll_saler;
	private LinearLayout ll_dealer;
	private LinearLayout ll_doctor;
	/**
	 * Group id read from the "current_group_Id" intent extra; every server request and SDK call
	 * here is keyed by it.
	 */
	private String current_group_Id;


	/**
	 * The group id must be read before initView, because initView passes it to each adapter
	 * through setGroup.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_group_details_2);
		current_group_Id = getIntent().getStringExtra("current_group_Id");
		mGroup = EMClient.getInstance().groupManager().getGroup(current_group_Id);
		initView();
		initEvent();
	}

	/**
	 * Binds the views and wires each grid to its adapter. Each adapter gets an empty list and a
	 * type number: 1 for advisers, 2 for dealers, 3 for doctors. initData later fills those same
	 * list objects.
	 */
	private void initView() {
		mBtnExit = (Button) findViewById(R.id.btn_exit_grp);
		mTvGroupName = (TextView) findViewById(R.id.tv_group_id_value);
		mSwitchCatchSysmsg = (EaseSwitchButton) findViewById(R.id.switch_btn);
		mSwitchTop = (EaseSwitchButton) findViewById(R.id.top_switch_btn);
		mGridviewSaler = (EaseExpandGridView) findViewById(R.id.gridview_saler);
		mGridviewDoctor = (EaseExpandGridView) findViewById(R.id.gridview_doctor);
		mGridviewDealer = (EaseExpandGridView) findViewById(R.id.gridview_dealer);
		mListSaler = new ArrayList<>();
		mListDealer = new ArrayList<>();
		mListDoctor = new ArrayList<>();
		mAdapterSaler = new GroupSalerMemberAdapter(this, 1, this.mListSaler);
		mAdapterDealer = new GroupDealerMemberAdapter(this, 2, mListDealer);
		mAdapterDoctor = new GroupMemberAdapter(this, 3, mListDoctor);
		mAdapterSaler.setGroup(current_group_Id);
		mAdapterDealer.setGroup(current_group_Id);
		mAdapterDoctor.setGroup(current_group_Id);
		mGridviewSaler.setAdapter(mAdapterSaler);
		mGridviewDoctor.setAdapter(mAdapterDoctor);
		mGridviewDealer.setAdapter(mAdapterDealer);
		ll_saler = (LinearLayout) findViewById(R.id.ll_saler);
		ll_doctor = (LinearLayout) findViewById(R.id.ll_doctor);
		ll_dealer = (LinearLayout) findViewById(R.id.ll_dealer);
		// Both switches report to onClick, which sends the opposite of the switch's current state
		// to the server.
		mSwitchCatchSysmsg.setOnClickListener(this);
		mSwitchTop.setOnClickListener(this);
		// Users whose stored manager flag is 1 do not get the exit button, so they cannot leave
		// from this screen.
		if (1 == SharedPrefUtil.getUserIsManager())
			mBtnExit.setVisibility(View.GONE);
	}

	private void initEvent() {
		this.mBtnExit.setOnClickListener(this);
	}

	/**
	 * Acts only when the result is RESULT_OK. A cancelled picker or exit screen leaves the group
	 * unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
			switch (requestCode) {
				case REQUEST_CODE_EXIT:
					exitGroup();
					break;
				case REQUEST_CODE_ADD_USER:
					// Assumes data is non-null with a "newmembers" extra whenever this request
					// code returns RESULT_OK.
					String[] newmembers = data.getStringArrayExtra("newmembers");
					addMembersToGroup(newmembers);
					break;
				default:
					break;
			}
	}

	/**
	 * Opens a confirmation dialog. Only the left button goes on to the server leave request, and
	 * the right button just closes the dialog.
	 */
	public void exitGroup() {
		new CustomDialog(this, "提示", "确定要退出吗？", getString(R.string.dl_ok), getString(R.string.dl_cancel), new OnCustomClickLister() {
			@Override
			public void onLeftClick() {
				doExitGroupFromHMTK();
			}

			@Override
			public void onRightClick() {

			}
		});
	}

	/**
	 * Asks the server to remove the current user from the group. The user id, the stored phone
	 * value as "hxid" and an "android" app type go with the group id.
	 */
	private void doExitGroupFromHMTK() {
		OkGo.<String>post("http://www.market.example" + Config.PREFIX + "/Group/deleteGroup")
				.params("gid", this.current_group_Id)
				.params("uid", SharedPrefUtil.getUserID())
				.params("hxid", SharedPrefUtil.getUserPhone())
				.params("apptype", "android")
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Log.e("ard", "退出群组反馈：" + s);
						try {
							JSONObject jo = new JSONObject(s);
							int code = jo.getInt("code");
							// On success, other screens are told through an EventBus "leavedGroup"
							// string, and RESULT_OK goes back to the caller before the activity
							// finishes.
							if (2000 == code) {
								EventBus.getDefault().post("leavedGroup");
								GroupDetailsActivity.this.setResult(RESULT_OK);
								GroupDetailsActivity.this.finish();
							} else {
								// Any other code shows the raw response body, so the user sees the
								// server's message unchanged.
								Toast.makeText(GroupDetailsActivity.this, "退出群组错误：" + s, Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							Toast.makeText(GroupDetailsActivity.this, "退出群组错误：" + e1.getMessage(), Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						Log.e("ard", "退出群组错误：" + e.getMessage());
						Toast.makeText(GroupDetailsActivity.this, "退出群组错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
					}

					// The progress dialog shown here is dismissed in onAfter, which runs once the
					// request completes with either a body or an exception.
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
	 * Runs the SDK call on a new thread and posts each UI change back with runOnUiThread, because
	 * views may only be touched on the main thread. The failure text is read from resources before
	 * the thread starts.
	 */
	private void addMembersToGroup(final String[] newmembers) {
		final String addFailText = getResources().getString(R.string.Add_group_members_fail);
		new Thread(new Runnable() {
			public void run() {
				try {
					// The group owner adds users directly. Anyone else can only send invitations
					// for the given ids.
					if (EMClient.getInstance().getCurrentUser().equals(GroupDetailsActivity.this.mGroup.getOwner()))
						EMClient.getInstance().groupManager().addUsersToGroup(current_group_Id, newmembers);
					else {
						EMClient.getInstance().groupManager().inviteUser(current_group_Id, newmembers, null);
					}
					GroupDetailsActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							((TextView) findViewById(R.id.group_name)).setText("");
						}
					});
				} catch (Exception e) {
					// Any exception from either SDK call ends up here, and the toast shows the
					// resource text followed by the exception message.
					GroupDetailsActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), addFailText + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Handles the exit button and the two switches by view id. The switches do not flip here; they
	 * flip only after the server confirms the change.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_exit_grp:
				exitGroup();
				break;
			case R.id.top_switch_btn:
				// The value sent is the inverse of the current state. For example, an open top
				// switch sends is_stick 0, and a closed one sends 1.
				topGroupFromHmtk(this.mSwitchTop.isSwitchOpen() ? 0 : 1);
				break;
			case R.id.switch_btn:
				toggleBlockGroupFromHMTK(this.mSwitchCatchSysmsg.isSwitchOpen() ? 0 : 1);
				break;
		}
	}

	/**
	 * Posts the requested pin state for this user and group. isStick is 1 to pin and 0 to unpin,
	 * as computed in onClick.
	 */
	private void topGroupFromHmtk(final int isStick) {
		OkGo.<String>post("http://www.market.example" + Config.PREFIX + "/Group/setGroupStick")
				.params("gid", current_group_Id)
				.params("uid", SharedPrefUtil.getUserID())
				.params("is_stick", isStick)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Log.e("ard", "置顶群消息反馈：" + s);
						try {
							JSONObject jo = new JSONObject(s);
							int code = jo.getInt("code");
							// On code 2000 the switch is flipped from its current state instead of
							// being set from isStick, which assumes nothing else changed it while
							// the request was pending.
							if (2000 == code) {
								if (mSwitchTop.isSwitchOpen()) {
									mSwitchTop.closeSwitch();
								} else {
									mSwitchTop.openSwitch();
								}
							} else {
								// Non-2000 codes leave the switch as it was and show the raw
								// response.
								Toast.makeText(GroupDetailsActivity.this, "置顶群消息错误：" + s, Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							Toast.makeText(GroupDetailsActivity.this, "置顶群消息错误：" + e1.getMessage(), Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						Log.e("ard", "置顶群消息错误：" + e.getMessage());
						Toast.makeText(GroupDetailsActivity.this, "置顶群消息错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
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

	/**
	 * Posts the requested shield state. isShield is 1 to block the group's messages and 0 to
	 * unblock, as onClick derives from the message switch.
	 */
	private void toggleBlockGroupFromHMTK(final int isShield) {
		// Logs the value about to be sent, before any server reply.
		Log.e("ard", "屏蔽群消息前状态：" + isShield);
		OkGo.<String>post("http://www.market.example" + Config.PREFIX + "/Group/setGroupShied")
				.params("gid", current_group_Id)
				.params("uid", SharedPrefUtil.getUserID())
				.params("is_shield", isShield)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Log.e("ard", "屏蔽群消息反馈：" + s);
						try {
							JSONObject jo = new JSONObject(s);
							int code = jo.getInt("code");
							// Like the pin switch, the message switch is toggled only after code
							// 2000. A closed switch that sent 1 ends up open.
							if (2000 == code) {
								if (mSwitchCatchSysmsg.isSwitchOpen()) {
									mSwitchCatchSysmsg.closeSwitch();
								} else {
									mSwitchCatchSysmsg.openSwitch();
								}
							} else {
								Toast.makeText(GroupDetailsActivity.this, "屏蔽群消息错误：" + s, Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							Toast.makeText(GroupDetailsActivity.this, "屏蔽群消息错误：" + e1.getMessage(), Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						Log.e("ard", "屏蔽群消息错误：" + e.getMessage());
						Toast.makeText(GroupDetailsActivity.this, "屏蔽群消息错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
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

	/**
	 * Blocks or unblocks group messages through the Hyphenate SDK rather than the server, choosing
	 * the call from the switch's current state: open means unblock, closed means block.
	 */
	private void toggleBlockGroup() {
		if (this.mSwitchCatchSysmsg.isSwitchOpen()) {
			new Thread(new Runnable() {
				public void run() {
					try {
						EMClient.getInstance().groupManager().unblockGroupMessage(current_group_Id);
						GroupDetailsActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								// The switch changes only after the SDK call returns without
								// throwing, so a failure leaves the switch unchanged.
								GroupDetailsActivity.this.mSwitchCatchSysmsg.closeSwitch();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						GroupDetailsActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), R.string.remove_group_of, Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}).start();
		} else {
			// Read on the main thread before the worker starts, so the background code needs only
			// the string.
			final String blockFailText = getResources().getString(R.string.group_of_shielding);
			new Thread(new Runnable() {
				public void run() {
					try {
						EMClient.getInstance().groupManager().blockGroupMessage(current_group_Id);
						GroupDetailsActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								GroupDetailsActivity.this.mSwitchCatchSysmsg.openSwitch();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						GroupDetailsActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), blockFailText, Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}).start();
		}
	}

	/**
	 * Clears all three lists first so repeated resumes do not add duplicate members. If the
	 * request fails, the lists stay empty and the adapters are not refreshed.
	 */
	private void initData() {
		this.mListSaler.clear();
		this.mListDealer.clear();
		this.mListDoctor.clear();
		OkGo.<String>post("http://www.market.example" + Config.PREFIX + "/Group/getGroupInfo")
				.params("uid", SharedPrefUtil.getUserID())
				.params("gid", current_group_Id)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Log.e("ard", "群信息反馈：" + s);
						try {
							JSONObject jo = new JSONObject(s);
							int code = jo.getInt("code");
							// Only code 2000 is parsed. Any other code shows a fixed toast and
							// leaves the lists cleared.
							if (2000 == code) {
								JSONObject data = jo.getJSONObject("data");
								String groupname = data.getString("groupname");
								int isBlock = data.getInt("is_shield");//0未屏蔽，1屏蔽
								int top = data.getInt("is_stick");//0否，1是
								mTvGroupName.setText(groupname);
								// Only 1 opens the message switch. Any other is_shield value,
								// including unexpected ones, closes it.
								switch (isBlock) {
									case 1:
										mSwitchCatchSysmsg.openSwitch();
										break;
									default:
										mSwitchCatchSysmsg.closeSwitch();
										break;
								}
								// is_stick follows the same rule: 1 opens the pin switch and any
								// other value closes it.
								switch (top) {
									case 1:
										mSwitchTop.openSwitch();
										break;
									default:
										mSwitchTop.closeSwitch();
										break;
								}
								// Each adviser's manager flag comes from the "is_manger" key as a
								// string. A missing key throws and skips every later section.
								JSONArray salerja = data.getJSONArray("adviser");
								int salerLength = salerja.length();
								for (int i = 0; i < salerLength; i++) {
									JSONObject joad = salerja.getJSONObject(i);
									String uid = joad.getString("id");
									String hxid = joad.getString("hxid");
									String uname = joad.getString("name");// 昵称
									String imgHeader = joad.getString("img");
									String is_manager = joad.getString("is_manger");
									mListSaler.add(new GroupMemberBean(uid, hxid, uname, imgHeader, is_manager, 0, 0));
								}
								// Managers get an extra "ADD" entry with empty fields. With zero
								// advisers the list then has size 1, so the adviser section still
								// shows.
								if (1 == SharedPrefUtil.getUserIsManager())
									mListSaler.add(new GroupMemberBean("ADD", "", "", "", "", 0, 0));
								if (mListSaler.size() > 0)
									ll_saler.setVisibility(View.VISIBLE);
								else
									ll_saler.setVisibility(View.GONE);

								// Dealers carry no manager, director or authority data, so they
								// get "0" and zeros.
								JSONArray directorja = data.getJSONArray("dealer");
								int directorLength = directorja.length();
								for (int i = 0; i < directorLength; i++) {
									JSONObject joad = directorja.getJSONObject(i);
									String uid = joad.getString("id");
									String hxid = joad.getString("hxid");
									String uname = joad.getString("name");// 昵称
									String imgHeader = joad.getString("img");
									String is_manager = "0";
									mListDealer.add(new GroupMemberBean(uid, hxid, uname, imgHeader, is_manager, 0, 0));
								}
								// The dealer list gets no placeholder, so the dealer section is
								// hidden whenever the server returns no dealers.
								if (mListDealer.size() > 0)
									ll_dealer.setVisibility(View.VISIBLE);
								else
									ll_dealer.setVisibility(View.GONE);

								JSONArray doctorja = data.getJSONArray("doctor");
								int doctorLength = doctorja.length();
								for (int i = 0; i < doctorLength; i++) {
									JSONObject joad = doctorja.getJSONObject(i);
									String uid = joad.getString("id");
									String hxid = joad.getString("hxid");
									String uname = joad.getString("name");// 昵称
									String imgHeader = joad.getString("img");
									String is_manager = "0";
									// Only doctors carry the director and authority ints, read
									// with getInt, so non-numeric values throw JSONException.
									int is_director = joad.getInt("is_director");
									int is_authority = joad.getInt("is_authority");
									mListDoctor.add(new GroupMemberBean(uid, hxid, uname, imgHeader, is_manager, is_director, is_authority));
								}
								// As with advisers, managers get an "ADD" entry appended to the
								// doctor list, which keeps the doctor section visible even with no
								// doctors.
								if (1 == SharedPrefUtil.getUserIsManager())
									mListDoctor.add(new GroupMemberBean("ADD", "", "", "", "", 0, 0));
								if (mListDoctor.size() > 0)
									ll_doctor.setVisibility(View.VISIBLE);
								else
									ll_doctor.setVisibility(View.GONE);
								// The adapters are refreshed only after all three arrays parse. A
								// JSON error partway through leaves them with their earlier data.
								mAdapterSaler.setDatas(mListSaler);
								mAdapterDealer.setDatas(mListDealer);
								mAdapterDoctor.setDatas(mListDoctor);
							} else {
								// Fixed message for any code other than 2000. The response body is
								// not shown here.
								Toast.makeText(GroupDetailsActivity.this, "群信息400", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e1) {
							// Catches any missing or mistyped key in the group info, after some
							// members may already have been added to the lists.
							e1.printStackTrace();
							Log.e("ard", "群信息JSON错误：" + e1.getMessage());
							Toast.makeText(GroupDetailsActivity.this, "群信息JSON错误：" + e1.getMessage(), Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						Log.e("ard", "群信息Error：" + e.getMessage());
						Toast.makeText(GroupDetailsActivity.this, "群信息Error：" + e.getMessage(), Toast.LENGTH_LONG).show();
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

	/**
	 * Reloading on every resume means changes made on other screens, such as added members, appear
	 * when the user comes back.
	 */
	protected void onResume() {
		super.onResume();
		initData();
	}
}
