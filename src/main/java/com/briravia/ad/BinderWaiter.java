package com.briravia.ad;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Hands the first connected binder to one waiting caller; the queue holds at most one binder.
 */
final class BinderWaiter implements ServiceConnection {
	boolean bound;
	private final LinkedBlockingQueue binderQueue;

	private BinderWaiter() {
		bound = false;
		binderQueue = new LinkedBlockingQueue(1);
	}

	BinderWaiter(byte byte0) {
		this();
	}

	public final void onServiceConnected(ComponentName componentname,
			IBinder ibinder) {
		try {
			binderQueue.put(ibinder);
		} catch (InterruptedException e) {

		}

	}

	public final void onServiceDisconnected(ComponentName componentname) {
	}

	/**
	 * Blocks until a binder arrives. A second call throws IllegalStateException, so each instance
	 * gives out only one binder.
	 */
	public final IBinder takeBinder() {
		try {
			if (bound) {
				throw new IllegalStateException();
			} else {
				bound = true;
				return (IBinder) binderQueue.take();
			}
		} catch (InterruptedException e) {
			throw BinderWaiter.<RuntimeException>sneakyThrow(e);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
