/*
 * Runs one load step in the background and routes its outcome to callbacks, chaining a playlist
 * import into a fixed sequence. doInBackground calls compute off the UI thread and turns any
 * thrown exception into a stored field and a null result. onPostExecute calls the failure callback
 * if an exception field is set. Otherwise it dispatches on the success callback's kind: 0 splits
 * playlist items and starts the live step, 3 handles channels and starts movies, 5 handles movies
 * and starts series, and any other kind handles episodes and finishes loading. The done and
 * skipResult flags let a newer step cancel a stale one and ignore its result.
 */
package app.playlist;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import app.events.ListEvent;
import app.m3u.PlaylistItem;
import app.repository.ContentRepository;
import app.tasks.CategoryUpdate;
import app.tasks.LoadActivity;
import app.tasks.LoadFinishedCallback;
import app.tasks.UiMessageTask;

import io.realm.RealmResults;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

import tv.brilania.ultra.apps.XtreamPlayerAPP;
import tv.brilania.ultra.models.CategoryModel;
import tv.brilania.ultra.models.EPGChannel;
import tv.brilania.ultra.models.EpisodeModel;
import tv.brilania.ultra.models.MovieModel;
import tv.brilania.ultra.models.SeriesModel;

public abstract class BaseTask extends AsyncTask {

	/**
	 * Set true only in onPostExecute. AsyncTask calls onCancelled instead for a cancelled task, so
	 * a cancelled task stays not done. The chaining code checks this flag to decide whether a
	 * previous task still needs cancelling.
	 */
	public boolean done = false;
	/**
	 * When true, onPostExecute returns without touching any callback. It is set for an offline
	 * start and for a task replaced by a newer one.
	 */
	public boolean skipResult = false;

	public TaskResultHandler successCallback;
	public TaskErrorHandler failureCallback;
	public LoadFinishedCallback offlineCallback;

	/**
	 * In one run, at most one of the four exception fields is set, by the first matching catch in
	 * doInBackground.
	 */
	public Exception exception;
	public ClientProtocolException protocolException;
	public JSONException jsonException;
	public IOException ioException;

	public final void start() {
		// Passes two null params, which doInBackground ignores; all work comes from compute.
		this.execute(null, null);
	}

	@Override
	public final Object doInBackground(Object... params) {
		// Covers a cancel issued before the worker started, such as the offline cancel in
		// onPreExecute, so compute never runs.
		if (this.isCancelled()) {
			return null;
		}
		try {
			// ClientProtocolException extends IOException, so its catch must come first for it to
			// land in protocolException.
			return this.compute();
		} catch(ClientProtocolException e) {
			this.protocolException = e;
			return null;
		} catch(JSONException e) {
			this.jsonException = e;
			return null;
		} catch(IOException e) {
			this.ioException = e;
			return null;
		} catch(Exception e) {
			// Runtime exceptions from compute, such as a failed cast, also end here instead of
			// escaping the worker thread.
			this.exception = e;
			return null;
		}
	}

	@Override
	public final void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}

	@Override
	public void onPreExecute() { // Cancels the task when there is no connection.
		super.onPreExecute();
		// The flags are reset here because they are read again after this run; onPreExecute runs
		// on the UI thread before doInBackground.
		done = false;
		skipResult = false;
		ConnectivityManager cm = (ConnectivityManager) XtreamPlayerAPP.getInstance().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network and is treated as offline.
		boolean isConnected = (netInfo != null && netInfo.isConnectedOrConnecting());

		if (!isConnected) {
			LoadFinishedCallback callback = this.offlineCallback;
			if (callback != null) {
				new NetworkErrorException("Not aviable connection");
				LoadActivity activity = callback.activity;
				// Message 1 and clearing the global loading flag happen only when an offline
				// callback was supplied.
				activity.runOnUiThread(new UiMessageTask(activity, 1));
				LoadActivity.setLoading(false);
			}
			// Both flags are set so that neither compute nor the result dispatch acts on this run.
			this.skipResult = true;
			this.cancel(true);
		}
	}

	@Override
	public final void onPostExecute(Object result) {
		super.onPostExecute(result);
		done = true;

		// Replaced or offline tasks stop here, so they cannot overwrite the results of a newer
		// task.
		if (isCancelled() || skipResult) {
			return;
		}

		// Every error kind ends in onFinished. With no failureCallback the error is dropped. The
		// cast requires a LoadFinishedCallback.
		if (this.protocolException != null) {
			if (this.failureCallback == null) return;
			((LoadFinishedCallback) this.failureCallback).onFinished();
			return;
		}
		else if (this.jsonException != null) {
			if (this.failureCallback == null) return;
			((LoadFinishedCallback) this.failureCallback).onFinished();
			return;
		}
		else if (this.ioException != null) {
			if (this.failureCallback == null) return;
			((LoadFinishedCallback) this.failureCallback).onFinished();
			return;
		}
		else if (this.exception != null) {
			if (this.failureCallback == null) return;
			((LoadFinishedCallback) this.failureCallback).onFinished();
			return;
		}

		// On success the result's element type depends on the kind: PlaylistItem for 0, EPGChannel
		// for 3, MovieModel for 5 and EpisodeModel otherwise.
		if (this.successCallback == null) return;
		LoadFinishedCallback callback = (LoadFinishedCallback) this.successCallback;
		LoadActivity activity = callback.activity;
		switch (callback.kind) {
		case 0: {
			// Playlist loaded: split the items into live, movie and series lists.
			List list = (List) result;
			if (list.size() == 0) {
				// An empty playlist shows message 3 and starts no further task. The loading flag
				// is still cleared below.
				activity.runOnUiThread(new UiMessageTask(activity, 3));
			} else {
				ArrayList liveItems = new ArrayList<>();
				ArrayList movieItems = new ArrayList<>();
				ArrayList seriesItems = new ArrayList<>();
				for (PlaylistItem item : (List<PlaylistItem>) list) {
					String url = item.url;
					int type;
					if (url != null && url.length() > 0) {
						// Movie markers are tested before series, so a URL with both vod/ and
						// series/ counts as a movie. For example, .../movie/u/p/1.mp4 is type 1,
						// .../series/u/p/2.mkv is type 2, .../u/p/3.ts is type 0, and a null or
						// empty URL is type -1 and dropped.
						if (!url.contains("movie/") && !url.contains("=movie")
								&& !url.contains("==movie") && !url.contains("vod/")
								&& !url.contains("video/")) {
							if (url.contains("series/")) {
								type = 2;
							} else {
								type = 0;
							}
						} else {
							type = 1;
						}
					} else {
						type = -1;
					}
					if (type != -1) {
						if (type == 0) {
							liveItems.add(item);
							continue;
						}
						if (type == 1) {
							movieItems.add(item);
							continue;
						}
						seriesItems.add(item);
					}
				}
				XtreamPlayerAPP app = activity.app;
				// The lists are published on the app object because LoadListTask reads them back
				// in its own worker thread.
				app.liveItems = liveItems;
				app.movieItems = movieItems;
				app.seriesItems = seriesItems;
				LoadListTask previous = activity.liveTask;
				// An unfinished earlier live task is flagged and cancelled, so only the newest
				// task's result reaches this activity.
				if (previous != null && !previous.done) {
					previous.skipResult = true;
					previous.cancel(true);
				}
				// Mode 0 turns liveItems into channels. Its success kind 3 continues the chain
				// below, and its failure kind 4 only reaches onFinished.
				LoadListTask task = new LoadListTask(0);
				activity.liveTask = task;
				task.successCallback = new LoadFinishedCallback(activity, 3);
				task.failureCallback = new LoadFinishedCallback(activity, 4);
				task.start();
			}
			LoadActivity.setLoading(false);
			return;
		}
		case 3: {
			// Live channels loaded.
			List list = (List) result;
			// Passes the list to a Realm transaction of ListEvent type 2 before the categories are
			// rebuilt from the same list.
			activity.realm.executeTransaction(new ListEvent(2, list));
			activity.categoryMap = new HashMap<>();
			for (EPGChannel channel : (List<EPGChannel>) list) {
				String key = activity.findCategoryKey(channel.getCategory_name());
				// A key is reused only when findCategoryKey returns one already in this map.
				// Otherwise a new key is built from the current epoch millis, the separator !@#%
				// and the name, as in <millis>!@#%News. The TreeSet below sorts keys as strings.
				// So while the millis prefixes have equal length, categories sort by creation
				// time, and by name within one millisecond.
				if ((String) activity.categoryMap.get(key) == null) {
					key = new Date().getTime() + "!@#%" + channel.getCategory_name();
				}
				String categoryName = channel.getCategory_name();
				activity.categoryMap.put(key, categoryName);
			}
			// Categories of this type are cleared before the new sorted key set is saved.
			activity.clearCategories("live_category");
			activity.saveCategories(new TreeSet<>(activity.categoryMap.keySet()), "live_category");
			RealmResults categories = ContentRepository.getCategories(activity, "live_category");
			Iterator iterator = categories.iterator();
			while (iterator.hasNext()) {
				// Each stored category gets a CategoryUpdate of type 0. It runs on
				// ContentRepository's Realm, which is fetched again and stored on the static field
				// on every iteration.
				CategoryModel model = (CategoryModel) iterator.next();
				(ContentRepository.realm = ContentRepository.getRealm(activity)).executeTransaction(new CategoryUpdate(model, 0));
			}
			LoadListTask previous = activity.movieTask;
			if (previous != null && !previous.done) {
				previous.skipResult = true;
				previous.cancel(true);
			}
			// Mode 2 reaches LoadListTask's movie branch, and kind 5 below handles its result.
			LoadListTask task = new LoadListTask(2);
			activity.movieTask = task;
			task.successCallback = new LoadFinishedCallback(activity, 5);
			task.failureCallback = new LoadFinishedCallback(activity, 6);
			task.start();
			return;
		}
		case 5: {
			// Movies loaded.
			List list = (List) result;
			// Movies follow the same store, categorise and chain steps as live channels, using
			// vod_category and update type 1.
			activity.realm.executeTransaction(new ListEvent(1, list));
			activity.categoryMap = new HashMap<>();
			for (MovieModel model : (List<MovieModel>) list) {
				String key = activity.findCategoryKey(model.getCategory_name());
				if ((String) activity.categoryMap.get(key) == null) {
					key = new Date().getTime() + "!@#%" + model.getCategory_name();
				}
				String categoryName = model.getCategory_name();
				activity.categoryMap.put(key, categoryName);
			}
			activity.clearCategories("vod_category");
			activity.saveCategories(new TreeSet<>(activity.categoryMap.keySet()), "vod_category");
			RealmResults categories = ContentRepository.getCategories(activity, "vod_category");
			Iterator iterator = categories.iterator();
			while (iterator.hasNext()) {
				CategoryModel model = (CategoryModel) iterator.next();
				(ContentRepository.realm = ContentRepository.getRealm(activity)).executeTransaction(new CategoryUpdate(model, 1));
			}
			LoadListTask previous = activity.seriesTask;
			if (previous != null && !previous.done) {
				previous.skipResult = true;
				previous.cancel(true);
			}
			// Mode 1 builds episodes; its kind 7 falls to the default branch.
			LoadListTask task = new LoadListTask(1);
			activity.seriesTask = task;
			task.successCallback = new LoadFinishedCallback(activity, 7);
			task.failureCallback = new LoadFinishedCallback(activity, 8);
			task.start();
			return;
		}
		// Handles kind 7 and any kind not matched above.
		default: {
			// Episodes loaded: group them into series.
			List list = (List) result;
			activity.realm.executeTransaction(new ListEvent(4, list));
			activity.seriesMap = new HashMap<>();
			for (EpisodeModel model : (List<EpisodeModel>) list) {
				String seriesName = model.getSeries_name();
				// Episodes with no series name, including the literal string "null", are grouped
				// under All.
				if (seriesName == null || seriesName.equals("null")) {
					seriesName = "All";
				}
				List episodes = (List) activity.seriesMap.get(seriesName);
				if (episodes == null) {
					episodes = new ArrayList<>();
				}
				episodes.add(model);
				activity.seriesMap.put(seriesName, episodes);
			}
			ArrayList seriesList = new ArrayList<>();
			activity.seriesMap.keySet();
			int num = 0;
			// Series are numbered from 1 in sorted name order, and the id is that number as text.
			// For example, episodes named B, A, B give A number 1 and B number 2. Each series
			// takes its category and icon from its first episode.
			for (Iterator iterator = new TreeSet<>(activity.seriesMap.keySet()).iterator(); iterator.hasNext();) {
				String name = (String) iterator.next();
				if (name != null) {
					List episodes = (List) activity.seriesMap.get(name);
					if (episodes != null && episodes.size() > 0) {
						num++;
						SeriesModel model = new SeriesModel();
						model.setName(name);
						model.setNum(num);
						model.setSeries_id(String.valueOf(num));
						model.setCategory_name(((EpisodeModel) episodes.get(0)).getCategory_name());
						model.setStream_icon(((EpisodeModel) episodes.get(0)).getStream_icon());
						seriesList.add(model);
					}
				}
			}
			// Series are stored only after grouping. They are then categorised like the other
			// kinds, using the category names copied from their episodes.
			activity.realm.executeTransaction(new ListEvent(3, seriesList));
			activity.categoryMap = new HashMap<>();
			for (SeriesModel model : (ArrayList<SeriesModel>) seriesList) {
				String key = activity.findCategoryKey(model.getCategory_name());
				if ((String) activity.categoryMap.get(key) == null) {
					key = new Date().getTime() + "!@#%" + model.getCategory_name();
				}
				String categoryName = model.getCategory_name();
				activity.categoryMap.put(key, categoryName);
			}
			activity.categoryMap.keySet();
			activity.clearCategories("series_category");
			activity.saveCategories(new TreeSet<>(activity.categoryMap.keySet()), "series_category");
			RealmResults categories = ContentRepository.getCategories(activity, "series_category");
			Iterator iterator = categories.iterator();
			while (iterator.hasNext()) {
				CategoryModel model = (CategoryModel) iterator.next();
				(ContentRepository.realm = ContentRepository.getRealm(activity)).executeTransaction(new CategoryUpdate(model, 2));
			}
			ContentRepository.refreshCategories(activity, categories, "series_category");
			// The current time, formatted by the activity's dateFormat, is stored as the last
			// update only after all three content kinds are processed.
			activity.prefs.setLastUpdate(activity.dateFormat.format(new Date()));
			activity.finishLoading(true);
			return;
		}
		}
	}
	
	/**
	 * Runs on the worker thread. Any exception it throws is stored rather than propagated.
	 */
	public abstract Object compute() throws IOException, JSONException;
}
