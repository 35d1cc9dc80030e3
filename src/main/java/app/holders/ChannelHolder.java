package app.holders;

import java.util.List;

/**
 * Live channels built by LoadListTask. firstChannel stays true until the first channel's URL has
 * given the server and the credentials.
 */
public final class ChannelHolder {

    public final int kind;
    public boolean firstChannel = true;
    public List channels;

    public ChannelHolder(int kind) {
        this.kind = kind;
    }
}
