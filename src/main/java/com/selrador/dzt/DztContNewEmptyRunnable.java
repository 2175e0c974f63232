/*
 * Runnable bound to a DztContNewActivity whose run method does nothing.
 */
package com.selrador.dzt;

class DztContNewEmptyRunnable
implements Runnable
{
	final DztContNewActivity activity;

	DztContNewEmptyRunnable(DztContNewActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run()
	{
	}
}
