/*
 * Routes a Retrofit reply to one of three screens, which the mode picks and the target is cast to.
 * For the catch-up guide it keeps the archived listings and builds the list of days. For a series
 * it parses the raw JSON body into seasons and passes them, with the "info" object, to the
 * activity. For a movie dialog it sets the description. On failure the guide and series screens
 * get an empty result, so their progress bars still end, while the dialog is left as it was.
 */
package ui.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.dialogs.MediaInfoDialog;

import common.CatchUpSelectListener;

import tv.brilania.ultra.activities.CatchUpEpgActivity;
import tv.brilania.ultra.activities.SeasonActivity;
import tv.brilania.ultra.models.CatchUpEpg;
import tv.brilania.ultra.models.CatchUpEpgResponse;
import tv.brilania.ultra.models.CatchupModel;
import tv.brilania.ultra.models.EpisodeModel;
import tv.brilania.ultra.models.MovieInfo;
import tv.brilania.ultra.models.MovieInfoResponse;
import tv.brilania.ultra.models.SeasonModel;

/**
 * Retrofit callback of the replies that fill a screen's lists; {@code mode} selects the screen:
 * 0 CatchUpEpgActivity (get_simple_data_table), 2 SeasonActivity (get_series_info, raw JSON),
 * 3 MediaInfoDialog (get_vod_info).
 */
public final class SeasonLoadCallback implements Callback {
    /**
     * Must be the type that the mode's case casts to, or the cast throws ClassCastException when
     * the reply arrives.
     */
    public final Object target;
    public final int mode;

    public SeasonLoadCallback(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Any mode other than 0, 2 or 3 matches no case, so the reply is dropped without effect.
        switch (this.mode) {
            case 0: {
                CatchUpEpgActivity activity = (CatchUpEpgActivity) this.target;
                CatchUpEpgResponse body = (CatchUpEpgResponse) response.body();
                // A null body is handled like a failure: showGuide gets null, keeps nothing and
                // shows the "No EPG" path.
                showGuide(activity, body == null ? null : body.getEpg_listings());
                break;
            }
            case 2: {
                SeasonActivity activity = (SeasonActivity) this.target;
                List<SeasonModel> seasons = new ArrayList<>();
                JSONObject info = null;
                try {
                    // Any problem here, such as a body that is not a String or text that is not
                    // valid JSON, is caught below and only logged.
                    JSONObject json = new JSONObject((String) response.body());
                    // If parseSeasons throws, seasons stays the empty list and info stays null, so
                    // setSeasons below still runs, with no seasons.
                    seasons = parseSeasons(json);
                    info = json.optJSONObject("info");
                } catch (Exception e) {
                    Log.e("getSeriesInfo", e.toString());
                }
                // Runs on success and on any parse error, so the series screen always leaves its
                // loading state.
                activity.setSeasons(seasons);
                if (info != null) {
                    activity.loadSeriesInfo(info);
                }
                break;
            }
            case 3: {
                MediaInfoDialog dialog = (MediaInfoDialog) this.target;
                MovieInfoResponse body = (MovieInfoResponse) response.body();
                MovieInfo info = body == null ? null : body.getInfo();
                // If any link is missing (body, info, description or the dialog's text view),
                // nothing is set and the dialog keeps its current text.
                if (info != null && info.getDescription() != null && dialog.descriptionText != null) {
                    dialog.descriptionText.setText(info.getDescription());
                }
                break;
            }
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (this.mode) {
            case 0:
                showGuide((CatchUpEpgActivity) this.target, null);
                break;
            case 2: {
                // No seasons: setSeasons hides the progress bar and says the series can't be played.
                SeasonActivity activity = (SeasonActivity) this.target;
                activity.setSeasons(new ArrayList<SeasonModel>());
                break;
            }
            case 3:
                // The dialog keeps the stored movie's text.
                break;
        }
    }

    /**
     * Lists the archived programmes by day, newest day first, and shows the first day. Without
     * any, says so and focuses the back button so the screen can be left.
     */
    public static void showGuide(CatchUpEpgActivity activity, List<CatchUpEpg> listings) {
        // Hidden before anything else, so the spinner also goes away on the empty path.
        activity.progressBar.setVisibility(View.GONE);
        List<CatchUpEpg> archived = new ArrayList<>();
        if (listings != null) {
            for (CatchUpEpg epg : listings) {
                // The 10-character check protects the date substring taken below; entries without
                // an archive are dropped even when they have a start time.
                if (epg.getHas_archive() == 1 && epg.getStart() != null && epg.getStart().length() >= 10) {
                    archived.add(epg);
                }
            }
        }
        // Plain string order equals time order for the fixed-width "yyyy-MM-dd HH:mm:ss" starts,
        // so days are found oldest first in the loop below.
        Collections.sort(archived, (a, b) -> a.getStart().compareTo(b.getStart()));
        activity.epgItems = archived;
        // epgItems is set before the empty check, so a guide without archives also replaces any
        // earlier list with an empty one.
        if (archived.isEmpty()) {
            Toast.makeText(activity, "No EPG", Toast.LENGTH_SHORT).show();
            activity.backButton.setFocusable(true);
            activity.backButton.requestFocus();
            return;
        }
        // One entry a day, keyed by the start's "yyyy-MM-dd".
        Map<String, CatchupModel> days = new LinkedHashMap<>();
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (CatchUpEpg epg : archived) {
            String date = epg.getStart().substring(0, 10);
            if (!days.containsKey(date)) {
                String name = date;
                try {
                    // Shows the weekday name from the activity's format; if parsing or formatting
                    // fails, the plain date string stays as the label.
                    name = activity.weekdayFormat.format(dayFormat.parse(date));
                } catch (Exception ignored) {
                }
                days.put(date, new CatchupModel(name, date));
            }
        }
        List<CatchupModel> dayList = new ArrayList<>(days.values());
        // The LinkedHashMap keeps the oldest-first order of the sorted starts; reversing makes
        // position 0 the newest day. For example, days A then B become [B, A].
        Collections.reverse(dayList);
        activity.dateItems = dayList;
        activity.dateLabels = new ArrayList();
        for (CatchupModel day : dayList) {
            activity.dateLabels.add(day.getName());
        }
        activity.dateAdapter.items = dayList;
        // Clears the earlier selection mark before the list is refilled and day 0 is shown by
        // showDay.
        activity.dateAdapter.selectedPosition = -1;
        activity.dateAdapter.notifyDataSetChanged();
        CatchUpSelectListener.showDay(activity, 0);
        activity.dateList.setSelectedPosition(0);
        activity.dateList.requestFocus();
    }

    /**
     * Seasons of a get_series_info reply: one for each key of "episodes", in season-number order
     * ("2" before "10"), named and described by the matching entry of "seasons" when there is
     * one. The total is the number of episodes listed.
     */
    public static List<SeasonModel> parseSeasons(JSONObject json) throws Exception {
        Gson gson = new Gson();
        ArrayList<SeasonModel> described = new ArrayList<>();
        JSONArray seasonArray = json.optJSONArray("seasons");
        if (seasonArray != null) {
            for (int i = 0; i < seasonArray.length(); i++) {
                // These entries only supply names and descriptions to matched seasons; which
                // seasons exist is decided by the episodes below.
                described.add(gson.fromJson(seasonArray.get(i).toString(), SeasonModel.class));
            }
        }
        // Some servers send "episodes" as an object keyed by season number, others as an array of
        // per-season arrays.
        Map<String, List<EpisodeModel>> bySeason = new LinkedHashMap<>();
        Object episodes = json.opt("episodes");
        List<JSONArray> groups = new ArrayList<>();
        // In object form only the values are used; each episode's own season_name decides its
        // group. getJSONArray throws on a non-array value, and the caller logs that and shows no
        // seasons.
        if (episodes instanceof JSONObject) {
            Iterator<String> keys = ((JSONObject) episodes).keys();
            while (keys.hasNext()) {
                groups.add(((JSONObject) episodes).getJSONArray(keys.next()));
            }
        } else if (episodes instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) episodes).length(); i++) {
                Object group = ((JSONArray) episodes).get(i);
                // In array form, entries that are not arrays are skipped rather than failing.
                if (group instanceof JSONArray) {
                    groups.add((JSONArray) group);
                }
            }
        }
        for (JSONArray group : groups) {
            for (int i = 0; i < group.length(); i++) {
                JSONObject item = group.getJSONObject(i);
                EpisodeModel episode = gson.fromJson(item.toString(), EpisodeModel.class);
                JSONObject itemInfo = item.optJSONObject("info");
                // An episode without its own stream_icon takes the image from its "info" object
                // when one is given.
                if (episode.stream_icon == null && itemInfo != null && itemInfo.has("movie_image")) {
                    episode.stream_icon = itemInfo.optString("movie_image");
                }
                // Episodes without a season name are all grouped under "1".
                String season = episode.getSeason_name() == null ? "1" : episode.getSeason_name();
                List<EpisodeModel> list = bySeason.get(season);
                if (list == null) {
                    list = new ArrayList<>();
                    bySeason.put(season, list);
                }
                list.add(episode);
            }
        }
        List<String> names = new ArrayList<>(bySeason.keySet());
        // Integer order when both names parse: "2" vs "10" compares 2 with 10, so "2" comes first.
        // When either name is not a number, plain string order is used instead.
        Collections.sort(names, (a, b) -> {
            try {
                return Integer.compare(Integer.parseInt(a.trim()), Integer.parseInt(b.trim()));
            } catch (NumberFormatException e) {
                return a.compareTo(b);
            }
        });
        List<SeasonModel> seasons = new ArrayList<>();
        for (String name : names) {
            List<EpisodeModel> list = bySeason.get(name);
            // The season found for this name gets the grouped episodes, and its total is set to
            // their count.
            SeasonModel season = SeasonActivity.findSeason(name, described);
            season.setEpisodeModels(list);
            season.setTotal(list.size());
            seasons.add(season);
        }
        return seasons;
    }
}
