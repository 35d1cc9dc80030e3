/*
 * Dispatches item callbacks from several screens: the caller passes a row's model, its Integer
 * position and a Boolean that is true for a click and false for a focus change, and mode decides
 * which concrete type target is cast to and which branch runs. Most branches act only on a click,
 * while some also record the focused row on focus. A click opens another activity with extras,
 * shows a settings dialog, writes a preference and updates a preview, or starts a network request
 * whose answer goes to CastMoviesCallback.
 */
package ui.listeners;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;

import actions.IndexedAction;

import api.ApiFactory;

import functions.TriConsumer;

import fragments.ChannelListFragment;

import app.repository.ContentRepository;
import controls.DeferredAction;

import app.dialogs.BulkActionDialog;
import app.dialogs.ChangeThemeDialog;
import app.activities.BaseActivity;
import app.base.BaseDialog;
import app.dialogs.ConfirmDialog;
import app.dialogs.ConfirmationAction;
import app.dialogs.GeneralSettingsDialog;
import app.dialogs.HiddenCategoriesDialog;
import app.dialogs.LiveChannelSettingsDialog;
import app.dialogs.MessageDialog;
import app.dialogs.OptionDialog;
import app.dialogs.OptionPickerDialog;
import app.dialogs.PlayerSettingsDialog;
import app.dialogs.SortDialog;
import app.dialogs.SubtitleSettingsDialog;
import app.dialogs.UpdateAppDialog;

import fragments.ContactUsFragment;
import fragments.SeriesControlFragment;

import iptv.xciptv.ultra.R;

import timer.CountdownTimer;

import toast.ToastHelper;

import tv.brilania.ultra.activities.CastMoviesActivity;
import tv.brilania.ultra.activities.CatchUpActivity;
import tv.brilania.ultra.activities.CatchUpChannelsActivity;
import tv.brilania.ultra.activities.MovieInfoActivity;
import tv.brilania.ultra.activities.SettingsSecondaryActivity;
import tv.brilania.ultra.apps.XtreamPlayerAPP;
import tv.brilania.ultra.models.AppInfoModel;
import tv.brilania.ultra.models.CastModel;
import tv.brilania.ultra.models.CastMovieModel;
import tv.brilania.ultra.models.CategoryModel;
import tv.brilania.ultra.models.EpisodeModel;
import tv.brilania.ultra.models.SettingItemModel;

import app.utils.AppUtils;

/**
 * Handles item callbacks (item, position, clicked) of several screens; {@code mode} selects the screen.
 */
public final class ActionCallback implements TriConsumer {

    /**
     * Modes: 0 cast movies, 1 catch-up categories, 2 movie cast, 3 settings, 4 theme picker, 5
     * subtitle colour picker, 6 series control episodes, any other value channel-list categories. target
     * must match the mode or the cast throws ClassCastException.
     */
    public final int mode;
    /**
     * Each branch of accept casts this back to the concrete activity, dialog or fragment type it
     * needs, so it is held only by a shared interface type.
     */
    public final View.OnCreateContextMenuListener target;
    public ActionCallback(View.OnCreateContextMenuListener target, int mode) {
        this.mode = mode; this.target = target;
    }

    /**
     * arg1 is the row's model, arg2 its Integer position and arg3 the click flag; every branch
     * unboxes arg3, so a null flag throws NullPointerException.
     */
    @Override
    public final Object accept(final Object arg1, final Object arg2, final Object arg3) {
        switch (mode) {
            case 0: { // casts
                final CastMoviesActivity activity = (CastMoviesActivity) target;
                final CastMovieModel castMovie = (CastMovieModel) arg1;
                final Integer position = (Integer) arg2;
                final Boolean clicked = (Boolean) arg3;
                // On a click, or on a focus change when AppUtils.shouldSelectOnFocus allows it,
                // the focused movie becomes the selected one and the whole details panel is
                // refilled from it.
                if (clicked || AppUtils.shouldSelectOnFocus(activity)) {
                    activity.castMovie = castMovie;
                    // The last movie's video is dropped until this one's videos arrive.
                    activity.video = null;
                    activity.overlayView.setVisibility(View.VISIBLE);
                    activity.nameText.setText(activity.castMovie.get_Title());
                    activity.ratingBar.setRating(activity.castMovie.getRating_5based());
                    activity.ratingText.setText(AppUtils.formatRating(String.valueOf(activity.castMovie.getRating_5based())));
                    // The release value is parsed with the full timestamp pattern, shifted by
                    // XtreamPlayerAPP.timeOffset added to its epoch milliseconds, and printed with
                    // the date-only pattern, which keeps a trailing space.
                    activity.dateAddedText.setText(AppUtils.formatDate(AppUtils.parseDate("yyyy-MM-dd HH:mm:ss", activity.castMovie.get_Release_date()).getTime() + XtreamPlayerAPP.timeOffset, "yyyy-MM-dd "));
                    activity.movieImage.setAttributes(castMovie.getPoster_path());
                    activity.descriptionText.setText(activity.castMovie.get_Overview());
                    Glide.with(activity).load(activity.castMovie.get_Backdrop_path()).into(activity.themeBackground);
                    // The relative videos path is resolved against the base URL passed to
                    // ApiFactory.create, and the language parameter comes from
                    // AppUtils.getLanguage.
                    final String url = "movie/" + activity.castMovie.getId() + "/videos?api_key=YOUR_TMDB_API_KEY&language=" + AppUtils.getLanguage(activity);
                    // The request runs asynchronously; CastMoviesCallback in its videos mode keeps
                    // the first result in activity.video, which the trailer button reads, and
                    // finishes the activity on failure.
                    ApiFactory.create("https://api.themoviedb.org/3/").getVideos(url).enqueue(new CastMoviesCallback(activity, 1));
                }
                break;
            }
            case 1: { // catch-up category
                final CatchUpActivity activity2 = (CatchUpActivity) target;
                final CategoryModel category = (CategoryModel) arg1;
                final Integer position2 = (Integer) arg2;
                final Boolean clicked2 = (Boolean) arg3;
                // A click opens the category's channels with its name and id as extras and breaks
                // out early, so focusRow is only updated on a focus change.
                if (clicked2) {
                    final Intent intent = new Intent(activity2, CatchUpChannelsActivity.class);
                    intent.putExtra("title", category.getName());
                    intent.putExtra("category_id", category.getId());
                    activity2.startActivity(intent);
                    break;
                } activity2.focusRow = position2; break;
            }
            case 2: { // movie cast
                final MovieInfoActivity activity3 = (MovieInfoActivity) target;
                final CastModel cast = (CastModel) arg1;
                final Integer integer = (Integer) arg2;
                final Boolean clicked3 = (Boolean) arg3;
                // Only a click acts here; the cast id is turned into a String before it goes into
                // the extra.
                if (clicked3) {
                    final Intent intent2 = new Intent(activity3, CastMoviesActivity.class);
                    intent2.putExtra("cast_id", String.valueOf(cast.getId()));
                    activity3.startActivity(intent2);
                } 
                break;
            }
            case 3: { // settings
                final BaseActivity activity4 = (BaseActivity) target;
                final SettingItemModel item = (SettingItemModel) arg1;
                final Integer integer2 = (Integer) arg2;
                final Boolean clicked4 = (Boolean) arg3;
                // Recorded on both focus and click. SettingsActivity's rows (MenuClickListener) come
                // here too, without a tile position.
                if (target instanceof SettingsSecondaryActivity) ((SettingsSecondaryActivity) target).focusedPosition = integer2;
                if (clicked4) {
                    // The setting's enum constant is mapped by its ordinal, so reordering that
                    // enum's constants changes which dialog each row opens; ordinals outside 0 to
                    // 17 hit the empty default and do nothing.
                    final int id = item.getId().ordinal();
                    switch (id) {
                        default -> { }
                        case 0 -> {
                            new ConfirmDialog(activity4, new DeferredAction(24, activity4)).show();
                        }
                        case 1 -> {
                            new LiveChannelSettingsDialog(activity4).show();
                        }
                        case 2 -> {
                            new PlayerSettingsDialog(activity4).show();
                        }
                        case 3 -> {
                            // Three rows open SortDialog with modes 3, 4 and 0; only this one
                            // registers a dismiss listener, DialogDismissListener mode 2 on the
                            // activity.
                            final SortDialog dialog4 = new SortDialog(activity4, 3);
                            dialog4.setOnDismissListener(new DialogDismissListener(2, activity4));
                            dialog4.show();
                        }
                        case 4 -> {
                            final ChangeThemeDialog dialog = new ChangeThemeDialog(activity4);
                            dialog.setOnDismissListener(new ThemeDismissListener(1));
                            dialog.show();
                        }
                        case 5 -> {
                            new SubtitleSettingsDialog(activity4).show();
                        }
                        case 6 -> {
                            new SortDialog(activity4, 4).show();
                        }
                        case 7 -> {
                            new SortDialog(activity4, 0).show();
                        }
                        case 8 -> {
                            // An existing contact fragment found by its tag is shown again instead
                            // of adding a second one; a new one is added through
                            // DialogFragment.show under that same tag, so the next lookup finds
                            // it.
                            final FragmentManager fm = activity4.getSupportFragmentManager();
                            final FragmentTransaction transaction = fm.beginTransaction();
                            final Fragment fragment = fm.findFragmentByTag("fragment_contact_us");
                            if (fragment != null) {
                                transaction.show(fragment);
                                transaction.commit();
                            } else {
                                new ContactUsFragment().show(fm, "fragment_contact_us");
                            }
                        }
                        case 9, 10, 11 -> {
                            // Rows 9 to 11 share one dialog and differ only in the category type
                            // string handed to it.
                            final String type = switch (id) {
                                case 9 -> "live_category";
                                case 10 -> "vod_category";
                                default -> "series_category";
                            };
                            new HiddenCategoriesDialog(activity4, type).show();
                        }
                        case 12 -> {
                            // Each recent-items row asks the repository for the current list first
                            // and opens the bulk action dialog only when it is not empty, using
                            // mode 0 for channels, 1 for movies and 2 for series; an empty list
                            // shows a localized toast instead.
                            if (ContentRepository.getRecentChannels(activity4, "", AppUtils.getLiveSetting(activity4)).size() <= 0) {
                                ToastHelper.makeMessage(activity4, activity4.strings.getNo_recently_channels()).show();
                            } else {
                                new BulkActionDialog(activity4, 0).show();
                            }
                        }
                        case 13 -> {
                            if (ContentRepository.getRecentMovies(activity4, "", AppUtils.getMovieSetting(activity4)).size() <= 0) {
                                ToastHelper.makeMessage(activity4, activity4.strings.getNo_recently_movies()).show();
                            } else {
                                new BulkActionDialog(activity4, 1).show();
                            }
                        }
                        case 14 -> {
                            if (ContentRepository.getRecentSeries(activity4, AppUtils.getSeriesSetting(activity4)).size() <= 0) {
                                ToastHelper.makeMessage(activity4, activity4.strings.getNo_recently_series()).show();
                            } else {
                                new BulkActionDialog(activity4, 2).show();
                            }
                        }
                        case 15 -> {
                            new GeneralSettingsDialog(activity4).show();
                        }
                        case 16 -> {
                            new UpdateAppDialog(activity4).show();
                        }
                        case 17 -> {
                            // The dialog's listener field is set after construction because the
                            // ConfirmationAction needs a reference to the dialog itself as well as
                            // the activity.
                            final MessageDialog dialog2 = new MessageDialog(activity4, 0);
                            dialog2.listener = new ConfirmationAction(5, activity4, dialog2);
                            dialog2.show();
                        }
                    }
                }
                break;
            }
            case 4: { // theme change
                final ChangeThemeDialog dialog5 = (ChangeThemeDialog) target;
                final AppInfoModel.ThemeModel theme = (AppInfoModel.ThemeModel) arg1;
                final Integer integer3 = (Integer) arg2;
                final Boolean clicked5 = (Boolean) arg3;
                if (clicked5) {
                    // A click only stores the chosen background URL and modal colour on the dialog
                    // and repaints its modal background as a preview; this branch writes no
                    // preference.
                    dialog5.currentBgUrl = theme.getUrl();
                    dialog5.modalColor = theme.getModal_color();
                    ((ConstraintLayout) dialog5.findViewById(R.id.modal_background)).setBackground(BaseDialog.modalBackground(dialog5.getContext(), dialog5.modalColor));
                }
                break;
            }
            case 5: { // subtitle color / background
                final OptionPickerDialog dialog6 = (OptionPickerDialog) target;
                final String color = (String) arg1;
                final Integer position3 = (Integer) arg2;
                final Boolean clicked6 = (Boolean) arg3;
                if (clicked6) {
                    // pickerMode 0 edits the subtitle text colour; any other value edits the
                    // subtitle background.
                    if (dialog6.pickerMode == 0) {
                        dialog6.preferences.putString("subtitle_color", color);
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse, so the picker's values must be valid colour strings.
                        dialog6.preview.setTextColor(Color.parseColor(color));
                    } else {
                        dialog6.preferences.putString("subtitle_background", color);
                        // The background keeps the dialog's backgroundAlpha and takes only the
                        // red, green and blue of the picked colour, so alpha in the picked string
                        // is dropped; for example #FF8000 with backgroundAlpha 128 gives orange at
                        // about half opacity.
                        dialog6.preview.setBackground(new ColorDrawable(Color.argb(dialog6.backgroundAlpha, Color.red(Color.parseColor(color)), Color.green(Color.parseColor(color)), Color.blue(Color.parseColor(color)))));
                    }
                }
                break;
            }
            case 6: { // series controls episodes
                final SeriesControlFragment frag = (SeriesControlFragment) target;
                final EpisodeModel episode = (EpisodeModel) arg1;
                final Integer position4 = (Integer) arg2;
                final Boolean clicked7 = (Boolean) arg3;
                // A click reports the episode's position to the listener, then removes the pending
                // hide task and cancels the countdown before dismissing, so neither fires after
                // the fragment is gone.
                final CountdownTimer timer = frag.controlsTimer;
                if (clicked7) {
                    frag.episodeListener.onEpisodeSelected(position4);
                    frag.handler.removeCallbacks(frag.hideControlsTask);
                    timer.cancel();
                    frag.dismiss();
                } else {
                    // Moving focus through the episodes shows hidden controls and restarts the
                    // countdown by setting remaining back to the full duration, so the controls
                    // stay up while the list is browsed.
                    if (!frag.controlsShown) {
                        frag.showControls(Boolean.TRUE);
                    }
                    timer.remaining = timer.duration;
                }
                break;
            }
            default: { // channel list (category)
                final ChannelListFragment frag2 = (ChannelListFragment) target;
                final CategoryModel category2 = (CategoryModel) arg1;
                final Integer position5 = (Integer) arg2;
                final Boolean clicked8 = (Boolean) arg3;
                if (clicked8) {
                    // Categories that AppUtils.isProtectedCategory flags by name go through an
                    // OptionDialog whose IndexedAction mode 24 carries the position; other
                    // categories open at once.
                    if (AppUtils.isProtectedCategory(category2.getName())) {
                        new OptionDialog(frag2.context, new IndexedAction(24, frag2, position5)).show();
                    } else {
                        frag2.openCategory(position5);
                    }
                } else {
                    // A focus change only records the position in focusedCategory.
                    frag2.focusedCategory = position5;
                } 
                break;
            }
        }
        // Callers get nothing back; null only fills TriConsumer's Object return type.
        return null;
    }
}
