package com.briravia.ad;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;

/**
 * Reads the advertising id from the Play services' advertising id service through its binder.
 * It waits for the service, so it is called off the main thread.
 */
final class AdIdProvider {
    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final String SERVICE_INTERFACE =
            "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private AdIdProvider() {
    }

    /**
     * The id and whether the user limits ad tracking. Throws when Play services are not
     * installed or the service cannot be bound.
     */
    static AdInfo getAdInfo(Context context) throws Exception {
        // Throws when Play services is not installed, before any bind is tried.
        context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
        BinderWaiter waiter = new BinderWaiter();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage(GMS_PACKAGE);
        if (!context.bindService(intent, waiter, Context.BIND_AUTO_CREATE)) {
            throw new IOException("advertising id service not bound");
        }
        try {
            // Waits for the connection; the binder is used only before the unbind in finally.
            IBinder binder = waiter.takeBinder();
            return new AdInfo(readId(binder), readLimitTracking(binder));
        } finally {
            // Unbinds also when a call throws, so the connection is never left open.
            context.unbindService(waiter);
        }
    }

    private static String readId(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SERVICE_INTERFACE);
            binder.transact(1, data, reply, 0);
            // Rethrows an exception the service wrote into the reply before the result is read.
            reply.readException();
            return reply.readString();
        } finally {
            // Both parcels are recycled after every call, whether it returned or threw.
            reply.recycle();
            data.recycle();
        }
    }

    private static boolean readLimitTracking(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SERVICE_INTERFACE);
            data.writeInt(1);
            binder.transact(2, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
