/*
 * Downloads an M3U playlist to a local file, at most once per day per playlist key, and parses
 * that file into playlist items. compute picks a storage folder and compares today's date with the
 * date saved after the last completed download. It downloads again only when the two differ. The
 * file is then read line by line with a shared M3uParser instance, whose currentItem carries an
 * entry from its #EXTINF line to its URL line. The list of PlaylistItem becomes the task result.
 */
package app.playlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import app.header.ParsedHeader;
import app.m3u.M3uParser;
import app.m3u.M3uPlaylist;
import app.m3u.PlaylistItem;
import app.parser.ParserHolder;
import app.prefs.PrefsManager;
import app.utils.AppUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import tv.brilania.ultra.apps.XtreamPlayerAPP;

public final class PlaylistLoadTask extends BaseTask {

	public final String url;

	public PlaylistLoadTask(String url) {
		this.url = url;
	}
	
	@Override
	public final Object compute(){
		UrlRequest request = new PlaylistRequest(this.url);

		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String uniqueFileName;

		Context c = XtreamPlayerAPP.getInstance();
		String[] d = AppUtils.constants;
		
		String storageState = Environment.getExternalStorageState();
		// The internal files folder is used only when external storage is not mounted and is
		// removable; otherwise the external storage root is used.
		File file = !Environment.MEDIA_MOUNTED.equals(storageState) && Environment.isExternalStorageRemovable() ?
				c.getFilesDir() : new File(Environment.getExternalStorageDirectory().getPath());
		
		file = new File(file.getPath());
		if (!file.exists()) {
			file.mkdir();
		}
		File f2;
		// On API 30 and later, the app's own external files folder replaces the folder chosen
		// above.
		if (Build.VERSION.SDK_INT >= 30) {
			// The file name is derived from the URL, so each playlist URL gets its own cache file.
			uniqueFileName = AppUtils.toFileName(request.url);
			f2 = new File(XtreamPlayerAPP.getInstance().getExternalFilesDir(null), uniqueFileName + ".m3u");
		} else {
			uniqueFileName = AppUtils.toFileName(request.url);
			f2 = new File(file.getPath() + "/" + uniqueFileName + ".m3u");
		}
		
		// The cached playlist is reused on the day it was last loaded.
		boolean upToDate = false;
		if (f2.exists()) {
			String today = format.format(new Date());
			Context appContext = XtreamPlayerAPP.appContext;
			new Gson();
			new SimpleDateFormat("yyyy-MM-dd");
			SharedPreferences p = appContext.getSharedPreferences("PREF", Context.MODE_PRIVATE);
			String lastDate;
			try {
				lastDate = p.getString("LastM3uDate" + PrefsManager.playlistKey, "");
				if (lastDate == null || lastDate.isEmpty()) {
					lastDate = "";
				}
			} catch (Exception e) {
				lastDate = "";
			}
			// A missing or unreadable saved date becomes an empty string, which never equals
			// today, so a download follows.
			upToDate = today.equals(lastDate);
		}
		if (!upToDate) {
			if (f2.exists())
				f2.delete();
			// A failed download is only printed. Parsing still runs on whatever file exists; if
			// none exists, the FileNotFoundException below yields an empty list.
			// Both streams are closed also when the download or a write fails.
			try (InputStream input = FirebasePerfUrlConnection.openStream(new URL(request.url));
					FileOutputStream output = new FileOutputStream(f2, false)) {
				// Copies the stream in 4096-byte chunks until read returns -1.
				byte[] coun = new byte[4096];
				boolean flag = true;
				while (flag) {
					int count = input.read(coun);
					if (count > -1) {
						output.write(coun, 0, count);
					} else {
						output.close();
						input.close();
						// The file now holds today's playlist, so later loads today reuse it.
						SharedPreferences.Editor editor = c.getSharedPreferences("PREF", Context.MODE_PRIVATE).edit();
						editor.putString("LastM3uDate" + PrefsManager.playlistKey, format.format(new Date()));
						editor.apply();
						break;
					}
				}
			} catch (IOException localIOException) {
				localIOException.printStackTrace();
			}
		}
		String filePath = f2.getPath();

		M3uPlaylist itemHolder = new M3uPlaylist();
		ParserHolder parser = new ParserHolder(12, itemHolder);
		// The parser is created lazily and shared through a static field, so its currentItem state
		// is shared as well.
		if (M3uParser.instance == null) {
			M3uParser.instance = new M3uParser();
		}
		M3uParser m3uParser = M3uParser.instance;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath),
					StandardCharsets.UTF_8));
			while (true) {
				String line = reader.readLine();
				String trimmed = line == null ? null : line.trim();
				if (trimmed == null) {
					break;
				}
				// Text after #EXTM3U is parsed into the playlist header.
				if (trimmed.startsWith("#EXTM3U")) {
					String header = trimmed.replaceFirst("#EXTM3U", "");
					ParsedHeader parsedHeader = M3uParser.parseHeader(header == null ? null : header.trim());
					((M3uPlaylist) parser.playlist).header = parsedHeader;
					continue;
				}
				if (trimmed.startsWith("#EXTINF:")) {
					PlaylistItem current = m3uParser.currentItem;
					// A new #EXTINF closes the previous item, which is kept only if a URL line was
					// seen for it.
					if (current != null) {
						if (current.url != null) {
							((List) ((M3uPlaylist) parser.playlist).items).add(current);
						}
						m3uParser.currentItem = null;
					}
					String info = trimmed.replaceFirst("#EXTINF:", "");
					m3uParser.currentItem = M3uParser.parseItem(info == null ? null : info.trim());
					continue;
				}
				if (trimmed.startsWith("#") || trimmed.equals("") || m3uParser.currentItem == null
						|| "http://0.0.0.0:1234".equals(trimmed)) {
					continue;
				}
				m3uParser.currentItem.url = trimmed.trim();
			}
			// Flushes the last item and resets the shared parser, so a later parse does not start
			// with a leftover item.
			PlaylistItem current = m3uParser.currentItem;
			if (current != null) {
				if (current.url != null) {
					((List) ((M3uPlaylist) parser.playlist).items).add(current);
				}
				m3uParser.currentItem = null;
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return (List) itemHolder.items;
	}

}
