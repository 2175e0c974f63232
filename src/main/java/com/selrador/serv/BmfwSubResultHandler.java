/*
 * Handles the reply to BmfwSubActivity's sub-service list request. On success it copies each
 * service's id and servicesName into the activity's parallel serviceIds and serviceValues arrays.
 * It then adds one rounded TextView button per service to the flow layout, tags each button with
 * its index and wires it to BmfwSubItemClickListener. Every branch, including errors and the
 * exception path, dismisses the loading dialog, and none of them finishes the activity.
 */
package com.selrador.serv;

import android.app.Activity;
import android.graphics.Color;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvevio.base.update.ResultHandler;
import com.selrador.R;

import org.json.JSONObject;

class BmfwSubResultHandler extends ResultHandler {

	final BmfwSubActivity activity;

	BmfwSubResultHandler(BmfwSubActivity activity, Activity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		try {

			JSONObject root = (JSONObject) msg.obj;

			if (msg.what == 4) {

				activity.showToast("未找到服务器,请稍后再试...");
				activity.loadingDialog.dismiss();

			} else if (msg.what == 0) {
				JSONObject data = root.optJSONObject("pdata");

				if (data.optString("sts").equals("0")) {

					// The JSONArray is kept on the activity, and both loops below read from it.
					activity.services = data.optJSONArray("biz");

					// Both arrays take the same length, so index n names the same service in each.
					// An empty biz array gives two empty arrays and no buttons.
					activity.serviceIds = new String[activity.services.length()];
					activity.serviceValues = new String[activity.services.length()];

					int length = activity.services.length();

					for (int n = 0; n < length; n++) {

						JSONObject service = activity.services
								.optJSONObject(n);

						// The id and the servicesName text share the index.
						activity.serviceIds[n] = service.optString("id");
						activity.serviceValues[n] = service
								.optString("servicesName");
					}

					// Every button shares this one params object: width wraps the text, height is
					// 50 pixels, and each side gets a 5-pixel margin.
					ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, 50);
					params.leftMargin = 5;
					params.rightMargin = 5;
					params.topMargin = 5;
					params.bottomMargin = 5;

					for (int i = 0; i < activity.services.length(); i++) {
						JSONObject service = activity.services
								.optJSONObject(i);
						TextView child = new TextView(activity);
						child.setText(service.optString("servicesName"));
						child.setGravity(Gravity.CENTER);
						child.setPadding(10, 0, 10, 0);
						child.setTextColor(Color.BLACK);
						// The tag is the index into serviceIds and serviceValues, and
						// BmfwSubItemClickListener reads it back.
						child.setTag(i);
						child.setBackground(activity.getResources()
								.getDrawable(R.drawable.selector_corner_fw_buttom));
						// The listener keeps this handler and reaches the activity and its arrays
						// through it only at click time.
						child.setOnClickListener(new BmfwSubItemClickListener(BmfwSubResultHandler.this));
						
						activity.flowLayout.addView(child, params);
					}

					activity.loadingDialog.dismiss();
				} else {
					activity.showToast(data.optString("rmk"));
					activity.loadingDialog.dismiss();
				}

			} else {
				activity.showToast("服务器响应异常.");
				activity.loadingDialog.dismiss();
			}
		} catch (Exception ex) {

			ex.printStackTrace();
			activity.showToast("便民服务初始化发生异常,可能是信号不稳定,请稍后在尝试.");
			activity.loadingDialog.dismiss();
		}
	}
}
