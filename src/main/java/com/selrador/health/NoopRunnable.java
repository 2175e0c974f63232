/*
 * Runnable whose run does nothing; it only keeps a JkzxContActivity reference.
 */
package com.selrador.health;

class NoopRunnable implements Runnable {

	final JkzxContActivity activity;
	
	NoopRunnable(JkzxContActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
	}
}
