package app.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.c1_2;
import androidx.recyclerview.widget.f0_2;

import iptv.xciptv.ultra.R;

import java.util.List;

import views.TextFormatter;
import tv.brilania.ultra.models.CastModel;
import utils.AppUtils;
import ui.listeners.ActionCallback;
import functions.TriConsumer;

/**
 * Lists cast members. items starts null and counts as empty until it is assigned.
 */
public final class CastAdapter2 extends f0_2 {
    public final Context context;
    public final TriConsumer listener;
    public List items;

    public CastAdapter2(Context context, ActionCallback listener) {
        this.context = context;
        this.listener = listener;
        this.items = null;
    }

    @Override
    public final int a() {
        List list = this.items;
        return list == null ? 0 : list.size();
    }

    @Override
    public final c1_2 g(RecyclerView parent) {
        return new CastViewHolder(TextFormatter.inflate(parent, R.layout.item_cast, parent, false));
    }

    @Override
    public final void f(c1_2 holder, int position) {
        CastViewHolder vh = (CastViewHolder) holder;
        CastModel item = (CastModel) this.items.get(position);
        vh.nameView.setText(item.getName());
        // A TextView scrolls a marquee only while selected. Selection is set only on TV devices.
        if (AppUtils.isTvDevice(this.context)) {
            vh.nameView.setSelected(true);
        }
        String path = item.getProfile_path();
        // No image request is made for a null or empty profile path.
        if (path != null && !path.equals("")) {
            // Any exception thrown while starting the image load is swallowed, so binding of the
            // row continues.
            try {
                ((com.bumptech.glide.n_2) ((com.bumptech.glide.n_2) com.bumptech.glide.b_2.c(this.context).b(this.context)
                        .r("https://image.tmdb.org/t/p/w300" + path).o(R.drawable.cast))
                        .g(R.drawable.cast)).B(vh.imageView);
            } catch (Exception ignored) {
            }
        }
        // The trailing 1 tells the shared focus and click handlers which behaviour to apply.
        vh.a.setOnFocusChangeListener(new ItemFocusListener(this, vh, item, position, 1));
        vh.a.setOnClickListener(new ItemClickHandler(this, item, position, 1));
    }
}
