package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of StatusbarService: wraps the status bar app's binder. Each call writes the
 * descriptor and its argument, sends its code (1 to 6 in the interface's order) and reads the reply.
 */
public final class StatusbarServiceStub {
	static final String DESCRIPTOR = "com.zenrorio.statusbar.IStatusbarService";

	private StatusbarServiceStub() {
	}

	public static StatusbarService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
		if (iface instanceof StatusbarService) {
			return (StatusbarService) iface;
		}
		return new Proxy(binder);
	}

	private static class Proxy implements StatusbarService {
		private final IBinder binder;

		Proxy(IBinder binder) {
			this.binder = binder;
		}

		@Override
		public IBinder asBinder() {
			return binder;
		}

		private int call(int code, boolean hasArg, int arg) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				if (hasArg) {
					data.writeInt(arg);
				}
				binder.transact(code, data, reply, 0);
				reply.readException();
				return reply.dataAvail() > 0 ? reply.readInt() : 0;
			} finally {
				reply.recycle();
				data.recycle();
			}
		}

		@Override
		public boolean isVisible() throws RemoteException {
			return call(1, false, 0) != 0;
		}

		@Override
		public boolean isFullscreen() throws RemoteException {
			return call(2, false, 0) != 0;
		}

		@Override
		public void collapse() throws RemoteException {
			call(3, false, 0);
		}

		@Override
		public void setSystemUiFlags(int flags) throws RemoteException {
			call(4, true, flags);
		}

		@Override
		public boolean isEnabled() throws RemoteException {
			return call(5, false, 0) != 0;
		}

		@Override
		public void setVisible(boolean visible) throws RemoteException {
			call(6, true, visible ? 1 : 0);
		}
	}
}
