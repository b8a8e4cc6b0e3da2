package geom;

/** A value that can be copied to and pasted from the clipboard, such as a point. */
public interface ClipboardItem {
}
