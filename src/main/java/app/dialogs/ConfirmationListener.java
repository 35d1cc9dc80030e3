package app.dialogs;

/**
 * What a yes/no prompt (ConfirmationDialog) does on each answer.
 */
public interface ConfirmationListener {

    void onYes();

    void onNo();
}
