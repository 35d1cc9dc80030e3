/*
 * Shows server notifications as rows with a title, a message, a local date string and an icon
 * chosen by type. The list is fixed at construction and may be null, which counts as no rows. Each
 * bind converts the creation time, picks the icon and attaches focus and click listeners built
 * around the row's holder.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import iptv.xciptv.ultra.R;

import java.util.List;

import listeners.ButtonClickListener;
import views.TextFormatter;
import tv.brilania.ultra.apps.XtreamPlayerAPP;
import tv.brilania.ultra.models.AppInfoModel;
import app.utils.AppUtils;

public final class NotificationAdapter extends RecyclerView.Adapter {
    public final List items;

    public NotificationAdapter(List items) {
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        List list = this.items;
        return list == null ? 0 : list.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationItemViewHolder(TextFormatter.inflate(parent, R.layout.notification_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotificationItemViewHolder vh = (NotificationItemViewHolder) holder;
        AppInfoModel.NotificationModel item = (AppInfoModel.NotificationModel) this.items.get(position);

        vh.titleView.setText(item.getTitle());
        vh.messageView.setText(item.getMessage());

        // The server time is parsed with the "yyyy-MM-dd HH:mm:ss" pattern, shifted by timeOffset
        // milliseconds and reformatted with the app's time pattern. An offset of 3600000 moves the
        // shown time one hour later.
        String raw = item.getCreated_at();
        String dateTimeFmt = "yyyy-MM-dd ".concat(XtreamPlayerAPP.timeFormat);
        vh.dateView.setText(AppUtils.formatDate(AppUtils.parseDate("yyyy-MM-dd HH:mm:ss", raw).getTime() + XtreamPlayerAPP.timeOffset, dateTimeFmt));

        int iconRes;
        // The type is lowercased, so "Error" and "error" match the same case. Any type other than
        // error, warning or info, including success, gets the success icon.
        switch (item.getType().toLowerCase()) {
            case "error":
                iconRes = R.drawable.ic_error;
                break;
            case "warning":
                iconRes = R.drawable.ic_warning;
                break;
            case "info":
                iconRes = R.drawable.ic_info;
                break;
            default:
                iconRes = R.drawable.ic_success;
                break;
        }
        vh.iconView.setBackgroundResource(iconRes);

        View itemView = vh.itemView;
        itemView.setOnFocusChangeListener(new NotificationFocusListener(0, vh));
        itemView.setOnClickListener(new ButtonClickListener(7, vh));
    }
}
