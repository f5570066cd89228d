package com.renrinix.arsdk.arrouter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_ERROR_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryConnection;
import com.renrinix.arsdk.arsal.ARSALPrint;

import java.util.Iterator;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is a suplementary class for {@link ARDiscoveryConnection} that handle a specific {@link ARRouter} connection.
 *
 * This class override the {@link ARDiscoveryConnection#onReceiveJson(String, String)} and the {@link ARDiscoveryConnection#onSendJson()} be
 * allowed to enable an {@link ARRouter} connection and simplify {@link ARRouterDiscoveryConnection} subclasses behaviour that are now independent
 * from an eventual specific network architecture.
 */
public abstract class ARRouterDiscoveryConnection extends ARDiscoveryConnection {
    private static String TAG = "ARRouterDiscoveryConnection";

    private ARRouter router;
    private Context context;
    /**
     * Starts at zero permits and is released once when the router service binds;
     * ControllerConnection waits on it so router is set before the JSON callbacks use it.
     */
    private final Semaphore semaphore;
    private Intent routerIntent;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ARSALPrint.w(TAG, "onServiceConnected ...");
            // The binder is expected to be an ARRouter.ARBinder.
            router = ((ARRouter.ARBinder) service).getService();
            semaphore.release();
        }
    };


    /**
     * Create a new {@link ARRouterDiscoveryConnection} and bind a service.
     *
     * @param context the context to bind the service to.
     */
    public ARRouterDiscoveryConnection(Context context) {
        super();
        this.context = context;

        semaphore = new Semaphore(0);
        routerIntent = new Intent(context, ARRouter.class);
        // Binding is asynchronous; BIND_AUTO_CREATE creates the router service if it is not
        // running.
        context.bindService(routerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public ARDISCOVERY_ERROR_ENUM ControllerConnection(int port, String ip) {
        ARSALPrint.w(TAG, "ControllerConnection ...");
        try {
            // Blocks until onServiceConnected. On interrupt only a stack trace is printed and the
            // connection goes ahead.
            semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ARSALPrint.w(TAG, "super.ControllerConnection port: " + port + " ip: " + ip);
        return super.ControllerConnection(port, ip);
    }

    @Override
    protected final String onSendJson() {
        String sendJsonOutput;
        JSONObject jsonToSend = onSendJsonToRouter();
        String key = "";
        try {
            Iterator<?> keyiter = jsonToSend.keys();

            // The subclass's device-to-controller port is recorded as the router's forward port.
            // It is then replaced by the router's own port, so the device sends to the router. If
            // the key is absent, the router port is still added.
            while (keyiter.hasNext()) {
                key = (String) keyiter.next();
                if (key.equals(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_D2CPORT_KEY)) {
                    router.setrouterToControllerPort(jsonToSend.getInt(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_D2CPORT_KEY));

                }
            }
            jsonToSend.remove(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_D2CPORT_KEY);
            jsonToSend.put(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_D2CPORT_KEY, ARRouter.getdeviceToRouterPort());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendJsonOutput = jsonToSend.toString();

        return sendJsonOutput;
    }

    @Override
    protected final ARDISCOVERY_ERROR_ENUM onReceiveJson(String dataRx, String ip) {
        ARDISCOVERY_ERROR_ENUM error = ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_OK;
        JSONObject jsonReceived;

        //set device ip in router.
        router.setDeviceIp(ip);
        try {
            jsonReceived = new JSONObject(dataRx);
            // When the received config changes the router's discovery config, the current tablet
            // connection is dropped.
            if (router.getDiscoveryConfig().updateFrom(jsonReceived) ) {
                //drop the tablet connection when the discovery config was updated.
                router.disconnectFromTablet();
            }
            // Mirror of onSendJson: the device's controller-to-device port is kept for the router,
            // and the subclass sees the router's port and IP instead. A missing key throws,
            // returning ARDISCOVERY_ERROR without calling the subclass.
            router.setrouterToDevicePort(jsonReceived.getInt(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_C2DPORT_KEY));
            jsonReceived.remove(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_C2DPORT_KEY);
            jsonReceived.put(ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_C2DPORT_KEY, ARRouter.getcontrollerToRouterPort());
            error = onReceiveJsonFromRouter(jsonReceived, ARRouter.getIp());
        } catch (JSONException e) {
            e.printStackTrace();
            error = ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_ERROR;
        }

        return error;
    }

    /**
     * Header function to be called when a new device is found. You should implement
     * this to get current ARStream fragment size, fragment number, max ack interval.
     *
     * @return json to be sent to the product, you need to add at least the values <br/>
     * <code>{@link ARDiscoveryConnection#ARDISCOVERY_CONNECTION_JSON_ARSTREAM_FRAGMENT_SIZE_KEY}, {@link ARDiscoveryConnection#ARDISCOVERY_CONNECTION_JSON_ARSTREAM_FRAGMENT_MAXIMUM_NUMBER_KEY} <br/> and {@link ARDiscoveryConnection#ARDISCOVERY_CONNECTION_JSON_ARSTREAM_MAX_ACK_INTERVAL_KEY}.</code>
     * */
    protected abstract JSONObject onSendJsonToRouter();

    /**
     * Header function to be called when a new device is found. You should implement
     * this to check the device's firmware and product id.
     *
     * @param jsonToSend json received from the product, only valid if the return value of the function is ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_OK
     * @param ip         ip of the product
     * @return A ARDISCOVERY_ERROR_ENUM indicating whether the connection can be established or not.
     * */
    protected abstract ARDISCOVERY_ERROR_ENUM onReceiveJsonFromRouter(JSONObject jsonToSend, String ip);
}
