/*
 * Adapts AsyncTask to a three-step listener, so callers write no AsyncTask subclass. The listener
 * must be set before execute, because every step calls it.
 */
package cn.aldetra.os;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Runs a LoadDataListener: preExecute and postExecute on the main thread, doInBackground on a
 * worker thread. A cancelled task skips postExecute.
 */
public class LoadDataAsync extends AsyncTask<Void, Void, Void> {

	public interface LoadDataListener {
		void preExecute();

		void doInBackground();

		void postExecute();
	}

	/**
	 * Null until setLoadData; execute before that throws a NullPointerException in onPreExecute.
	 */
	private LoadDataListener mListener;

	public LoadDataAsync(Activity activity) {
	}

	public void setLoadData(LoadDataListener listener) {
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		mListener.preExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		mListener.doInBackground();
		// The result type is Void, so there is nothing to hand to onPostExecute.
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		mListener.postExecute();
	}
}
