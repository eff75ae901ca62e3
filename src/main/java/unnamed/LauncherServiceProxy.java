/*
 * Client-side Binder proxy that turns each ILauncherService call into a blocking transact on the
 * remote binder. Every method follows the same sequence: obtain request and reply parcels, write
 * the interface token, write arguments in order, transact with a fixed code, call readException to
 * rethrow any exception the remote side reported, then read the result. The finally block recycles
 * both parcels even when the call throws. The codes 1 to 21 and the argument layout must match the
 * receiving stub exactly, since it dispatches on the code and reads the parcel in the same order.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

class LauncherServiceProxy implements ILauncherService {
	/**
	 * Remote object every call is sent through; asBinder exposes it so the proxy can be passed
	 * back across Binder.
	 */
	private IBinder binder;
	LauncherServiceProxy(IBinder binder) {
		this.binder = binder;
	}

	@Override
	public IBinder asBinder() {
		return this.binder;
	}

	@Override
	public void setDefaultApp(String pkgName) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			// The token lets the stub check that the request is for this interface; it must equal
			// the descriptor the stub enforces.
			_data.writeInterfaceToken("com.zenrorio.launcher.ILauncherService");
			_data.writeString(pkgName);
			// Flags 0 make the call two-way and blocking: the thread waits until the reply parcel
			// is filled.
			this.binder.transact(1, _data, _reply, 0);
			// Rethrows an exception the remote implementation wrote into the reply, before any
			// result is read.
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public String getThemeName() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.zenrorio.launcher.ILauncherService");
			this.binder.transact(2, _data, _reply, 0);
			_reply.readException();
			// Reads the string the remote side wrote, which may be null.
			return _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void setIconOverride(String pkgName, String resName) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.zenrorio.launcher.ILauncherService");
			_data.writeString(pkgName);
			// Package first, then resource name; the stub must read them in that order.
			_data.writeString(resName);
			this.binder.transact(3, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public String getLastAppName()
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.zenrorio.launcher.ILauncherService");
			this.binder.transact(4, _data, _reply, 0);
			_reply.readException();
			return _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public List<String> getHiddenApps() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.zenrorio.launcher.ILauncherService");
			this.binder.transact(5, _data, _reply, 0);
			_reply.readException();
			// Builds a new list from the string list in the reply.
			return _reply.createStringArrayList();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public List<String> getRecentApps()
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.zenrorio.launcher.ILauncherService");
			this.binder.transact(6, _data, _reply, 0);
			_reply.readException();
			return _reply.createStringArrayList();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void resetLayout() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.zenrorio.launcher.ILauncherService");
			this.binder.transact(7, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public boolean isHomeScreenLocked() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.zenrorio.launcher.ILauncherService");
			this.binder.transact(8, _data, _reply, 0);
			_reply.readException();
			// Booleans travel as ints; any nonzero value means true.
			if (_reply.readInt() != 0) return true;
			return false;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void setLockEnabled(boolean enable)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.zenrorio.launcher.ILauncherService");
			// Encoded as 1 or 0, matching how boolean replies are read.
			_data.writeInt(enable ? 1 : 0);
			this.binder.transact(9, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public boolean isWidgetsEnabled() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.zenrorio.launcher.ILauncherService");
			this.binder.transact(10, _data, _reply, 0);
			_reply.readException();
			if (_reply.readInt() != 0) return true;
			return false;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void setDrawerVisible(boolean visible)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.zenrorio.launcher.ILauncherService");
			_data.writeInt(visible ? 1 : 0);
			this.binder.transact(11, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public String getIconTheme()
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.zenrorio.launcher.ILauncherService");
			this.binder.transact(12, _data, _reply, 0);
			_reply.readException();
			return _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public boolean isBadgeEnabled() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.zenrorio.launcher.ILauncherService");
			this.binder.transact(13, _data, _reply, 0);
			_reply.readException();
			if (_reply.readInt() != 0) return true;
			return false;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void registerCallback(IBinder binder)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.zenrorio.launcher.ILauncherService");
			// Sends the caller's binder as a live reference the remote side can call back through.
			_data.writeStrongBinder(binder);
			this.binder.transact(14, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int getPageCount()
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.zenrorio.launcher.ILauncherService");
			this.binder.transact(15, _data, _reply, 0);
			_reply.readException();
			// Returns the int from the reply as is; no range is checked here.
			return _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void setGridColumns(int count)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.zenrorio.launcher.ILauncherService");
			_data.writeInt(count);
			this.binder.transact(16, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int getIconSize()
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.zenrorio.launcher.ILauncherService");
			this.binder.transact(17, _data, _reply, 0);
			_reply.readException();
			return _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void setCurrentPage(int index)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.zenrorio.launcher.ILauncherService");
			// The index is sent as given; bounds are left to the remote side.
			_data.writeInt(index);
			this.binder.transact(18, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public String getWallpaperPath() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.zenrorio.launcher.ILauncherService");
			this.binder.transact(19, _data, _reply, 0);
			_reply.readException();
			return _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void removePackage(String packageName)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.zenrorio.launcher.ILauncherService");
			_data.writeString(packageName);
			this.binder.transact(20, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void refreshIcons()
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.zenrorio.launcher.ILauncherService");
			// Code 21 carries no arguments and returns nothing beyond a possible exception.
			this.binder.transact(21, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
