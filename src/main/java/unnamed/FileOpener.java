package unnamed;

/** Opens a file or link with the program the system has for it. */
public class FileOpener {
}
