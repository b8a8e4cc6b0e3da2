/*
 * A Swing file chooser that shares one static starting directory across instances, gives its
 * dialog an application icon, and sets ConfigStore inactive while any of its modal dialogs is
 * open. choosePath creates a chooser, preselects a file name and calls showFileDialog, which
 * applies the selection mode and filters, shows the dialog and turns the chosen file into a Path,
 * adding the active filter's first extension when asked. updateUI builds the component's delegates
 * under the system look and feel and then restores the previous one. selectFiles always throws
 * UnsupportedDialogException.
 */
package unnamed;

import annotation.Tracked;

import java.awt.Color;
import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class AppFileChooser extends JFileChooser implements FileDialogService {
    /**
     * Shared by every instance. The no-argument constructor reads it when it runs, so
     * setDefaultDirectory only affects choosers created afterwards; null is accepted.
     */
    private static File defaultDirectory = null;
    /**
     * Text table filled once by the static initializer. Index 0 is the UIManager key read in
     * updateUI, and index 1 is the description of the fallback filter in showFileDialog.
     */
    private static final String[] STRINGS;
    /**
     * Set by createDialog so that setDialogIcon can update a dialog that is already built; it
     * stays null until the first show.
     */
    private JDialog dialog;
    /**
     * Icon chosen through setDialogIcon; while it is null, createDialog uses the image at
     * ResourceLocator.getDefaultUrl instead.
     */
    private Image dialogIcon;

    static {
        String[] strings = new String[2];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0010';
        int position = -1;
        // 逐段解码字符串表
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 37;
                        break;
                    case 1:
                        key = 57;
                        break;
                    case 2:
                        key = 28;
                        break;
                    case 3:
                        key = 30;
                        break;
                    case 4:
                        key = 66;
                        break;
                    case 5:
                        key = 99;
                        break;
                    default:
                        key = 45;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (122 ^ key));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            // Stepping past the chunk lands on its trailing length char, which is read here;
            // position++ at the top of the next pass then skips it.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            break;
        }
        STRINGS = strings;
    }

    public static void setDefaultDirectory(File directory) {
        defaultDirectory = directory;
    }

    /**
     * Instance accessor for the static field, so it returns the same directory for every chooser.
     */
    public File getDefaultDirectory() {
        return defaultDirectory;
    }

    public AppFileChooser() {
        this(defaultDirectory);
    }

    /**
     * The directory goes straight to setCurrentDirectory, where null selects the user's default
     * directory; a ResizeListener2 bound to this chooser is registered as well.
     */
    public AppFileChooser(File startDirectory) {
        super();
        setCurrentDirectory(startDirectory);
        addComponentListener(new ResizeListener2(this));
    }

    @SuppressWarnings("unused")
    public void applyDefaultDirectory() {
        // Does nothing unless the shared directory is set and exists on disk, so the current
        // directory stays as it is.
        if (defaultDirectory == null) return;
        if (!defaultDirectory.exists()) return;
        setCurrentDirectory(defaultDirectory);
    }

    @Override
    protected JDialog createDialog(Component parent) throws HeadlessException {
        // Keeps the built dialog so that a later setDialogIcon call reaches the open window.
        dialog = super.createDialog(parent);
        Toolkit kit = Toolkit.getDefaultToolkit();
        dialog.setIconImage(dialogIcon != null ? dialogIcon : kit.getImage(ResourceLocator.getDefaultUrl()));

        return dialog;
    }

    @Override
    public int showOpenDialog(Component parent) {
        // super.showOpenDialog blocks until the modal dialog closes, so ConfigStore is inactive
        // exactly while the user is choosing; showDialog and showSaveDialog follow the same
        // pattern.
        ConfigStore.setActive(false);
        int result = super.showOpenDialog(parent);
        ConfigStore.setActive(true);
        return result;
    }

    @Override
    public void approveSelection() {
        super.approveSelection();
        File selectedFile = getSelectedFile();
        if (selectedFile == null) return;
    }

    @Override
    public void setFileSelectionMode(int mode) {
        super.setFileSelectionMode(mode);
        // Directory-only mode also gets a DirectoryFileFilter, and each call with that mode adds
        // one more.
        if (mode == DIRECTORIES_ONLY) addChoosableFileFilter(new DirectoryFileFilter());
    }

    @Override
    public int showDialog(Component parent, String approveButtonText) {
        ConfigStore.setActive(false);
        int value = super.showDialog(parent, approveButtonText);
        ConfigStore.setActive(true);
        return value;
    }

    @Override
    public int showSaveDialog(Component parent) {
        ConfigStore.setActive(false);
        int value = super.showSaveDialog(parent);
        ConfigStore.setActive(true);
        return value;
    }

    /**
     * Resolves the name through ResourceLocator.getPrefixedUrl and stores the image for dialogs
     * built later. It also applies the image at once if a dialog already exists.
     */
    public void setDialogIcon(String resource) {
        Toolkit kit = Toolkit.getDefaultToolkit();
        Image icon = kit.getImage(ResourceLocator.getPrefixedUrl(resource));
        dialogIcon = icon;
        if (dialog != null) {
            dialog.setIconImage(icon);
        }
    }

    @Override
    public void updateUI() {
        // The system look and feel is installed only for the call to super.updateUI, so this
        // chooser gets system-styled delegates while the rest of the application keeps the current
        // look and feel.
        LookAndFeel oldLF = UIManager.getLookAndFeel();
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Throwable throwable) {
            // Clearing oldLF marks the switch as failed, so the background step and the restore
            // below are both skipped.
            oldLF = null;
        }
        super.updateUI();
        if (oldLF != null) {
            // The color is read while the system look and feel is still installed; setOpaque makes
            // that background actually paint.
            Color color = UIManager.getColor(STRINGS[0]);
            setBackground(color);
            setOpaque(true);
            try {
                UIManager.setLookAndFeel(oldLF);
            } catch (UnsupportedLookAndFeelException ignored) {
                Log.logger.debug(Log.format(ignored));
            }
        }
    }

    /**
     * FileEntry.resolveFile decides how the selected file and the appendExt flag become the
     * returned file.
     */
    public File convertSelected(FileEntry fileEntry, boolean appendExt) {
        return fileEntry.resolveFile(getSelectedFile(), appendExt);
    }

    public static Path choosePath(String title, Path directory, Component parent) {
        // Directory-only shortcut with no preset name, no filters, so the accept-all filter stays,
        // and no extension appending.
        return choosePath(title, directory, null, parent, DIRECTORIES_ONLY, null, false);
    }

    public static Path choosePath(String title, Path directory, String filename,
                                  Component parent, int mode, List<MultiTypeFileFilter> filters, boolean appendExt) {
        AppFileChooser chooser = new AppFileChooser();
        if (directory != null) chooser.setCurrentDirectory(directory.toFile());
        if (!CollectionUtil.isBlank(filename)) {
            // The first extension of the last filter is appended with no separator added; for
            // example, report plus .csv gives report.csv. The last filter is the one
            // showFileDialog leaves selected.
            if (appendExt && !CollectionUtil.isEmpty(filters))
                filename += "" + filters.get(filters.size() - 1).getExtensions()[0];
            chooser.setSelectedFile(new File(filename));
        }
        chooser.setDialogTitle(title);
        return chooser.showFileDialog(title, parent, mode, filters, appendExt);
    }

    public Path showFileDialog(String title, Component parent, int mode, List<MultiTypeFileFilter> filters,
                               boolean appendExt) {
        // With single selection, getSelectedFile is the only result.
        setMultiSelectionEnabled(false);

        // 指定：文件选择的模式（只选文件、只选目录、可选文件也可选目录）
        setFileSelectionMode(mode);

        // 若filters为null，则文件过滤中会有一个"All Files"选项
        // 否则没有
        setAcceptAllFileFilterUsed(filters == null);

        // 设置"文件选择类型"
        if (filters != null) {
            // setFileFilter also adds each filter to the choosable list, so after the loop the
            // last filter in the list is the selected one.
            for (MultiTypeFileFilter filter : filters) {
                setFileFilter(filter);
            }
        }

        MultiTypeFileFilter filter;
        // Cancel, close or error returns null before any path is built.
        if (showDialog(parent, title) != APPROVE_OPTION) return null;
        File file = getSelectedFile();
        // Neither the accept-all filter nor a DirectoryFileFilter is a MultiTypeFileFilter. In
        // that case a filter over FileEntry.defaultExtensions takes its place and appending is
        // switched off.
        if (getFileFilter() instanceof MultiTypeFileFilter) {
            filter = (MultiTypeFileFilter) getFileFilter();
        } else {
            filter = new MultiTypeFileFilter(STRINGS[1],
                    FileEntry.defaultExtensions);
            appendExt = false;
        }
        Path path = file.toPath();
        // The first extension is added only when the path has none of the filter's extensions.
        // Only the unchanged path is made absolute here.
        if (appendExt) if (!AppPaths.hasExtension(path, filter.getExtensions()))
            return AppPaths.withExtension(path, filter.getExtensions()[0], true);
        return path.toAbsolutePath();
    }

    /**
     * Throws UnsupportedDialogException whatever the arguments are.
     */
    @Override
    @Tracked
    public DialogResult selectFiles(DialogRequest r, File f, String s,
                                    List<ExtensionFilter> e, Messages m) {
        throw new UnsupportedDialogException();
    }
}
