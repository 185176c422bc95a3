/*
 * Keeps a static reference to the application, so getInstance returns null until onCreate has run.
 * It also registers a NetworkStateReceiver for connectivity changes, which stays registered for
 * the life of the process.
 */
package norvania.photoeditor;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import norvania.photoeditor.receiver.NetworkStateReceiver;

public class App extends Application {
	private static App instance;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
