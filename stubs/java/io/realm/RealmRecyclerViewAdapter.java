// Stand-in for realm-android-adapters' io.realm.RealmRecyclerViewAdapter: a RecyclerView.Adapter over an OrderedRealmCollection.
package io.realm;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {
    public OrderedRealmCollection<T> adapterData;
    public final boolean hasAutoUpdates;
    /**
     * Every change redraws the whole list. realm-android-adapters instead notifies only the ranges
     * that were inserted, removed or changed.
     */
    final Runnable listener = this::notifyDataSetChanged;
    Store listenedStore;

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.adapterData = data;
        this.hasAutoUpdates = autoUpdate;
    }

    Store storeOf(OrderedRealmCollection<T> data) {
        return data instanceof RealmResults ? ((RealmResults<T>) data).realm.store : null;
    }

    // With autoUpdate, while attached, every commit redraws the list on this (the UI) thread.
    void listen(boolean on) {
        if (listenedStore != null) listenedStore.listeners.remove(listener);
        listenedStore = on && hasAutoUpdates && Looper.myLooper() != null ? storeOf(adapterData) : null;
        if (listenedStore != null) listenedStore.listeners.put(listener, Looper.myLooper());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        listen(true);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        listen(false);
    }

    @Override
    public int getItemCount() {
        return adapterData == null ? 0 : adapterData.size();
    }

    public T getItem(int index) {
        return adapterData == null ? null : adapterData.get(index);
    }

    public OrderedRealmCollection<T> getData() {
        return adapterData;
    }

    public void updateData(OrderedRealmCollection<T> data) {
        boolean listening = listenedStore != null;
        this.adapterData = data;
        if (listening) listen(true);
        notifyDataSetChanged();
    }
}
