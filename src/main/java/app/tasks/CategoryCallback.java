/*
 * Retrofit callback for one step of a sequential load, with kind choosing the step. Kinds 0 to 2
 * replace the stored vod, live and series categories, while kinds 3, 4 and any other post the
 * fetched list as a ListEvent. Each step then calls the matching continueAfter method on the
 * activity whether the request succeeded or failed, so one failed request does not stall the
 * sequence. The last step records the update time and finishes loading.
 */
package app.tasks;

import app.repository.ContentRepository;

import app.events.ListEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CategoryCallback implements Callback {

    public final int kind;
    public final LoadActivity activity;

    public CategoryCallback(LoadActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        switch (this.kind) {
            case 0:
                this.activity.continueAfterVodCategories();
                return;
            case 1:
                this.activity.continueAfterLiveCategories();
                return;
            case 2:
                this.activity.continueAfterSeriesCategories();
                return;
            case 3:
                this.activity.continueAfterKindTwoList();
                return;
            case 4:
                this.activity.continueAfterKindOneList();
                return;
            default:
                // Even when the final request fails, the update time is stored and loading
                // finishes with true, the same as on success.
                this.activity.prefs.setLastUpdate(this.activity.dateFormat.format(new Date()));
                this.activity.finishLoading(true);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (this.kind) {
            case 0:
                List movieCategories = (List) response.body();

                // A null body becomes an empty list, so the clear and save below still run, with
                // no entries.
                if (movieCategories == null) {
                    movieCategories = new ArrayList();
                }

                // Clearing comes before saving, so the save is the last write for this category
                // type.
                this.activity.clearCategories("vod_category");
                ContentRepository.saveCategories(this.activity, movieCategories, "vod_category");
                this.activity.continueAfterVodCategories();
                return;
            case 1:
                List categories = (List) response.body();

                if (categories == null) {
                    categories = new ArrayList();
                }

                this.activity.clearCategories("live_category");
                ContentRepository.saveCategories(this.activity, categories, "live_category");
                this.activity.continueAfterLiveCategories();
                return;
            case 2:
                List seriesCategories = (List) response.body();

                if (seriesCategories == null) {
                    seriesCategories = new ArrayList();
                }

                this.activity.clearCategories("series_category");
                ContentRepository.saveCategories(this.activity, seriesCategories, "series_category");
                this.activity.continueAfterSeriesCategories();
                return;
            case 3:
                // A null body posts no event, but the sequence still moves on to the next step.
                if (response.body() != null) {
                    this.activity.listEvents.post(new ListEvent(2, (List) response.body()));
                }

                this.activity.continueAfterKindTwoList();
                return;
            case 4:
                if (response.body() != null) {
                    this.activity.listEvents.post(new ListEvent(1, (List) response.body()));
                }

                this.activity.continueAfterKindOneList();
                return;
            default:
                if (response.body() != null) {
                    // Event type numbers do not follow the kind: kind 3 posts type 2, kind 4 posts
                    // type 1 and the last step posts type 3.
                    this.activity.listEvents.post(new ListEvent(3, (List) response.body()));
                }

                this.activity.prefs.setLastUpdate(this.activity.dateFormat.format(new Date()));
                this.activity.finishLoading(true);
        }
    }
}
