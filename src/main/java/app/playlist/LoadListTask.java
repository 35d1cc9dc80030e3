/*
 * Turns the playlist items that the previous step stored on the app into a model list for one
 * content kind, chosen by mode. Mode 0 gives numbered live channels, mode 1 gives series episodes,
 * and any other value gives numbered movies. BaseTask's onPostExecute consumes the returned list
 * and starts the next step. While converting live channels, it also saves the server address and
 * credentials from the first channel's URL to shared preferences.
 */
package app.playlist;

import android.content.Context;
import android.content.SharedPreferences;

import app.data.DataHolder;
import app.holders.ChannelHolder;
import app.m3u.PlaylistItem;
import app.utils.AppUtils;

import com.google.gson.Gson;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import tv.brilania.ultra.apps.XtreamPlayerAPP;
import tv.brilania.ultra.models.EPGChannel;
import tv.brilania.ultra.models.EpisodeModel;
import tv.brilania.ultra.models.MovieModel;

public final class LoadListTask extends BaseTask {

	public Object result;
	/**
	 * Fixed at construction; loadItems branches on it.
	 */
	public final int mode;

	public LoadListTask(int mode) {
		this.mode = mode;
	}
	
	// Skips the connectivity check of BaseTask.
	@Override
	public final void onPreExecute() {
	}

	@Override
	public final Object compute() {
		// Every mode returns loadItems(), which does the real branching.
		switch (this.mode) {
		case 0:
			return this.loadItems();
		case 1:
			return this.loadItems();
		default:
			return this.loadItems();
		}
	}

	/**
	 * Loads list of selected content type. At this point there is only
	 * live, movies and series types.
	 */
	public final List loadItems(){
		switch (this.mode) {
		case 0: {
			this.result = new ChannelHolder(7);
			XtreamPlayerAPP app = XtreamPlayerAPP.getInstance();
			
			ChannelHolder itemHolder = (ChannelHolder)this.result;
			itemHolder.channels = new ArrayList<EPGChannel>();
			for(PlaylistItem item : (List<PlaylistItem>) app.liveItems) {

				EPGChannel channel = EPGChannel.fromM3UItem(item);
				if(channel == null) continue;

				// The first channel's URL carries the server and the credentials.
				if (itemHolder.firstChannel) {
					itemHolder.firstChannel = false;
					String urlString = channel.getUrl();
					Context c = XtreamPlayerAPP.getInstance();
					String[] u = AppUtils.constants;
					try {
						new Gson();
						new SimpleDateFormat("yyyy-MM-dd");
						SharedPreferences p = c.getSharedPreferences(
								"PREF", android.content.Context.MODE_PRIVATE);
						URL url;
						url = new URL(urlString);
						
						String serverUrl = url.getProtocol() + "://"
								+ url.getAuthority();
						SharedPreferences.Editor editor = p.edit();
						editor.putString("server_url", serverUrl);
						editor.apply();
						String filePath = url.getFile();
						// For that URL, the path /live/user/pass/1.ts splits into "", live, user,
						// pass and 1.ts, so the username is at index 2 and the password at index
						// 3. Without live, /user/pass/1 gives the username at index 1 and the
						// password at index 2.
						String[] str = filePath.split("/");
						String password;
						if (urlString.contains("live") && str.length > 3) {
							String s1 = str[2];
							SharedPreferences.Editor editor1 = p.edit();
							editor1.putString("username", s1);
							editor1.apply();
							password = str[3];
						} else {
							String s1 = str[1];
							SharedPreferences.Editor editor1 = p.edit();
							editor1.putString("username", s1);
							editor1.apply();
							password = str[2];
						}
						SharedPreferences.Editor editor3 = p.edit();
						editor3.putString("password", password);
						editor3.apply();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// Numbers start at 1 and follow the order in which channels are added. Items
				// rejected by fromM3UItem take no number.
				int num = ((ArrayList) itemHolder.channels).size() + 1;
				channel.setNum(num);
				channel.setStream_id(String.valueOf(num));
				((ArrayList) itemHolder.channels).add(channel);
			}
			return (ArrayList) itemHolder.channels;
		}
		case 1: {
			this.result = new DataHolder();
			XtreamPlayerAPP app = XtreamPlayerAPP.getInstance();
			
			List<EpisodeModel> list = new ArrayList<EpisodeModel>();
			
			for(PlaylistItem item : (List<PlaylistItem>) app.seriesItems) {
				EpisodeModel episode = EpisodeModel.fromM3UItem(item);
				// Episodes keep their playlist order and are not numbered.
				if(episode != null) list.add(episode);
			}
			return list;
		}
		default: {
			this.result = new DataHolder();
			XtreamPlayerAPP app = XtreamPlayerAPP.getInstance();

			List<MovieModel> list = new ArrayList<MovieModel>();

			int i=0;
			for(PlaylistItem item : (List<PlaylistItem>) app.movieItems) {
				MovieModel movie = MovieModel.fromM3UItem(item);
				if(movie == null) continue;
				
				// Same numbering as channels: only accepted movies count.
				movie.setNum(++i);
				movie.setStream_id(String.valueOf(i));
				list.add(movie);
			}
			return list;
		}
		}
	}
}
