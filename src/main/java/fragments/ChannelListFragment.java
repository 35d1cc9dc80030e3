package fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import api.ApiFactory;

import app.adapters.CategoryAdapter;
import app.adapters.LiveChannelAdapter;
import app.prefs.PrefsManager;
import app.repository.ContentRepository;
import app.tasks.RecentFavoriteUpdate;
import app.utils.AppUtils;

import controls.DeferredAction;

import iptv.xciptv.ultra.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.brilania.ultra.apps.LiveVerticalGridView;
import tv.brilania.ultra.models.CatchUpEpg;
import tv.brilania.ultra.models.CatchUpEpgResponse;
import tv.brilania.ultra.models.CategoryModel;
import tv.brilania.ultra.models.EPGChannel;

import ui.listeners.ActionCallback;
import ui.listeners.ChannelSelectListener;

import widgets.CatchUpEpgAdapter;

/**
 * Live TV of ContentsActivity: the live categories, the channels of the chosen one and the
 * embedded player. The activity routes the remote keys here (see ContentsActivity's key map).
 */
public class ChannelListFragment extends Fragment {

    public Context context;
    public PrefsManager prefs;
    // Set by ContentsActivity before the fragment is shown.
    public EditText searchInput;
    public DeferredAction searchListener;

    public TextView categoryHeader;
    public LiveVerticalGridView categoryList;
    public LiveVerticalGridView channelList;
    public FrameLayout playerContainer;
    public TextView infoView;
    public PlayerFragment playerFragment;

    public CategoryAdapter categoryAdapter;
    public LiveChannelAdapter channelAdapter;
    public List categories;
    public List channels = new ArrayList();
    /** Category id (or search type code) and search text the channel list was built from. */
    public String categoryId;
    public String query = "";

    /** Category whose channels are listed, and the category row that has focus. */
    public int categoryPosition = 0;
    public int focusedCategory = 0;
    /** Channel row that has focus, and the channel playing (-1 before the first one). */
    public int channelPosition = 0;
    public int playingPosition = -1;
    public String currentStreamId;

    public boolean isFullScreen = false;
    /** While the channel list is being replaced, its rows ignore clicks and focus. */
    public boolean locked = false;

    public final Handler previewHandler = new Handler(Looper.getMainLooper());
    // Plays the focused channel once focus has rested on it for a moment.
    public final Runnable previewRunnable = () -> playChannel(channelPosition);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        prefs = new PrefsManager(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_list, container, false);
        categoryHeader = view.findViewById(R.id.category_header);
        categoryList = view.findViewById(R.id.category_list);
        channelList = view.findViewById(R.id.channel_list);
        playerContainer = view.findViewById(R.id.player_container);
        infoView = view.findViewById(R.id.txt_info);

        // The shared search field keeps its text across the menus.
        query = searchInput.getText().toString();
        searchInput.removeTextChangedListener(searchListener);
        searchInput.addTextChangedListener(searchListener);

        // Hidden categories are left out.
        categories = new ArrayList();
        for (Object item : ContentRepository.getCategories(context, "live_category")) {
            if (!((CategoryModel) item).isHidden()) categories.add(item);
        }
        categoryAdapter = new CategoryAdapter(context, categories, new ActionCallback(this, 7));
        categoryList.setAdapter(categoryAdapter);
        categoryList.setLoop(false);

        channelAdapter = new LiveChannelAdapter(context, channels, new ChannelSelectListener(2, this));
        channelList.setAdapter(channelAdapter);
        channelList.setLoop(false);

        playerFragment = new PlayerFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.player_container, playerFragment).commit();

        // SearchActivity opens a channel with its query ("key"), its row ("position") and the
        // search type code ("category_id"): the same list is built again and that channel plays.
        Intent intent = getActivity().getIntent();
        String searchCode = intent.getStringExtra("category_id");
        if (searchCode != null) {
            query = intent.getStringExtra("key") == null ? "" : intent.getStringExtra("key");
            categoryId = searchCode;
            // Sort code 1 (newest added first) is the order SearchActivity lists them in.
            setChannels(ContentRepository.getChannels(context, categoryId, query, 1));
            int position = intent.getIntExtra("position", 0);
            // Read once: coming back to the live menu later shows the categories.
            intent.removeExtra("category_id");
            channelPosition = position;
            channelList.setSelectedPosition(position);
            hideCategories();
            playChannel(position);
            // Rows take focus only once they are in the window.
            view.post(channelList::requestFocus);
        } else if (!categories.isEmpty()) {
            showCategories(true);
            view.post(categoryList::requestFocus);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        previewHandler.removeCallbacks(previewRunnable);
        searchInput.removeTextChangedListener(searchListener);
        super.onDestroyView();
    }

    /**
     * Lists the channels of the category at position, in the stored live sort order.
     */
    public final void openCategory(int position) {
        categoryPosition = position;
        categoryId = ((CategoryModel) categories.get(position)).getId();
        setChannels(ContentRepository.getChannels(context, categoryId, query, AppUtils.getLiveSetting(context)));
        hideCategories();
    }

    /**
     * The search field's text filters the channels of the category shown.
     */
    public final void search(String text) {
        query = text;
        if (categoryId != null) {
            setChannels(ContentRepository.getChannels(context, categoryId, query, AppUtils.getLiveSetting(context)));
        }
    }

    public final void setChannels(List list) {
        locked = true;
        channels = list;
        channelAdapter.channels = list;
        // The playing channel keeps its highlight when it is in the new list.
        channelAdapter.selectedPosition = -1;
        playingPosition = -1;
        for (int i = 0; i < list.size(); i++) {
            if (((EPGChannel) list.get(i)).getStream_id() != null && ((EPGChannel) list.get(i)).getStream_id().equals(currentStreamId)) {
                channelAdapter.selectedPosition = i;
                playingPosition = i;
            }
        }
        channelAdapter.notifyDataSetChanged();
        channelPosition = 0;
        channelList.post(() -> locked = false);
    }

    /**
     * Focus on a channel row; with preview on, the channel plays after a short rest.
     */
    public final void focusChannel(int position) {
        channelPosition = position;
        if (AppUtils.isPreviewEnabled(context)) {
            previewHandler.removeCallbacks(previewRunnable);
            previewHandler.postDelayed(previewRunnable, 1000);
        }
    }

    /**
     * Plays the channel at position in the embedded player and marks it recent. A server
     * channel's URL is built from server, user, password and stream id in the stored format.
     */
    public final void playChannel(int position) {
        if (!AppUtils.isIndexValid(channels.size(), position)) return;
        EPGChannel channel = (EPGChannel) channels.get(position);
        playingPosition = position;
        currentStreamId = channel.getStream_id();
        // Without an extension the stored live stream format is used.
        String url = prefs.isDirectUrlMode() ? channel.getUrl() : AppUtils.buildStreamUrl(context, "live", channel.getStream_id(), null);
        playerFragment.playUrl(url);

        int oldPosition = channelAdapter.selectedPosition;
        channelAdapter.selectedPosition = position;
        if (oldPosition != -1) channelAdapter.notifyItemChanged(oldPosition);
        channelAdapter.notifyItemChanged(position);

        (ContentRepository.realm = ContentRepository.openRealm(context)).executeTransaction(new RecentFavoriteUpdate(5, context, currentStreamId));
        // In full screen the info is refreshed only while it shows.
        if (!isFullScreen || infoView.getVisibility() == View.VISIBLE) showChannelInfo();
    }

    /**
     * Zapping wraps around: after the last channel comes the first.
     */
    public final void playNextChannel() {
        if (channels.isEmpty()) return;
        playChannel(playingPosition < channels.size() - 1 ? playingPosition + 1 : 0);
    }

    /**
     * Zapping wraps around: before the first channel comes the last.
     */
    public final void playPreviousChannel() {
        if (channels.isEmpty()) return;
        playChannel((playingPosition > 0 ? playingPosition : channels.size()) - 1);
    }

    /**
     * Full screen hides everything but the player, the menu bar of the activity included.
     */
    public final void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        int visibility = fullScreen ? View.GONE : View.VISIBLE;
        getActivity().findViewById(R.id.top_bar).setVisibility(visibility);
        channelList.setVisibility(visibility);
        infoView.setVisibility(visibility);
        if (fullScreen) {
            categoryHeader.setVisibility(View.GONE);
            categoryList.setVisibility(View.GONE);
        } else {
            // Channels zapped to in full screen show their own info.
            showChannelInfo();
        }
    }

    public final void showCategories(boolean requestFocus) {
        categoryHeader.setVisibility(View.VISIBLE);
        categoryList.setVisibility(View.VISIBLE);
        // The Favorites and Recently watched counts may have changed since the rows were bound.
        categoryAdapter.notifyItemRangeChanged(0, categories.size());
        if (requestFocus) {
            categoryAdapter.selectPosition(categoryPosition, true);
            categoryList.setSelectedPosition(categoryPosition);
        }
    }

    public final void hideCategories() {
        categoryHeader.setVisibility(View.GONE);
        categoryList.setVisibility(View.GONE);
        channelList.requestFocus();
    }

    /**
     * Shows the playing channel's name and its programme now and next (get_short_epg) in the
     * info view.
     */
    public final void showChannelInfo() {
        if (!AppUtils.isIndexValid(channels.size(), playingPosition)) return;
        EPGChannel channel = (EPGChannel) channels.get(playingPosition);
        String name = channel.getNum() + " " + channel.getName();
        infoView.setText(name);
        infoView.setVisibility(View.VISIBLE);
        // An M3U playlist has no server to ask.
        if (prefs.isDirectUrlMode()) return;
        ApiFactory.create(prefs.getServerUrl()).getShortEpg(prefs.getUsername(), prefs.getPassword(), channel.getStream_id())
                .enqueue(new Callback<CatchUpEpgResponse>() {
                    @Override
                    public void onResponse(Call<CatchUpEpgResponse> call, Response<CatchUpEpgResponse> response) {
                        // A reply for a channel zapped away from is dropped.
                        if (response.body() == null || response.body().getEpg_listings() == null || !isAdded() || !channel.getStream_id().equals(currentStreamId)) return;
                        StringBuilder text = new StringBuilder(name);
                        List<CatchUpEpg> listings = response.body().getEpg_listings();
                        for (CatchUpEpg epg : listings.subList(0, Math.min(2, listings.size()))) {
                            text.append("\n").append(CatchUpEpgAdapter.timeOf(epg.getStart())).append(" ").append(AppUtils.toDisplayText(epg.getTitle()));
                        }
                        infoView.setText(text.toString());
                    }

                    @Override
                    public void onFailure(Call<CatchUpEpgResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * The red key toggles the favourite of the channel at position.
     */
    public final void onRedKeyPressed(int position) {
        if (!AppUtils.isIndexValid(channels.size(), position)) return;
        EPGChannel channel = (EPGChannel) channels.get(position);
        (ContentRepository.realm = ContentRepository.openRealm(context)).executeTransaction(new RecentFavoriteUpdate(4, context, channel.getStream_id()));
        // The favourites list (a live Realm result) has lost the channel: its rows are rebuilt.
        if (ContentRepository.FAVORITE_ID.equals(categoryId)) setChannels(channels);
        else channelAdapter.notifyItemChanged(position);
    }

    /**
     * The blue key moves focus to the search field.
     */
    public final void onBlueKeyPressed() {
        searchListener.focusSearch();
    }

    /**
     * A long click on a channel offers to add it to or remove it from the favourites.
     */
    public final void showChannelOptions(int position) {
        EPGChannel channel = (EPGChannel) channels.get(position);
        String[] options = {channel.is_favorite() ? "Remove from favorites" : "Add to favorites"};
        new AlertDialog.Builder(context)
                .setTitle(channel.getName())
                .setItems(options, (dialog, which) -> onRedKeyPressed(position))
                .show();
    }
}
