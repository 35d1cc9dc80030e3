package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import iptv.xciptv.ultra.R;

/**
 * The player controls on phones: the TV controls plus a back button that leaves the player and a
 * favourite button, shown only when the player gave a favourite state (movies, series).
 */
public class PhoneControlFragment extends TvControlFragment {

    public Boolean isFavorite;
    public ImageButton favoriteButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_phone_control;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.btn_back).setOnClickListener(v -> playerCallback.close());
        // A tap outside the buttons closes the controls.
        view.setOnClickListener(v -> dismiss());
        favoriteButton = view.findViewById(R.id.btn_favorite);
        if (isFavorite == null) {
            favoriteButton.setVisibility(View.GONE);
        } else {
            showFavorite();
            favoriteButton.setOnClickListener(v -> {
                playerCallback.toggleFavorite();
                isFavorite = !isFavorite;
                showFavorite();
            });
        }
        return view;
    }

    public void showFavorite() {
        favoriteButton.setImageResource(isFavorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }
}
