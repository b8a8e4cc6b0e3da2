package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.io.File;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import app.fs.Condition;
import app.fs.ImageResource;
import app.fs.ImageTask;
import app.fs.FileKeys;

/** Frame listing image files with scaled previews. */
public class ThumbnailBrowser extends JFrame implements Condition<BufferedImage> {
    String filter = strings[8];
    /** Serial version UID */
    private static final long serialVersionUID = 1L;
    
    Dimension maxSize = new Dimension(800, 400);
    Dimension thumbnailSize = new Dimension(maxSize.width, maxSize.height - 25);
    private JToolBar toolBar;
    final List<File> selectedFiles = Collections.synchronizedList(new LinkedList<>());
    
    JList<File> fileList;
    private FileListModel2 listModel = new FileListModel2(this);
    private JRadioButton singleRadio;
    private JCheckBox cacheBox;
    JCheckBox subfolderBox;
    private JCheckBox filterBox;
    final static JLabel statusLabel;
    final static Map<String, BufferedImage> imageCache;
    final static Map<String, Dimension> sizeCache;
    private static final Executor executor;
    private final AtomicBoolean refreshPending = new AtomicBoolean(false);
    
    
    // Constructor
    public ThumbnailBrowser() throws HeadlessException {
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setMinimumSize(new Dimension(maxSize.width, maxSize.height + 200));
        
        // Create toolBar with reset button
        toolBar = new JToolBar();
        toolBar.add(createButton(strings[15], this::onReset));
        
        // Create option checkboxes
        singleRadio = new JRadioButton(strings[14]);
        JRadioButton appendRadio = new JRadioButton(strings[1]);
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(singleRadio);
        radioGroup.add(appendRadio);
        singleRadio.setSelected(true);
        
        cacheBox = new JCheckBox(strings[13]);
        cacheBox.addActionListener(this::onOptionChanged);
        cacheBox.setSelected(true);
        
        subfolderBox = new JCheckBox(strings[0]);
        subfolderBox.addActionListener(this::onOptionChanged);
        subfolderBox.setSelected(true);
        
        filterBox = new JCheckBox(strings[9]);
        filterBox.addActionListener(this::onOptionChanged);
        filterBox.setSelected(false);
        
        filterBox.addActionListener(e -> filterBox.isSelected());
        
        toolBar.add(singleRadio);
        toolBar.add(appendRadio);
        toolBar.add(cacheBox);
        toolBar.add(subfolderBox);
        toolBar.add(filterBox);
        
        // Create file list with model and renderer
        fileList = new JList<>(listModel);
        fileList.setCellRenderer(new FileCellRenderer(this));
        fileList.setVisibleRowCount(5);
        
        // Vertical scrollbar always, horizontal one only when needed
        JScrollPane scroll = new JScrollPane(
                fileList,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
        );
        scroll.addComponentListener(new PaneResizeListener(this, scroll));
        
        // Select all rows currently in view
        scroll.getViewport().addChangeListener(ev -> {
            int index1 = fileList.getFirstVisibleIndex();
            int index2 = fileList.getLastVisibleIndex();
            int[] imagesOnScreen = new int[index2 - index1 + 1];
            for (int i = 0; i < imagesOnScreen.length; i++) {
                imagesOnScreen[i] = index1 + i;
            }
            fileList.setSelectedIndices(imagesOnScreen);
        });
        
        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());
        cp.add(toolBar, strings[5]);
        cp.add(scroll, strings[11]);
        
        // Incoming files are handed to addFiles
        new DropPanel(fileList, this::addFiles);
        
        
        pack();
    }
    
    
    /** Create a button with given title and action listener */
    private JButton createButton(String title, ActionListener listener) {
        JButton btn = new JButton(title);
        btn.addActionListener(listener);
        return btn;
    }
    
    
    // Force reload of images
    synchronized void refreshVisible() {
        refreshPending.set(false);
        if (filter.equals(strings[7])) {
            filter = "";
        }
        filter = "" + filter;
        int index1 = fileList.getFirstVisibleIndex() - 1;
        int index2 = fileList.getLastVisibleIndex() + 1;
        listModel.loadRange(index1, index2);
        refreshTitle();
    }
    void scheduleRefresh() {
        if (refreshPending.compareAndSet(false, true)) {
            Scheduler.schedule(this::refreshVisible, 500_000_000L, 1000L);
        }
    }
    
    
    // Reload the visible range when an option changes
    void onOptionChanged(ActionEvent e) {
        if (e.getSource() == cacheBox) {
            imageCache.clear();
        }
        int index1 = fileList.getFirstVisibleIndex() - 5;
        int index2 = fileList.getLastVisibleIndex() + 5;
        listModel.loadRange(index1, index2);
        scheduleRefresh();
    }
    
    
    // Reset image array and repeat loading the same interval
    void onReset(ActionEvent e) {
        int index1 = fileList.getFirstVisibleIndex();
        int index2 = fileList.getLastVisibleIndex();
        selectedFiles.clear();
        listModel.loadRange(index1, index2);
        scheduleRefresh();
    }
    
    
    // Collect the given files in the background, then load the new entries
    void addFiles(File[] files) {
        int index = listModel.getSize();
        if (!singleRadio.isSelected())
            selectedFiles.clear();
        
        CompletableFuture
                .completedFuture(files)
                .thenAcceptAsync(this::collectFiles)
                .thenRun(() -> {
                    if (index == selectedFiles.size() && !singleRadio.isSelected())
                        return;
                    listModel.loadRange(index, selectedFiles.size() - 1);
                    fileList.ensureIndexIsVisible(index + 1);
                });
    }
    
    
    // Populate image array
    void collectFiles(File[] files) {
        for (File file : files) {
            if (file.isDirectory()) {
                collectFiles(file.listFiles());
            } else if (isImageFile(file)) {
                selectedFiles.add(file);
            }
            Dimension size = ImageWriter.readSize(file);
            if (size != null)
                sizeCache.put(FileKeys.forFile(file).toString(), size);
        }
    }
    
    
    // Recognise image type by extension
    private boolean isImageFile(File f) {
        String[] extensions = { strings[3], strings[4], strings[6], strings[10] };
        String name = f.getName().toLowerCase();
        for (String ext : extensions) {
            if (name.endsWith(ext))
                return true;
        }
        return false;
    }
    
    
    // Main method
    public static void main(String[] args) {
        Log.write(strings[16]);
        ThumbnailBrowser browser = new ThumbnailBrowser();
        
        File[] files = new File[args.length];
        for (int i = 0; i < args.length; i++) {
            files[i] = Paths.get(args[i]).toFile();
        }
        
        browser.setVisible(true);
        SwingUtilities.invokeLater(() -> browser.collectFiles(files));
    }
    
    
    /** Load the image on the worker pool */
    void loadThumbnailAsync(int idx, ImageResource m) {
        CompletableFuture.supplyAsync(() -> loadImage(m, idx), executor);
    }
    
    
    public void updateStatus(BufferedImage bufferedImage, ImageTask<? extends BufferedImage> t) {
        long totalSize = 0;
        for (int i = 0; i < selectedFiles.size(); i++) {
            File file = selectedFiles.get(i);
            ImageResource resource = FileKeys.forFile(file);
            long len = resource.byteSize(false);
            totalSize += len;
        }
        
        setTitleSize(totalSize);
    }
    
    
    // Load thumbnail if not in cache already
    Void loadImage(ImageTask<BufferedImage> t, int index) {
        String cacheKey = t.toString();
        BufferedImage b = null;
    
        b = imageCache.get(cacheKey);
        if (b != null)
            return null;
        
        b = t.load();
        updateStatus(b, t);
        if (b == null)
            return null;
        
        if (index < fileList.getFirstVisibleIndex() - 5)
            return null;
        if (index > fileList.getLastVisibleIndex() + 5)
            return null;
        
        int width = b.getWidth();
        int height = b.getHeight();
        if (filterBox.isSelected())
            b = ImageWriter.applyFilter(b, 2);
        
        Dimension sz = thumbnailSize;
        if (cacheBox.isSelected() || width >= sz.width || height >= sz.getHeight()) {
            // Original image dimensions
            double imageAspect = width / (double) height;
            double thumbnailAspect = sz.width / (double) sz.height;
            int targetWidth, targetHeight;
            
            if (imageAspect > thumbnailAspect) {
                targetWidth = sz.width;
                targetHeight = (int) (targetWidth / imageAspect);
            } else {
                targetHeight = sz.height;
                targetWidth = (int) (targetHeight * imageAspect);
            }
            try {
                b = ImageWriter.scale(b, targetWidth, targetHeight);
            } catch (OutOfMemoryError e) {
                trimCache();
                b = ImageWriter.scale(b, targetWidth, targetHeight);
            }
        }
        
        imageCache.put(cacheKey, b);
        
        return null;
    }
    
    
    // Evict cached images outside the visible range once more than 20 are cached
    private long trimCache() {
        long freed = 0;
        if (imageCache.size() > 20) {
            int index1 = fileList.getFirstVisibleIndex() - 5;
            int index2 = fileList.getLastVisibleIndex() + 5;
            if (index1 < 0)
                index1 = 0;
            if (index2 >= selectedFiles.size())
                index2 = selectedFiles.size();
            if (index2 - index1 > 20)
                index2 = index1 + 20;
            for (int i = 0; i < selectedFiles.size(); i++) {
                File file = selectedFiles.get(i);
                ImageResource resource = FileKeys.forFile(file);
                BufferedImage img = imageCache.get(resource.toString());
                if (img == null)
                    continue; // not cached
                if (i < index1 || i > index2) {
                    imageCache.remove(resource.toString());
                } else {
                    DataBuffer dataBuffer = img.getRaster().getDataBuffer();
                    freed += dataBuffer.getSize() * DataBuffer.getDataTypeSize(dataBuffer.getDataType()) / 8;
                }
            }
        }
        return freed;
    }
    
    
    // Total files size recount on change of the collection
    private synchronized void refreshTitle() {
        long totalSize = 0;
        for (int i = 0; i < selectedFiles.size(); i++) {
            File file = selectedFiles.get(i);
            ImageResource resource = FileKeys.forFile(file);
            long len = resource.byteSize(false);
            totalSize += len;
        }
        
        setTitleSize(totalSize);
    }
    
    
    // File size pasting into title string (in Mb)
    private synchronized void setTitleSize(long totalSize) {
        setTitle(String.format(strings[2], selectedFiles.size(), (int) (totalSize / 1048576)));
    }
    
    
    // Whether the task belongs to one of the visible rows
    @Override
    public boolean test(ImageTask<? extends BufferedImage> t) {
        int index1 = fileList.getFirstVisibleIndex();
        int index2 = fileList.getLastVisibleIndex();
        if (index1 < 0)
            index1 = 0;
        if (index2 >= selectedFiles.size())
            index2 = selectedFiles.size();
        for (int i = index1; i < index2; i++) {
            File f = selectedFiles.get(i);
            if (t.equals(FileKeys.forFile(f)))
                return true;
        }
        return false;
    }


    // Decode the string table, then set up the shared caches and worker pool
    static {
        String[] decoded = new String[17];
        int count = 0;
        setKey(null);
        String data = "";
        int dataLength = "".length();
        char segmentLength = '\u0019';
        int pos = -1;
        int xorKey = 85;
        boolean lastPart = false;
        int[] masks = { 74, 69, 79, 62, 59, 107, 5 };
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            for (int p = 0; p < chars.length; p++) {
                chars[p] = (char) (chars[p] ^ (xorKey ^ masks[p % 7]));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += segmentLength) < dataLength) {
                segmentLength = data.charAt(pos);
                continue;
            }
            if (lastPart)
                break;
            data = "";
            dataLength = "".length();
            segmentLength = '\u000e';
            pos = -1;
            xorKey = 66;
            lastPart = true;
        }
        strings = decoded;

        statusLabel = new JLabel(ThumbnailBrowser.strings[12]);
        imageCache = Collections.synchronizedMap(new HashMap<String, BufferedImage>());
        sizeCache = Collections.synchronizedMap(new HashMap<String, Dimension>());
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    }

    private static int[] key;

    public static void setKey(int[] key) {
        ThumbnailBrowser.key = key;
    }

    public static int[] getKey() {
        return key;
    }

    // Decoded string table
    private static final String[] strings;
}
