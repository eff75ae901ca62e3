package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The remote interface of the external status bar app (com.zenrorio.statusbar).
 */
public interface StatusbarService extends IInterface {
	boolean isVisible() throws RemoteException;

	boolean isFullscreen() throws RemoteException;

	void collapse() throws RemoteException;

	void setSystemUiFlags(int flags) throws RemoteException;

	boolean isEnabled() throws RemoteException;

	void setVisible(boolean visible) throws RemoteException;
}
