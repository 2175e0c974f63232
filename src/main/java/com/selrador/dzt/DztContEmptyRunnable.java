/*
 * Runnable bound to a DztContActivity whose run method does nothing.
 */
package com.selrador.dzt;

class DztContEmptyRunnable
implements Runnable
{
	final DztContActivity activity;

	DztContEmptyRunnable(DztContActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run()
	{
	}
}
