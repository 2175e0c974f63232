package com.selrador.mfx;

/**
 * Posted to the WebView 300 ms after MfxContActivity sets it up.
 */
class ContDelayedRunnable implements Runnable {
    final MfxContActivity activity;


	ContDelayedRunnable(MfxContActivity mfxContActivity) {
        this.activity = mfxContActivity;
	}

	@Override
	public void run() {
	}
}
