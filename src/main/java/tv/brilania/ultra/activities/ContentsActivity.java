/*
 * Hosts one of three content fragments (live channels, movies or series) in a single container and
 * switches between them from the menu buttons or from the "selected_menu" intent extra.
 * `selectMenu` builds a new fragment on each switch and hands it the shared `searchInput` and
 * `searchListener`, so every fragment talks back through the same objects. `dispatchKeyEvent` uses
 * `selectedMenu` to pick which fragment's views to inspect. It turns remote and D-pad presses into
 * focus moves between categories, lists, grid, player, search field and menu. Any key it does not
 * claim falls through to the base dispatch, so normal focus search and Back handling still apply.
 */
package tv.brilania.ultra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.adapters.MovieAdapter;
import app.adapters.SeriesAdapter;
import app.activities.BaseActivity;
import controls.DeferredAction;
import app.dialogs.SortDialog;
import fragments.ChannelListFragment;
import fragments.MovieFragment;
import fragments.MovieSortListener;
import fragments.PlayerFragment;
import fragments.SeriesFragment;
import fragments.SeriesSortListener;
import app.utils.AppUtils;

import com.google.android.exoplayer2.ExoPlayer;

import iptv.xciptv.ultra.R;

/**
 * The menu button ids double as the menu identifiers, so one int both names the selected button
 * and chooses the fragment.
 */
public class ContentsActivity extends BaseActivity implements View.OnClickListener {

    public AppCompatButton liveButton;
    public AppCompatButton movieButton;
    public AppCompatButton seriesButton;
    public EditText searchInput;
    public ChannelListFragment liveFragment;
    public MovieFragment movieFragment;
    public SeriesFragment seriesFragment;
    public static final int DEFAULT_MENU = 0;
    /**
     * Holds the view id of the active menu button. It starts at 0, which no resource id equals, so
     * the first `selectMenu` call always proceeds and key handling does nothing until then.
     */
    public int selectedMenu = DEFAULT_MENU;
    /**
     * Created once in `onCreate` and given to every fragment; the fragments call `focusSearch` and
     * `focusMenu` on it to move focus outside themselves.
     */
    public DeferredAction searchListener;

    /**
     * Only `ACTION_DOWN` events are inspected; key-up events and any down event left with
     * `isHandled` false go to the base dispatch. The fragment field read in each case is the one
     * `selectMenu` created for that menu, so it is non-null whenever `selectedMenu` equals that
     * id.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
 
        boolean isHandled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (selectedMenu) {
                case R.id.menu_live: {
                    ChannelListFragment fragment = liveFragment;
                    // Outside full screen, keys move focus around the live layout, and a key is
                    // claimed only when a move actually happens.
                    if (!fragment.isFullScreen) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                // Playback stops but the key is not marked handled, so the base
                                // dispatch still processes Back afterwards.
                                if (fragment.playerFragment != null) {
                                    fragment.playerFragment.stopPlayer();
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_UP:
                                // Up from the first category goes to the category header, from the
                                // first channel or from the player or info view goes to search,
                                // and from the header goes to the menu; Up anywhere else is left
                                // to normal focus search.
                                if (fragment.categoryList.hasFocus() && fragment.focusedCategory == 0) {
                                    fragment.categoryHeader.requestFocus();
                                    isHandled = true;
                                } else if (fragment.channelList.hasFocus() && fragment.channelPosition == 0) {
                                    fragment.searchListener.focusSearch();
                                    isHandled = true;
                                } else if (fragment.categoryHeader.hasFocus()) {
                                    fragment.searchListener.focusMenu();
                                    isHandled = true;
                                } else if (fragment.playerContainer.hasFocus() || fragment.infoView.hasFocus()) {
                                    fragment.searchListener.focusSearch();
                                    isHandled = true;
                                }
                                break;
                            // The colour keys are forwarded to the fragment without being claimed,
                            // so the base dispatch also receives them.
                            case KeyEvent.KEYCODE_PROG_RED:
                                fragment.onRedKeyPressed(fragment.playingPosition);
                                break;
                            case KeyEvent.KEYCODE_PROG_BLUE:
                                fragment.onBlueKeyPressed();
                                break;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                // Left from the channel list reveals the categories, Left from the
                                // player hides them, and Left from the category list leaves for
                                // the menu.
                                if (fragment.channelList.hasFocus()) {
                                    fragment.showCategories(true);
                                    isHandled = true;
                                } else if (fragment.playerContainer.hasFocus()) {
                                    fragment.hideCategories();
                                    isHandled = true;
                                } else if (fragment.categoryList.hasFocus()) {
                                    fragment.searchListener.focusMenu();
                                    isHandled = true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                // Right from the channel list jumps to the player, and Right from
                                // the categories or their header collapses the category panel.
                                if (fragment.channelList.hasFocus()) {
                                    fragment.playerContainer.requestFocus();
                                    isHandled = true;
                                } else if (fragment.categoryList.hasFocus() || fragment.categoryHeader.hasFocus()) {
                                    fragment.hideCategories();
                                    isHandled = true;
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        // In full screen every key except volume is consumed by the player controls
                        switch (keyCode) {
                            // Back only leaves full screen and puts focus back on the channel
                            // list; it is consumed so the activity does not also go back.
                            case KeyEvent.KEYCODE_BACK:
                                fragment.setFullScreen(false);
                                fragment.channelList.requestFocus();
                                isHandled = true;
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            case KeyEvent.KEYCODE_MEDIA_PLAY:
                            case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                                PlayerFragment playerFragment = fragment.playerFragment;
                                if (playerFragment != null) {
                                    ExoPlayer player = playerFragment.player;
                                    if (player != null) {
                                        // Play, pause and play/pause all toggle the same flag, so
                                        // each press flips the state. The key is consumed even
                                        // when no player exists yet.
                                        boolean playWhenReady = player.getPlayWhenReady();
                                        player.setPlayWhenReady(!playWhenReady);
                                    }
                                }
                                isHandled = true;
                                break;
                            }
                            // Up, Right, Next and Channel Up all zap forward, and the mirrored
                            // keys below zap backward.
                            case KeyEvent.KEYCODE_MEDIA_NEXT:
                            case KeyEvent.KEYCODE_CHANNEL_UP:
                            case KeyEvent.KEYCODE_DPAD_UP:
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                fragment.playNextChannel();
                                isHandled = true;
                                break;
                            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                fragment.playPreviousChannel();
                                isHandled = true;
                                break;
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                                fragment.showChannelInfo();
                                isHandled = true;
                                break;
                            // The volume keys are not claimed, so they reach the system volume
                            // handling; the default branch swallows everything else.
                            case KeyEvent.KEYCODE_VOLUME_UP:
                            case KeyEvent.KEYCODE_VOLUME_DOWN:
                                break;
                            default:
                                isHandled = true;
                                break;
                        }
                    }
                    break;
                }
                case R.id.menu_movie: {
                    MovieFragment fragment = movieFragment;
                    // Red opens the sort dialog before any grid checks run, with a
                    // `MovieSortListener` built on this fragment as the listener.
                    if (keyCode == KeyEvent.KEYCODE_PROG_RED) {
                        SortDialog sortDialog = new SortDialog(fragment.context, 1);
                        sortDialog.listener = new MovieSortListener(fragment);
                        sortDialog.show();
                        isHandled = true;
                        break;
                    }
                    // The grid edge tests derive row and column from the flat position. With 5
                    // columns, position 3 is in the top row (3 < 5), position 10 is in the left
                    // column (10 % 5 == 0), and position 9 is in the right column ((9 + 1) % 5 ==
                    // 0). The Left and Right tests divide by this value.
                    int columns = fragment.columnCount;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (fragment.categoryList.hasFocus() && fragment.focusedCategoryPosition == 0) {
                                fragment.categoryHeader.requestFocus();
                                isHandled = true;
                            } else if (fragment.categoryHeader.hasFocus()) {
                                fragment.searchListener.focusMenu();
                                isHandled = true;
                            } else if (fragment.contentGrid.hasFocus() && fragment.focusedPosition < columns) {
                                fragment.gridHeader.requestFocus();
                                isHandled = true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Going back down from the grid header re-highlights the item last
                            // focused. The old position is refreshed first so its highlight clears
                            // (-1 means nothing was highlighted), then the new one is redrawn.
                            if (fragment.gridHeader.hasFocus()) {
                                // Restore the highlight on the last focused grid item
                                MovieAdapter adapter = fragment.contentAdapter;
                                int position = fragment.focusedPosition;
                                int oldPosition = adapter.selectedPosition;
                                adapter.selectedPosition = position;
                                adapter.showSelection = true;
                                if (oldPosition != -1) {
                                    adapter.notifyItemChanged(oldPosition);
                                }
                                adapter.notifyItemChanged(adapter.selectedPosition);
                                isHandled = true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Left from the leftmost grid column hands selection back to the
                            // category list at the current category instead of wrapping to the
                            // previous row.
                            if (fragment.contentGrid.hasFocus() && fragment.focusedPosition % columns == 0) {
                                fragment.categoryAdapter.selectPosition(fragment.categoryPosition, true);
                                fragment.categoryList.setSelectedPosition(fragment.categoryPosition);
                                isHandled = true;
                            } else if (fragment.categoryList.hasFocus()) {
                                fragment.searchListener.focusMenu();
                                isHandled = true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Right from the rightmost column leaves the grid for the search field
                            // rather than wrapping to the next row.
                            if (fragment.contentGrid.hasFocus() && (fragment.focusedPosition + 1) % columns == 0) {
                                fragment.searchListener.focusSearch();
                                isHandled = true;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Mirrors the movie branch step for step, using the series fragment, its adapter
                // and a `SeriesSortListener`.
                case R.id.menu_series: {
                    SeriesFragment fragment = seriesFragment;
                    if (keyCode == KeyEvent.KEYCODE_PROG_RED) {
                        SortDialog sortDialog = new SortDialog(fragment.context, 2);
                        sortDialog.listener = new SeriesSortListener(fragment);
                        sortDialog.show();
                        isHandled = true;
                        break;
                    }
                    int columns = fragment.columnCount;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (fragment.categoryList.hasFocus() && fragment.focusedCategoryPosition == 0) {
                                fragment.categoryHeader.requestFocus();
                                isHandled = true;
                            } else if (fragment.categoryHeader.hasFocus()) {
                                fragment.searchListener.focusMenu();
                                isHandled = true;
                            } else if (fragment.contentGrid.hasFocus() && fragment.focusedPosition < columns) {
                                fragment.gridHeader.requestFocus();
                                isHandled = true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (fragment.gridHeader.hasFocus()) {
                                // Restore the highlight on the last focused grid item
                                SeriesAdapter adapter = fragment.contentAdapter;
                                int position = fragment.focusedPosition;
                                int oldPosition = adapter.selectedPosition;
                                adapter.selectedPosition = position;
                                adapter.showSelection = true;
                                if (oldPosition != -1) {
                                    adapter.notifyItemChanged(oldPosition);
                                }
                                adapter.notifyItemChanged(adapter.selectedPosition);
                                isHandled = true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (fragment.contentGrid.hasFocus() && fragment.focusedPosition % columns == 0) {
                                fragment.categoryAdapter.selectPosition(fragment.categoryPosition, true);
                                fragment.categoryList.setSelectedPosition(fragment.categoryPosition);
                                isHandled = true;
                            } else if (fragment.categoryList.hasFocus()) {
                                fragment.searchListener.focusMenu();
                                isHandled = true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (fragment.contentGrid.hasFocus() && (fragment.focusedPosition + 1) % columns == 0) {
                                fragment.searchListener.focusSearch();
                                isHandled = true;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
            }
        }
        // Unclaimed keys fall back to the default dispatch, so normal focus movement still happens
        // there.
        if (!isHandled) {
            return super.dispatchKeyEvent(event);
        }
        return isHandled;
    }

    /**
     * `initStrings` must run before the labels are set because they read `strings`. `selectMenu`
     * comes last because it needs the buttons, `searchInput` and `searchListener` to be assigned
     * already.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contents);
        AppUtils.applyTheme(this);
        initStrings();

        ImageView backImage = findViewById(R.id.btn_back);
        backImage.setOnClickListener(this);

        liveButton = findViewById(R.id.menu_live);
        liveButton.setText(strings.getLive_tv());
        liveButton.setOnClickListener(this);

        movieButton = findViewById(R.id.menu_movie);
        movieButton.setOnClickListener(this);
        movieButton.setText(strings.getMovies());

        seriesButton = findViewById(R.id.menu_series);
        seriesButton.setOnClickListener(this);
        seriesButton.setText(strings.getSeries());

        searchInput = findViewById(R.id.search_input);
        searchInput.setHint(strings.getSearch());

        // Built before the first `selectMenu` so the first fragment receives a non-null listener.
        searchListener = new DeferredAction(22, this);

        Intent intent = getIntent();
        // Without the extra, the live menu opens.
        int selectedMenu = intent.getIntExtra("selected_menu", R.id.menu_live);
        selectMenu(selectedMenu);
    }

    /**
     * Calling with the already active id does nothing, so clicking the current button does not
     * rebuild its fragment. Any id other than movie or series ends up on the live branch.
     */
    public final void selectMenu(int menuId) {
        if (selectedMenu != menuId) {
            liveButton.setSelected(false);
            movieButton.setSelected(false);
            seriesButton.setSelected(false);

            selectedMenu = menuId;
            // The live player is stopped before its fragment is replaced, so audio does not keep
            // playing behind the movie or series screen.
            if (liveFragment != null && menuId != R.id.menu_live) {
                PlayerFragment playerFragment = liveFragment.playerFragment;
                if (playerFragment != null) {
                    playerFragment.stopPlayer();
                }
            }

            Fragment fragment;
            switch (selectedMenu) {
                case R.id.menu_movie:
                    movieButton.setSelected(true);
                    // A fresh fragment is built on every switch, and the earlier instance is
                    // dropped when `showFragment` replaces it.
                    movieFragment = new MovieFragment();
                    movieFragment.searchInput = searchInput;
                    movieFragment.searchListener = searchListener;
                    fragment = movieFragment;
                    break;
                case R.id.menu_series:
                    seriesButton.setSelected(true);
                    seriesFragment = new SeriesFragment();
                    seriesFragment.searchInput = searchInput;
                    seriesFragment.searchListener = searchListener;
                    fragment = seriesFragment;
                    break;
                case R.id.menu_live:
                default:
                    liveButton.setSelected(true);
                    liveFragment = new ChannelListFragment();
                    liveFragment.searchInput = searchInput;
                    liveFragment.searchListener = searchListener;
                    fragment = liveFragment;
                    break;
            }

            showFragment(fragment);
        }
    }

    /**
     * Replaces whatever fragment is in the container. `commit` schedules the transaction instead
     * of running it at once, so the new fragment's views are not ready when this method returns.
     */
    public final void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.contents_fragment, fragment);
        fragmentTransaction.commit();
    }

    /**
     * The back image finishes the activity; each menu button passes its own id, which is also the
     * menu id that `selectMenu` switches on.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.menu_live:
            case R.id.menu_movie:
            case R.id.menu_series:
                selectMenu(view.getId());
                break;
        }
    }
}
