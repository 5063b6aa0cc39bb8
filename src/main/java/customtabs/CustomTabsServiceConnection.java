/*
 * Turns the binder from a bound Custom Tabs service into a TabsService and hands a TabsClient
 * built from it to the subclass. The context field must be assigned before the bind completes.
 * Otherwise the connection callback throws instead of creating a client.
 */
package customtabs;

import aidl.TabsService;
import aidl.TabsServiceProxy;
import aidl.TabsServiceStub;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import tabs.TabsClient;

public abstract class CustomTabsServiceConnection implements ServiceConnection {
    public Context context;

    public abstract void onSessionConnected(TabsClient client);

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {

        Context context = this.context;
        // Without a context no TabsClient can be built, so the connection fails fast here.
        if (context == null) {
            throw new IllegalStateException("Custom Tabs Service connected before an applicationcontext has been provided.");
        } else {

            int transactionCode = TabsServiceStub.TRANSACTION_CODE;
            TabsService tabsService;
            // A null binder gives a null service, which still goes into the TabsClient.
            if (service == null) {
                tabsService = null;
            } else {
                // Use the local interface when the service runs in this process, otherwise wrap the binder
                IInterface queryLocalInterface = service.queryLocalInterface("android.support.customtabs.ICustomTabsService");
                if (queryLocalInterface != null && queryLocalInterface instanceof TabsService) {
                    tabsService = (TabsService) queryLocalInterface;
                } else {
                    tabsService = new TabsServiceProxy(service);
                }
            }

            Context context2 = this.context;

            // The client keeps this connection, the service, its component name and the context.
            onSessionConnected(new TabsClient(this, tabsService, name, context2));

        }
    }


}
