/*
 * Receives binder transactions for ILauncherService and turns each numeric code into a call on the
 * abstract methods a subclass implements. The constructor registers this object as the local
 * interface under the descriptor, so asInterface hands same-process callers the object itself and
 * wraps any other binder in LauncherServiceProxy. onTransact checks the caller's interface token,
 * reads arguments in the order they were written, calls the method, then writes a no-exception
 * header before any result.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class LauncherServiceStub
        extends Binder
        implements ILauncherService {
    public LauncherServiceStub() {
        // Registers this object under the descriptor, so queryLocalInterface on it returns the
        // object directly.
        attachInterface(this, "com.zenrorio.launcher.ILauncherService");
    }

    public static ILauncherService asInterface(IBinder binder) {
        // A null binder yields null, not a proxy.
        if (binder == null) {
            return null;
        }
        IInterface iface = binder.queryLocalInterface("com.zenrorio.launcher.ILauncherService");
        // A local object that does not implement the interface falls through to a proxy.
        if ((iface != null) && ((iface instanceof ILauncherService))) {
            return (ILauncherService) iface;
        }
        return new LauncherServiceProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        // The stub is its own binder, so handing it out exposes this object to callers.
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // The switch matches by value, so the default listed first still handles only unknown
        // codes, passing them to Binder's own handling. The code numbers are the wire contract,
        // and the sending side must use the same ones.
        switch (code) {
            default:
                return super.onTransact(code, data, reply, flags);
            // Answers with the descriptor string alone, without enforcing an interface token or
            // writing a no-exception header.
            case 1598968902:
                reply.writeString("com.zenrorio.launcher.ILauncherService");
                return true;
            case 1:
                // enforceInterface reads the token the caller wrote first and throws
                // SecurityException on a mismatch, leaving the parcel at the arguments.
                data.enforceInterface("com.zenrorio.launcher.ILauncherService");
                setDefaultApp(data.readString());
                // For void methods the reply holds only the no-exception header.
                reply.writeNoException();
                return true;
            case 21:
                data.enforceInterface("com.zenrorio.launcher.ILauncherService");
                refreshIcons();
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.zenrorio.launcher.ILauncherService");
                String themeName = getThemeName();
                // The header goes before the result so the reader can check for an exception
                // before it reads the value.
                reply.writeNoException();
                reply.writeString(themeName);
                return true;
            case 16:
                data.enforceInterface("com.zenrorio.launcher.ILauncherService");
                setGridColumns(data.readInt());
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.zenrorio.launcher.ILauncherService");
                // Two strings are read in parameter order: name first, then value.
                setIconOverride(data.readString(), data.readString());
                reply.writeNoException();
                return true;
            case 17:
                data.enforceInterface("com.zenrorio.launcher.ILauncherService");
                int iconSize = getIconSize();
                reply.writeNoException();
                reply.writeInt(iconSize);
                return true;
            case 15:
                data.enforceInterface("com.zenrorio.launcher.ILauncherService");
                int pageCount = getPageCount();
                reply.writeNoException();
                reply.writeInt(pageCount);
                return true;
            case 4:
                data.enforceInterface("com.zenrorio.launcher.ILauncherService");
                String lastAppName = getLastAppName();
                reply.writeNoException();
                reply.writeString(lastAppName);
                return true;
            case 5:
                data.enforceInterface("com.zenrorio.launcher.ILauncherService");
                List<String> hiddenApps = getHiddenApps();
                reply.writeNoException();
                reply.writeStringList(hiddenApps);
                return true;
            case 6:
                data.enforceInterface("com.zenrorio.launcher.ILauncherService");
                List<String> recentApps = getRecentApps();
                reply.writeNoException();
                reply.writeStringList(recentApps);
                return true;
            case 14:
                data.enforceInterface("com.zenrorio.launcher.ILauncherService");
                // readStrongBinder gives the caller's binder, or a proxy to it when it lives in
                // another process.
                registerCallback(data.readStrongBinder());
                reply.writeNoException();
                return true;
            case 18:
                data.enforceInterface("com.zenrorio.launcher.ILauncherService");
                setCurrentPage(data.readInt());
                reply.writeNoException();
                return true;
            case 20:
                data.enforceInterface("com.zenrorio.launcher.ILauncherService");
                removePackage(data.readString());
                reply.writeNoException();
                return true;
            case 8:
                data.enforceInterface("com.zenrorio.launcher.ILauncherService");
                boolean locked = isHomeScreenLocked();
                reply.writeNoException();
                // Booleans go over the wire as the int 1 or 0.
                reply.writeInt(locked ? 1 : 0);
                return true;
            case 11:
                data.enforceInterface("com.zenrorio.launcher.ILauncherService");
                // Any nonzero int decodes as true; for example 1 or 5 gives true, and 0 gives
                // false.
                int value = data.readInt();
                boolean visible = false;
                if (value != 0) {
                    visible = true;
                }
                setDrawerVisible(visible);
                reply.writeNoException();
                return true;
            case 10:
                data.enforceInterface("com.zenrorio.launcher.ILauncherService");
                boolean widgetsEnabled = isWidgetsEnabled();
                reply.writeNoException();
                reply.writeInt(widgetsEnabled ? 1 : 0);
                return true;
            case 7:
                data.enforceInterface("com.zenrorio.launcher.ILauncherService");
                resetLayout();
                reply.writeNoException();
                return true;
            case 9:
                data.enforceInterface("com.zenrorio.launcher.ILauncherService");
                // The same nonzero test as code 11, written inline.
                setLockEnabled(data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 19:
                data.enforceInterface("com.zenrorio.launcher.ILauncherService");
                String wallpaperPath = getWallpaperPath();
                reply.writeNoException();
                reply.writeString(wallpaperPath);
                return true;
            case 12:
                data.enforceInterface("com.zenrorio.launcher.ILauncherService");
                String iconTheme = getIconTheme();
                reply.writeNoException();
                reply.writeString(iconTheme);
                return true;
            // Code 13 falls out of the switch into the badge query below. Every other case returns
            // inside the switch, so only 13 reaches that code.
            case 13:
        }
        data.enforceInterface("com.zenrorio.launcher.ILauncherService");
        boolean badgeEnabled = isBadgeEnabled();
        reply.writeNoException();
        reply.writeInt(badgeEnabled ? 1 : 0);
        return true;
    }
}
