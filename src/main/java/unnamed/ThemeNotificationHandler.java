package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenrorio.launcher.observer.ThemeNotificationObserver;

/**
 * The observer's handler: message 1 (check theme update, sent a second after listening starts)
 * recounts the new themes and pushes the badge.
 */
public class ThemeNotificationHandler extends Handler {
    private final ThemeNotificationObserver observer;

    public ThemeNotificationHandler(ThemeNotificationObserver observer) {
        super(Looper.getMainLooper());
        this.observer = observer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            observer.notifyChange();
        }
    }
}
