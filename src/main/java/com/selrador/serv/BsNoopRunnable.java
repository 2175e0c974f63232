/*
 * Runnable tied to a BSActivity whose run method does nothing.
 */
package com.selrador.serv;

class BsNoopRunnable implements Runnable {

	final BSActivity activity;

	BsNoopRunnable(BSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

	}

}
