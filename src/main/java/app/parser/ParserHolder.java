package app.parser;

/**
 * Holds the playlist a parser run fills. kind names the content being parsed (12: M3U file).
 */
public final class ParserHolder {

    public final int kind;
    public final Object playlist;

    public ParserHolder(int kind, Object playlist) {
        this.kind = kind;
        this.playlist = playlist;
    }
}
