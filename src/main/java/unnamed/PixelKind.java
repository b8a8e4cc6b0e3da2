package unnamed;

/** What the pixels of a capture's image stand for, and the channel that holds such an image. */
public enum PixelKind {
    /** distances, in the depth channel */
    DEPTH(Channel2.DEPTH);

    private final Channel2 channel;

    PixelKind(Channel2 channel) {
        this.channel = channel;
    }

    public Channel2 getChannel() {
        return channel;
    }
}
