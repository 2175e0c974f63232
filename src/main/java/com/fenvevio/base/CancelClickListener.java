package com.fenvevio.base;

import android.content.DialogInterface;

class CancelClickListener
implements DialogInterface.OnClickListener
{
	final BaseActivity owner;

	CancelClickListener(BaseActivity paramCommonMenu)
	{
		this.owner = paramCommonMenu;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		owner.exitDialog.dismiss();
	}
}
