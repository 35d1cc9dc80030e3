/*
 * Reuses one confirmation dialog for several prompts, with mode choosing the texts. Every case
 * first runs super.init() so the title, description and button views and words are ready, then
 * overwrites their text. The cases are 0 clear cache, 1 delete playlist, 2 exit, 3 network error,
 * 4 reload portal, 5 resume playback, and any other value stop playback. Only modes 2 and 3 handle
 * missing words; the rest call into words directly.
 */
package app.dialogs;

import android.content.Context;

import iptv.xciptv.ultra.R;

public final class MessageDialog extends ConfirmationDialog {
    public final int mode;

    public MessageDialog(Context context, int mode) {
        // set before the base constructor, which already builds the texts
        this.mode = mode;
        super(context);
    }

    @Override
    public final void init() {
        switch (mode) {
            case 0:
                super.init();
                titleText.setText(words.getClear_cache());
                descriptionText.setText(words.getClear_cache_desc());
                break;
            case 1:
                super.init();
                titleText.setText(words.getStr_delete());
                descriptionText.setText(words.getWant_delete_playlist());
                break;
            case 2:
                super.init();
                // With no words loaded the exit prompt keeps the layout's default texts.
                if (words != null) {
                    titleText.setText(words.getExit());
                    descriptionText.setText(words.getExit_app());
                }
                break;
            case 3:
                super.init();
                // The network error can appear before translations exist, so the title and
                // description come from string resources and the buttons fall back to English
                // labels.
                boolean isTranslated = words != null;
                // Touching outside does not close it, so the user has to pick Retry or Exit.
                setCanceledOnTouchOutside(false);
                titleText.setText(getContext().getString(R.string.network_error_title));
                descriptionText.setText(getContext().getString(R.string.network_error_description));
                yesButton.setText(isTranslated ? words.getRetry() : "Retry");
                noButton.setText(isTranslated ? words.getExit() : "Exit");
                break;
            case 4:
                super.init();
                titleText.setText(words.getReload_portal());
                descriptionText.setText(words.getWould_you_like_to_reload_portal());
                break;
            case 5:
                super.init();
                // The user must answer explicitly; yes resumes from the stored position and no
                // starts over.
                setCanceledOnTouchOutside(false);
                titleText.setText(words.getResume());
                descriptionText.setText(words.getResume_playback_from_at_position());
                yesButton.setText(words.getResume());
                noButton.setText(words.getStart_over());
                break;
            default:
                super.init();
                titleText.setText(words.getStop_playback());
                descriptionText.setText(words.getPlayback_description());
                break;
        }
    }
}
