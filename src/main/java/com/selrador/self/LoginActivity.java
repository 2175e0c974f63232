/*
 * Logs a user in with an account and password, and offers the accounts saved in the local UserDao
 * database as quick choices. onCreate loads the saved accounts and fills a spinner with their
 * display labels. The first window focus change calls initViews, which reloads the accounts and
 * builds a PopupWindow list whose adapter is given a Handler bound to handleMessage. Message 1
 * fills the inputs from a picked account and message 2 deletes one. accounts and accountNames are
 * shared state indexed in step, so they are always rebuilt together. onClick routes login,
 * register and forgot-password.
 */
package com.selrador.self;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvevio.base.BaseActivity;
import com.fenvevio.base.DApplication;
import com.fenvevio.base.update.HttpRequestTask;
import com.fenvevio.base.util.ServiceRequest;
import com.fenvevio.base.widget.JsonArrayAdapter;
import com.fenvevio.userdb.UserDao;
import com.selrador.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 * 
 */
public class LoginActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
	static final String tag = LoginActivity.class.getSimpleName();

	// ---账户信息相关参数--- >>>
	JSONArray accounts = new JSONArray();
	/**
	 * Holds the display label for each entry of accounts at the same index. refreshAccountNames
	 * replaces it with an array of exactly accounts.length() entries. If no load succeeds, it
	 * keeps these ten null slots.
	 */
	private String[] accountNames = new String[10];
	private EditText accountInput;
	private ImageView selectButton;
	private Handler handler;
	TableRow accountRow = null;
	TableRow passwordRow = null;
	private PopupWindow dropdownPopup = null;
	private JsonArrayAdapter accountAdapter = null;
	/**
	 * Set in initViews, which runs after window focus when the input has been laid out. Before
	 * layout, getWidth would return 0.
	 */
	private int popupWidth; // 比输入框宽40
	private ListView listView = null;
	boolean initialized = false; // 防止重复初始化

	/**
	 * Set only by doLogin, to the trimmed password that was sent.
	 */
	String password = "";

	/**
	 * Replaces accounts with every stored user and rebuilds the labels. If getAllUsers throws, the
	 * previous accounts and labels stay.
	 */
	private void loadAccounts() {
		try {
			UserDao accountDao = new UserDao(this);
			accounts = accountDao.getAllUsers();
			refreshAccountNames();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each label falls back from name to tel to username, and if all three are empty it reuses the
	 * label before it. The first entry falls back to "[匿名用户]". For example, an all-empty entry,
	 * then {name:"A"}, then another all-empty entry give the labels "[匿名用户]", "A", "A".
	 */
	private void refreshAccountNames() {
		String previousName = "[匿名用户]";
		accountNames = new String[accounts.length()];
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject jo = accounts.optJSONObject(i);
			String name = jo.optString("name");
			String tel = jo.optString("tel");
			String username = jo.optString("username");
			if(name == null || name.equals("")){
				if(tel == null || tel.equals("")){
					if(username == null || username.equals("")){
						name = previousName;
					}
					else {
						name = username;
					}
				}
				else {
					name = tel;
				}
			}
			accountNames[i] = name;
			previousName = name;
		}
	}
	
	/**
	 * Reads both inputs by view id and sends them with userId and deviceId as hsm.reguser.login
	 * through ServiceRequest.buildRequest. LoginResultHandler receives the reply. Exceptions are
	 * only printed.
	 */
	private void doLogin() {
		try {
			password = ((EditText) LoginActivity.this
					.findViewById(R.id.editTextPwd))
					.getText().toString().trim();
			JSONObject pDataJSON = new JSONObject();
			pDataJSON.put("tel", ((EditText) LoginActivity.this
					.findViewById(R.id.editTextCode))
					.getText().toString().trim());
			pDataJSON.put("password", password);

			pDataJSON.put("c_fk_id", DApplication.userId);
			pDataJSON.put("c_dev_id", DApplication.deviceId);
			pDataJSON = ServiceRequest.buildRequest("PLAN",
					ServiceRequest.generateRequestId(), DApplication.userId,
					"YHYL20150707",
					"hsm.reguser.login", "0", "RMK", "1", "",
					pDataJSON);
			new HttpRequestTask(this,
							new LoginResultHandler(this, this),
							"/services1", true)
							.setMessage("正在校验，请耐心等待...").execute(
									pDataJSON);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * handler must exist before setupPopup, because the adapter built there is given it.
	 */
	protected void initViews() {
		loadAccounts();
		handler = new Handler(this);
		accountInput = (EditText) findViewById(R.id.editTextCode);
		selectButton = (ImageView) findViewById(R.id.btn_select);
		popupWidth = accountInput.getWidth() + 40;
		selectButton.setOnClickListener(new LoginClickListener(this));	
		this.setupPopup();
	}

	@SuppressLint("InflateParams")
	private void setupPopup() {
		View popupView = getLayoutInflater().inflate(R.layout.base_eds_opt,
				null);
		listView = (ListView) popupView.findViewById(R.id.list);
		accountAdapter = new JsonArrayAdapter(this,
				handler, this.accounts);
		accountAdapter.setLabels(accountNames);
		listView.setAdapter(accountAdapter);
		dropdownPopup = new PopupWindow(popupView, this.popupWidth,
				LayoutParams.WRAP_CONTENT, true);
		dropdownPopup.setOutsideTouchable(true);
		dropdownPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 根据index值，移除accounts中相同index的记录
	 * 
	 * @param index
	 * @return 新的accounts
	 * @throws JSONException
	 */
	JSONArray removeAccount(int index) throws JSONException {
		// Copies every entry except position index. An index outside 0..length-1 therefore returns
		// a full copy.
		JSONArray accountsNew = new JSONArray();
		for (int i = 0; i < this.accounts.length(); i++) {
			if (i != index)
				accountsNew.put(this.accounts.get(i));
		}
		return accountsNew;
	}
	
	// 重写父类方法
	@Override
	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示菜单项
	 */
	public void showPopup() {
		// 参数1=锚点视图,参数2=X偏移量,参数3=Y偏移量
		dropdownPopup.showAsDropDown(this.accountInput, 0, -3);
	}

	/**
	 * 隐藏菜单项
	 */
	public void hidePopup() {
		dropdownPopup.dismiss();
	}

	
	/**
	 * Message 1 copies the chosen account's tel (else its username) and password into the inputs.
	 * Message 2 removes the account from memory, the list and the database. It always returns
	 * false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// The bundle keys "selIndex" and "delIndex" carry the list position for messages 1 and 2.
		Bundle dataBundle = msg.getData();
		try {
			switch (msg.what) {
			case 1: // 下拉项点击消息
				int selIndex = dataBundle.getInt("selIndex");
				JSONObject selAccount = this.accounts.optJSONObject(selIndex);
				this.accountInput.setText(selAccount.optString("tel").equals("")
						? selAccount.optString("username") : selAccount.optString("tel"));
				((EditText) findViewById(R.id.editTextPwd))
					.setText(this.accounts.optJSONObject(selIndex)
							.optString("password"));
				hidePopup();
				break;
	
			case 2: // 删除
				int delIndex = dataBundle.getInt("delIndex"); // 删除第N个
				// delAccount is read before accounts is replaced, because afterwards delIndex
				// would point at the next entry, or past the end.
				JSONObject delAccount = this.accounts.optJSONObject(delIndex); // 被删除的记录
				this.accounts = this.removeAccount(delIndex);
				this.refreshAccountNames();
				// A new adapter is built because the old one was given the previous array object.
				this.accountAdapter = new JsonArrayAdapter(this, handler, this.accounts);
				this.accountAdapter.setLabels(this.accountNames);
				this.listView.setAdapter(this.accountAdapter);
				// The record is removed from memory first, then from the database by its "id".
				new UserDao(this).deleteUser(
							delAccount.optString("id"));
				// With no accounts left the popup closes rather than staying open as an empty
				// list.
				if (this.accounts.length() == 0) {
					hidePopup();
				}
				break;
	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	
	

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imgBtnReturn:// 关闭当前Activity
			finish();
			break;

		case R.id.btn_login:
			// Account and then password must be non-blank, and only the first failure is reported.
			if(((EditText) LoginActivity.this.findViewById(R.id.editTextCode))
					.getText().toString().trim().equals("")){
				showMessage("请输入登录账号.");
				break;
			}
			if(((EditText) LoginActivity.this.findViewById(R.id.editTextPwd))
					.getText().toString().trim().equals("")){
				showMessage("请输入登陆密码.");
				break;
			}
			this.doLogin();
			break;

		case R.id.btn_forget_pwd:
			startActivity(new Intent(this, ForgetPwdActivity.class));
			break;
		case R.id.btn_reg:
			startActivity(new Intent(this, RegActivity.class));
			break;
		}
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// This needs only the database, so it runs before the layout is set, and it fills
		// accountNames before the spinner adapter below takes that array.
		this.loadAccounts();
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_login);

		this.findViewById(R.id.imgBtnReturn).setOnClickListener(this);
		this.findViewById(R.id.btn_login).setOnClickListener(this);
		this.findViewById(R.id.btn_forget_pwd).setOnClickListener(this);
		this.findViewById(R.id.btn_reg).setOnClickListener(this);

		((TextView) this.findViewById(R.id.tvTitle))
				.setText(getResources().getString(R.string.login_title));

		accountRow = (TableRow) this.findViewById(R.id.tableRow1);
		passwordRow = (TableRow) this.findViewById(R.id.tableRow2);

		accountRow.setVisibility(View.VISIBLE);
		passwordRow.setVisibility(View.GONE);

		Spinner accountSpinner = (Spinner) this.findViewById(R.id.spinnerLogin1);

		// ArrayAdapter keeps a view of this array object. Later calls to refreshAccountNames
		// assign a new array, so the spinner keeps showing the labels from onCreate.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.base_simple_spinner_item, this.accountNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		accountSpinner.setAdapter(adapter);
		accountSpinner.setOnItemSelectedListener(new LoginAccountSelectListener(this));
	}

	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Window focus can change many times, and the flag limits the database read and popup
		// build to the first change.
		if (!this.initialized) {
			initViews();
			this.initialized = true;
		}
	}
}
