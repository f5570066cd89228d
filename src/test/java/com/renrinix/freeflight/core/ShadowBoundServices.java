package com.renrinix.freeflight.core;

import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The host's part for every test (robolectric.properties): a binding to a service that the
 * manifest declares connects, as on a device, to that service, created on the main thread once
 * per application when the connection is delivered; Robolectric alone connects such a binding to
 * no binder. Bindings a test set up itself are left as they are.
 */
@Implements(Instrumentation.class)
public class ShadowBoundServices extends ShadowInstrumentation {

    /**
     * Binders are cached by service class name, so each declared service is created at most once
     * for this shadow's application.
     */
    private final Map<String, IBinder> mBinders = new HashMap<>();
    /**
     * Maps the caller's connection to the wrapper Robolectric was given, so unbinding finds the
     * registered one.
     */
    private final Map<ServiceConnection, ServiceConnection> mConnections = new HashMap<>();

    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        return super.bindService(intent, served(intent, connection), flags);
    }

    @Override
    protected boolean bindService(Intent intent, int flags, Executor executor, ServiceConnection connection) {
        return super.bindService(intent, flags, executor, served(intent, connection));
    }

    @Override
    protected void unbindService(ServiceConnection connection) {
        ServiceConnection served = mConnections.remove(connection);
        // Connections that were never wrapped are unbound as given.
        super.unbindService(served != null ? served : connection);
    }

    /** The connection, handed the declared service's binder when Robolectric has none to give. */
    private ServiceConnection served(Intent intent, ServiceConnection connection) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        // Services the manifest does not declare, and bindings a test gave a binder, are returned
        // unwrapped.
        if (info == null || getServiceConnectionDataWrapper(intent).binderForBindService != null) {
            return connection;
        }
        ServiceConnection served = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Reports the declared service's component. A binder Robolectric delivers wins
                // over the created one.
                connection.onServiceConnected(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name),
                        binder != null ? binder : binder(info.serviceInfo.name, intent));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                connection.onServiceDisconnected(name);
            }
        };
        mConnections.put(connection, served);
        return served;
    }

    private IBinder binder(String name, Intent intent) {
        if (!mBinders.containsKey(name)) {
            try {
                Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
                // The service is built and created through Robolectric, and onBind gets the
                // binding intent. This happens on the first connection delivered, on the main
                // thread.
                mBinders.put(name, Robolectric.buildService(type, intent).create().get().onBind(intent));
            } catch (ClassNotFoundException e) {
                // A declared class that does not exist is cached as null, so it is not looked up
                // again and the connection gets a null binder.
                mBinders.put(name, null);
            }
        }
        return mBinders.get(name);
    }
}
