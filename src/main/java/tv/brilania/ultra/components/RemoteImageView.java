package tv.brilania.ultra.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import iptv.xciptv.ultra.R;

/**
 * Frame holding one ImageView that shows a picture loaded from a URL. The frame is painted with
 * backgroundColorRes behind the picture, and alone when the URL is empty or fails.
 */
public class RemoteImageView extends FrameLayout {
    public final ImageView imageView;
    public int backgroundColorRes = R.color.image_background;

    public RemoteImageView(Context context) {
        this(context, null);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.imageView = new ImageView(context);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(this.imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAttributes(String url) {
        setBackgroundResource(this.backgroundColorRes);
        // A failed load leaves the background colour showing. Glide refuses loads for a
        // destroyed activity; that is ignored.
        try {
            if (url == null || url.isEmpty()) {
                Glide.with(this).clear(this.imageView);
                this.imageView.setImageDrawable(null);
                return;
            }
            Glide.with(this).load(url).into(this.imageView);
        } catch (Exception ignored) {
        }
    }
}
