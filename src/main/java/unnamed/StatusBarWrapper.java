/*
 * Keeps the launcher window's fullscreen flags, and the top margins of its workspace, drawer and
 * both screen indicators, matched to the status bar. The single instance from getInstance needs
 * attachLauncher before any fullscreen change, because the launcher and view fields are filled
 * there. When the external status bar package is installed, the service is bound at once;
 * otherwise the launcher model calls onStatusBarAvailable later. The connection posts to
 * StatusBarHandler, which calls enterFullScreen or exitFullScreen. onLauncherPause and
 * onLauncherResume share the screenOff flag, and expandNotifications arms restoreOnResume for
 * restoreAfterNotification.
 */
package unnamed;

import android.app.StatusBarManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Method;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.drawer.Drawerspace;
import com.zenrorio.launcher.screen.Workspace;
import com.zenrorio.launcher.view.ScreenIndicator;

/**
 * Keeps the launcher window's fullscreen state and the top margins of its views
 * in step with the status bar, using the external status bar service when it is installed.
 * Not thread-safe.
 */
public class StatusBarWrapper implements StatusBarListener{
	
	
	/**
	 * Set by onLauncherPause when the screen was off; while it is true, onLauncherResume returns
	 * at once and the transparent branch of setStatusBarVisible is skipped.
	 */
	private boolean screenOff = false; 
	/**
	 * Null until StatusBarServiceConnection stores the proxy on connect; isLauncherTransparent
	 * reports false until then.
	 */
	StatusbarService statusBarService;
	private Launcher launcher;
	/**
	 * Later getInstance calls ignore their context, so the first caller's context is used for
	 * binding and system services.
	 */
	private static StatusBarWrapper instance; 
	private ScreenIndicator screenIndicator;
	private Drawerspace drawerspace;
	private ScreenIndicator drawerIndicator;
	private Workspace workspace;
	private Context context;
	private StatusBarManager statusBarManager;
	/**
	 * Holds the state last applied by setWindowFullscreen, which uses it to skip repeated requests
	 * for the same state.
	 */
	private boolean fullScreen;
	
	private boolean serviceAvailable = false;


	Handler handler = new StatusBarHandler(this);
	private ServiceConnection serviceConnection = new StatusBarServiceConnection(this);
	
	private StatusBarWrapper(Context context){
		this.context = context;
	}
	
	final void enterFullScreen(){
		setWindowFullscreen(true);
		applyTopMargin(workspace, true);  
		applyTopMargin(screenIndicator, true);  
		applyTopMargin(drawerspace, true);  
		applyTopMargin(drawerIndicator, true);  

		
	}
	
	final void exitFullScreen(){
		//top margins are only reset below KITKAT
		setWindowFullscreen(false);
		// From KITKAT on, the views keep the status-bar-height margin outside fullscreen as well,
		// the same margin attachLauncher sets at start.
		if (Build.VERSION.SDK_INT< Build.VERSION_CODES.KITKAT) {
			applyTopMargin(workspace, false);  
			applyTopMargin(screenIndicator, false);  
			applyTopMargin(drawerspace, false);  
			applyTopMargin(drawerIndicator, false);  			
		}


	}

		
	public static StatusBarWrapper getInstance(Context context){
		if (instance==null){
			instance = new StatusBarWrapper(context);
		}
		
		return instance;
	}
	
	/**
	 * This must run before any fullscreen or margin change, since those use the window and views
	 * stored here.
	 */
	public void attachLauncher(Launcher launcher){
		this.launcher = launcher;
	    workspace = this.launcher.getWorkspace();
	    screenIndicator = this.launcher.getScreenIndicator();
		drawerspace = this.launcher.getDrawerSpace();
		drawerIndicator = this.launcher.getDrawerLayer().getScreenIndicator();

		serviceAvailable = AppUtils.isPackageInstalled("com.zenrorio.statusbar");
		if(serviceAvailable){
			bindStatusBarService();
		}else{
			//only if the service is not present, register
			LauncherApp.getModel().registerStatusBarListener(this);
		}
				

		// From KITKAT on, the margins are applied once here, and exitFullScreen leaves them in
		// place.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			applyTopMargin(workspace, true);  
			applyTopMargin(screenIndicator, true);  
			applyTopMargin(drawerspace, true);  
			applyTopMargin(drawerIndicator, true);  				
		}
	}
	
	/**
	 * Asks the status bar service whether the launcher is transparent.
	 * Binds the service first if it is available but not connected yet.
	 */
	public boolean isLauncherTransparent(){
		boolean result = false;
		if (statusBarService == null) {
			AppLog.debug("StatusbarWraper","mServiceProxy null ");
			if(serviceAvailable){
				AppLog.debug("StatusbarWraper","bindGridStatusbarService ");
				// Binding is asynchronous, so this call still returns false; once connected, the
				// connection checks again and posts message 1 if the launcher is transparent.
				bindStatusBarService();
			}
			
		}else{
			try {
				result = statusBarService.isVisible();
			} catch (RemoteException e) {
				AppLog.debug("StatusbarWraper","remote call isLauncherTransparentOn error");
			}
		}
		
		return result;
	}
	
	/**
	 * The intent is limited to the status bar package, and BIND_AUTO_CREATE starts the service if
	 * it is not running.
	 */
	public void bindStatusBarService(){
		Intent intent = new Intent("com.zenrorio.statusbar.remote_service");
		intent.setPackage("com.zenrorio.statusbar");
		context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * This is false when the launcher is not transparent or the remote call fails.
	 */
	public boolean isStatusBarShowing(){
		if(isLauncherTransparent()){
			try {
				return statusBarService.isFullscreen();
			} catch (RemoteException e) {
				AppLog.debug("StatusbarWraper","remote call isShowing  error");	}
		}
		
		return false;
	}
	
	/**
	 * Showing goes through the service's collapse call; without a bound service, nothing happens.
	 */
	public void showStatusBar(){
		if (statusBarService !=null) {
			try {	
				statusBarService.collapse();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void hideStatusBar(){
		if (statusBarService !=null) {
			try {
				statusBarService.setSystemUiFlags(3);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isFullScreen() {
		return fullScreen;
	}
	
	/**
	 * With toTop true the margin becomes the launcher's status bar height, with false it becomes
	 * zero; the view must have MarginLayoutParams or the cast throws.
	 */
	private void applyTopMargin(View v, boolean toTop) {
		int statusBarHeight;
		if (toTop) {
			statusBarHeight = DisplayUtils.getStatusBarHeight(launcher);
			((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = statusBarHeight;			
		}else {
			((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = 0;	
		}


	}
	
	/**
	 * fullScreen is updated even when ThemePrefs.isSupported is false, and in that case the window
	 * flags are left unchanged.
	 */
	private void setWindowFullscreen(boolean full) {
		if (fullScreen != full) {
			fullScreen = full;		
			if (ThemePrefs.isSupported()) {
				WindowManager.LayoutParams attrs = launcher.getWindow().getAttributes();
				if (full) {
				    attrs.flags |=  WindowManager.LayoutParams.FLAG_FULLSCREEN;
				    launcher.getWindow().setAttributes(attrs);
					launcher.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

				}else {
					attrs.flags &=  ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
				    launcher.getWindow().setAttributes(attrs);
					launcher.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				}			
			}
		}

	}
	
	public void clearScreenOff(){
		screenOff=false;
	}
		
	
	/**
	 * For a transparent launcher, fullscreen is always entered and show only chooses between
	 * collapse and the fixed flags, unless screenOff is set. Otherwise show maps straight to
	 * entering or leaving fullscreen, even while screenOff is set.
	 */
	public void setStatusBarVisible(boolean show){
		if (isLauncherTransparent()) {
			if (!screenOff) {
				enterFullScreen();
				if (show) {
					showStatusBar();
				}else {
					hideStatusBar();
				}				
			}
		}else {
			if (show) {
				enterFullScreen();
			}else {
				exitFullScreen();
			}
		}
		
	}	
	
	
	public void onLauncherResume() {
		if(screenOff){
			return;
		}
		if (isLauncherTransparent()) {
			try {
			   enterFullScreen();
			   statusBarService.setSystemUiFlags(3);
			} catch (Exception e) {
			}
		}else{
			// This branch also runs while the service is unbound; the resulting exception is
			// caught and only the debug line is logged.
			try {
				if (!statusBarService.isEnabled()) {
					exitFullScreen();
					statusBarService.collapse();
				}
			} catch (Exception e) {
				AppLog.debug("StatusbarWraper"," remote call error");
			}
		}
		
	}
	
	public void onLauncherPause() {
		// A pause with the screen on clears the flag, so only a pause with the screen off blocks
		// the next resume.
		if (PackageUtil.isScreenOn2(context)) {
			screenOff = false;
		}else {
			screenOff = true;
		}
		AppLog.debug("StatusbarWraper","onPause on screenoff :"+ screenOff);
	}
	
	private boolean restoreOnResume = false;
	
	/**
	 * Hides the status bar again if it was shown for the notification panel. Without a transparent
	 * launcher, setStatusBarVisible(true) is the call that enters fullscreen.
	 */
	public void restoreAfterNotification(boolean restore){
		// This acts once per expansion, because both the stored flag and the caller's restore must
		// be true. For a transparent launcher, setStatusBarVisible(false) enters fullscreen and
		// hides the bar.
		if (restoreOnResume && restore) {
			restoreOnResume=false;
			setStatusBarVisible(!isLauncherTransparent());
		}

	}
	
	
	/**
	 * Fullscreen is left before the panel expands. If the method is missing at runtime,
	 * expandNotificationsPanel is called by reflection, and a failure there is ignored.
	 */
	public void expandNotifications(){
		
		if (statusBarService != null) {
			try {
				statusBarService.setVisible(true);
			} catch (RemoteException e) {
				AppLog.debug("StatusbarWraper","setTopOnNotification remote call error");
			}
		}
		
		// restoreOnResume is armed only when fullscreen was on, so otherwise
		// restoreAfterNotification has nothing to undo.
		if(fullScreen){
			restoreOnResume = true;
			exitFullScreen();
		}
		
		if (statusBarManager == null) {
			// The manager is looked up once by its service name and cached; if the lookup returns
			// null, the panel is not expanded.
			statusBarManager = (StatusBarManager) context.getSystemService("statusbar");
		}
		
		if (statusBarManager != null) {
	        try{
	        	statusBarManager.expandNotificationsPanel();
	        }catch(NoSuchMethodError nsme){
	        	Method ep;
	            try {
	                Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
	                ep = statusbarManager.getMethod("expandNotificationsPanel");
	                ep.invoke(statusBarManager);
	            } catch(Exception e2) {
	            } 
	            
	        }			
		}

	}

	@Override
	public void onStatusBarAvailable() {
		// Called when the service appears after attachLauncher; the service is bound at once
		// instead of waiting for isLauncherTransparent.
		serviceAvailable = true;
		bindStatusBarService();
	}

	@Override
	public void onStatusBarUnavailable() {
		// This only stops future binds from isLauncherTransparent; a proxy already in
		// statusBarService is kept.
		serviceAvailable = false;
	}
	
}
