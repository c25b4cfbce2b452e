/*
 * Runs one of two jobs, picked by kind. With a connection and binder it attaches the asset module
 * service to the connection's manager, registers the manager's death recipient, clears the
 * manager's connected flag, and then runs and empties the requests queued on that manager. With a
 * client and two completion sources it sends a keep-alive transaction carrying the package name, a
 * bundle and a callback binder. The first completion source goes to BaseTask and the second to the
 * callback.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;

public final class KeepAliveTask extends BaseTask {
    /**
     * Zero sends a keep-alive; any other value takes the default branch, which the binder
     * constructor uses by setting 1.
     */
    public final int kind;
    public final Object payload;
    public final Object owner;

    /**
     * Here payload holds the binder and owner holds the connection whose manager receives the
     * service.
     */
    public KeepAliveTask(ServiceConnection2 connection, IBinder binder) {
        super();
        kind = 1;
        payload = binder;
        owner = connection;
    }

    /**
     * Only the second completion source reaches the callback; the first is passed to BaseTask.
     */
    public KeepAliveTask(KeepAliveClient client, TaskCompletionSource taskCompletionSource, TaskCompletionSource taskCompletionSource2) {
        super(taskCompletionSource);
        kind = 0;
        payload = taskCompletionSource2;
        owner = client;
    }

    @Override
    public void execute() {
        int taskKind = kind;
        Object payloadValue = payload;
        Object ownerValue = owner;
        switch (taskKind) {
            default: {
                // Attaches the bound service, then runs the requests queued while connecting.
                AssetPackManager2 assetPackManager = (AssetPackManager2) ((ServiceConnection2) ownerValue).manager;
                IBinder binder = (IBinder) payloadValue;
                int code = AssetPackState.code;
                AssetModuleService service;
                // A null binder leaves the manager with a null service.
                if (binder == null) {
                    service = null;
                } else {
                    // Within one process the binder returns its own implementation; across
                    // processes it is wrapped in a proxy that sends calls under this interface
                    // descriptor.
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
                    if (localInterface instanceof AssetModuleService) {
                        service = (AssetModuleService) localInterface;
                    } else {
                        service = new AssetModuleServiceProxy(binder, "com.google.android.play.core.assetpacks.protocol.IAssetModuleService", 1);
                    }
                }
                assetPackManager.service = service;
                Logger5 logger = assetPackManager.logger;
                logger.log("linkToDeath");
                // A failed linkToDeath is only logged, so the queued requests still run.
                try {
                    assetPackManager.service.asBinder().linkToDeath(assetPackManager.deathRecipient, 0);
                } catch (RemoteException exception) {
                    logger.logError(exception, "linkToDeath failed");
                }
                assetPackManager.connected = false;
                // Queued runnables run in list order on this thread, and the list is emptied
                // afterwards so none of them runs a second time.
                for (Runnable pendingTask : (ArrayList<Runnable>) assetPackManager.pendingTasks) {
                    pendingTask.run();
                }
                assetPackManager.pendingTasks.clear();
                return;
            }
            case 0: {
                // Sends a keep-alive request to the asset module service.
                KeepAliveClient client = (KeepAliveClient) ownerValue;
                try {
                    AssetModuleService service = client.manager.service;
                    String packageName = client.packageName;
                    Bundle bundle = KeepAliveClient.createBundle();
                    KeepAliveCallback callback = new KeepAliveCallback(client, (TaskCompletionSource) payloadValue, 1);
                    AssetModuleServiceProxy proxy = (AssetModuleServiceProxy) service;
                    Parcel request = proxy.newRequestParcel();
                    request.writeString(packageName);
                    int versionCode = Version.code;
                    // The 1 marks a non-null bundle ahead of its contents, as AIDL marshalling
                    // expects for a parcelable argument.
                    request.writeInt(1);
                    bundle.writeToParcel(request, 0);
                    // The service answers through this binder, which holds the second completion
                    // source.
                    request.writeStrongBinder(callback);
                    proxy.transact(10, request);
                    return;
                } catch (RemoteException exception) {
                    KeepAliveClient.logger.logError(exception, "keepAlive");
                    return;
                }
            }
        }
    }
}
