/*
 * Bridges Android service binding callbacks to a LicenseServiceConnector: on connect it wraps the
 * binder with LauncherServiceStub.asInterface, stores it in the connector's service field and
 * calls notifyBound; on disconnect it clears that field.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BoundServiceConnection implements ServiceConnection
{
    final LicenseServiceConnector host;

    BoundServiceConnection(LicenseServiceConnector licenseserviceconnector)
    {
        host = licenseserviceconnector;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname)
    {
        host.service = null;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        host.service = LauncherServiceStub.asInterface(ibinder);
        // Runs after the assignment, so the field is already filled when notifyBound is called.
        host.notifyBound();
    }
}
