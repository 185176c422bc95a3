/*
 * One static listener list is shared by every instance of the receiver. On each broadcast, every
 * listener gets refreshView when the active network is connected and onNetworkUnavailable
 * otherwise.
 */
package norvania.photoeditor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered listeners when the connection goes away or comes back.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	public interface NetworkStateListener {
		void onNetworkUnavailable();

		void refreshView();
	}

	private static final List<NetworkStateListener> listeners = new ArrayList<>();

	public static void register(NetworkStateListener listener) {
		// A listener added twice is called twice, and unregister removes only one occurrence.
		listeners.add(listener);
	}

	public static void unregister(NetworkStateListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// No active network (null) counts as unavailable.
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Iterating over a copy lets a listener unregister itself from its callback without a
		// ConcurrentModificationException.
		for (NetworkStateListener listener : new ArrayList<>(listeners)) {
			if (info != null && info.isConnected()) {
				listener.refreshView();
			} else {
				listener.onNetworkUnavailable();
			}
		}
	}
}
