/*
 * Lets a thread block until a service connection delivers its binder: onServiceConnected puts it
 * into a one-slot queue, and takeBinder waits on that queue. takeBinder works once per instance,
 * and a second call throws IllegalStateException. Connection callbacks arrive on the main thread,
 * so calling takeBinder there would wait forever.
 */
package com.briravia.ad;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

final class BinderWaiter implements ServiceConnection {
	boolean taken;
	private final LinkedBlockingQueue binderQueue;

	BinderWaiter() {
		taken = false;
		binderQueue = new LinkedBlockingQueue(1);
	}

	public final void onServiceConnected(ComponentName name,
			IBinder binder) {
		try {
			binderQueue.put(binder);
		} catch (InterruptedException e) {

		}

	}

	public final void onServiceDisconnected(ComponentName name) {
	}

	public final IBinder takeBinder() {
		try {
			if (taken) {
				throw new IllegalStateException();
			} else {
				taken = true;
				return (IBinder) binderQueue.take();
			}
		} catch (InterruptedException e) {
			// Interruption while waiting reaches the caller unchecked.
			throw BinderWaiter.<RuntimeException>sneakyThrow(e);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
