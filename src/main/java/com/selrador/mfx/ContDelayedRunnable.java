/*
 * Runnable that MfxContActivity posts on its WebView with a 300 ms delay.
 */
package com.selrador.mfx;

class ContDelayedRunnable implements Runnable {
    final MfxContActivity activity;


	ContDelayedRunnable(MfxContActivity activity) {
        this.activity = activity;
	}

	@Override
	public void run() {
	}
}
