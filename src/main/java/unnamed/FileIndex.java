package unnamed;

import annotation.Marked;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.apache.commons.io.FilenameUtils;

public class FileIndex extends BaseIndex {
    List<Record> items;
    private HashMap<String, Integer> nameCounts;
    List<Record> duplicateNameItems;
    List<Record> unnamedItems;
    List<Record> sideItems;
    List<Record> symmetricItems;
    private List<Record> flaggedItems;
    List<Record> unflaggedItems;
    List<Record> markedItems;
    List<Record> otherMarkedItems;
    List<Record> sizedItems;
    private List<Record> pendingItems;
    private HashMap<String, Integer> idCounts;
    List<Record> duplicateIdItems;
    JLabel statusLabel;
    ProgressPanel callback;
    long totalSize;
    final CreatorWindow frame;

    public void setItems(List<Record> items) {
        this.items = items;
    }

    public List<Record> getItems() {
        return items;
    }

    public FileIndex(CreatorWindow win, File startDir, JLabel lbl, ProgressPanel progressPanel) {
        this.items = null;
        this.nameCounts = new HashMap<String, Integer>();
        this.duplicateNameItems = new ArrayList<Record>();
        this.unnamedItems = new ArrayList<Record>();
        this.sideItems = new ArrayList<Record>();
        this.symmetricItems = new ArrayList<Record>();
        this.flaggedItems = new ArrayList<Record>();
        this.unflaggedItems = new ArrayList<Record>();
        this.markedItems = new ArrayList<Record>();
        this.otherMarkedItems = new ArrayList<Record>();
        this.sizedItems = new ArrayList<Record>();
        this.pendingItems = new ArrayList<Record>();
        this.idCounts = new HashMap<String, Integer>();
        this.duplicateIdItems = new ArrayList<Record>();
        this.statusLabel = null;
        this.callback = null;
        this.totalSize = 0L;
        this.frame = win;
        this.statusLabel = lbl;
        this.callback = progressPanel;
        this.items = new ArrayList<Record>();
    }

    final List<Record> collectFiles(File folder, List<Record> accumulator, BiConsumer<Float, Integer> progress) {
    	ObservableHolder[] flags = CameraPathDialog.getObservableHolders();
        if (progress == null) {
            progress = (pct, fileCount) -> {};
        }
        if (accumulator == null) {
            accumulator = new ArrayList<Record>();
        }
        if (folder == null) return accumulator;
        if (folder.isDirectory()) {
            File[] children = folder.listFiles(MediaFileUtil.fileFilter);
            final int total = children.length;
            int processed = 0;
            int i = 0;
            // with holders present the first entry is visited before the bounds check
            while ((flags != null && i == 0) || i < total) {
                final File entry = children[i];
                ++processed;
                if (entry.isDirectory()) {
                    if (entry.getName().toLowerCase().contains(texts[10])) {
                        ++i;
                        continue;
                    }
                    this.collectFiles(entry, accumulator, progress);
                    if (flags == null) {
                        ++i;
                        continue;
                    }
                }
                accumulator.add(new Record(entry.toPath(), null));
                System.out.println(texts[3] + accumulator.size());
                progress.accept((float) processed / total, accumulator.size());
                ++i;
            }
        }
        return accumulator;
    }

    @Marked
    private static List<Path> listMatchingFiles(final File dir) {
        try {
            return Files.walk(dir.toPath()).filter(p -> FilenameUtils.isExtension(p.getFileName().toString().toLowerCase(), texts[8])).collect(Collectors.toList());
        }
        catch (IOException e) {
            Log.logger.error(texts[4]);
            Log.logger.error(Log.getStackTrace(e));
            return null;
        }
    }

    public void loadFile(final File rootFile) {
        this.statusLabel.setText(texts[5]);
        this.statusLabel.setFont(CreatorWindow.titleFont);
        ObservableHolder[] flags = CameraPathDialog.getObservableHolders();
        this.statusLabel.setForeground(Color.ORANGE);
        if (rootFile != null && (rootFile.isDirectory() || ReportExporter.edgeFile.accepts(rootFile))) {
            new LoadWorker(this, items, rootFile).execute();
            if (flags == null) return;
        }
        this.statusLabel.setText(texts[1]);
        this.statusLabel.setFont(CreatorWindow.titleFont);
        this.statusLabel.setForeground(Color.RED);
    }

    public void rebuildIndex() {
        ObservableHolder[] flags = CameraPathDialog.getObservableHolders();
    	if (items == null) return;
        
        // 清空所有分类列表
        unnamedItems.clear();
        sideItems.clear();
        symmetricItems.clear();
        flaggedItems.clear();
        unflaggedItems.clear();
        markedItems.clear();
        otherMarkedItems.clear();
        sizedItems.clear();
        pendingItems.clear();
        nameCounts.clear();
        duplicateNameItems.clear();
        idCounts.clear();
        duplicateIdItems.clear();
        
        this.totalSize = 0L;
        final StringBuilder invalidNames = new StringBuilder();
        
    	// 第一遍遍历：分类并统计计数
		for (Record record : items) {
	        // name
	        if(record.getName() == null){
	            Log.logger.error(texts[2] + record.getPath());
	            invalidNames.append(record.getPath() + "\n");
	            if(unnamedItems.contains(record)) continue;
	            unnamedItems.add( record);
	            if (flags == null) continue;
	        }
	        // side
	        if(-record.getPosition().getX() == record.getPosition().getZ()){
	            symmetricItems.add( record);
	            if (flags != null) sideItems.add( record);
	        }else{
	            sideItems.add( record);
	        }
	        // flag
	        if(record.isFlagged()){
	            flaggedItems.add( record);
	            if (flags != null) unflaggedItems.add( record);
	        }else{
	            unflaggedItems.add( record);
	        }
			// 统计名称/ID重复（先缓存计数）
			this.nameCounts.put(record.getName().toLowerCase(), 
				( this.nameCounts.containsKey(record.getName().toLowerCase())? (this.nameCounts.get(record.getName().toLowerCase()) + 1):1));
			this.idCounts.put(record.getId(), 
				( this.idCounts.containsKey( record.getId())? (this.idCounts.get(record.getId()) + 1):1));
            if(record.hasChannel( Channel2.MARK)){
            	this.markedItems.add(record);
            }
            if(record.hasChannel( Channel2.OTHER_MARK)){
            	this.otherMarkedItems.add(record);
            	if (flags != null && !unnamedItems.contains(record)) unnamedItems.add(record);
            }else if( 
			!unnamedItems.contains(record)) {
            	unnamedItems.add( record);
            }
            if(record.hasChannel( Channel2.SIZE)){
            	sizedItems.add(record);
            	this.totalSize += record.getSize(new Channel2[]{Channel2.SIZE});
            	if (flags != null && !unnamedItems.contains(record)) unnamedItems.add(record);
            }else if(!unnamedItems.contains(record)) unnamedItems.add(record);
		}
		        
		// 第二遍遍历：应用重复过滤规则
		for (Record record : items) {
			// 标记名称/ID重复的记录
			if (record.getName() != null) {
				if (this.idCounts.get(record.getId()) > 1) {
					this.duplicateIdItems.add(record);
				}
				if (this.nameCounts.get(record.getName().toLowerCase()) > 1) {
					this.duplicateNameItems.add(record);
				}
			}
		}
		        
        // 显示错误提示
        if (invalidNames.length() > 0) {
        	JOptionPane.showMessageDialog(CreatorWindow.instance, texts[0] + invalidNames.toString(), texts[9], JOptionPane.ERROR_MESSAGE);
        }
        
        // 重复ID处理逻辑
		frame.chckbxNewCheckBox_1.setSelected(false);
		frame.chckbxNewCheckBox_1.setEnabled(true);
        if (!duplicateIdItems.isEmpty()) {
        	frame.chckbxNewCheckBox_1.setSelected(true);
        	frame.chckbxNewCheckBox_1.setEnabled(false);
        	JOptionPane.showMessageDialog( CreatorWindow.instance, texts[7], texts[6], JOptionPane.WARNING_MESSAGE);
        }
        frame.lblWillNotFit.setVisible( frame.chckbxNewCheckBox_1.isSelected());
    }

	/** The names of the files of a cache (see {@link #scan}), in the order they were registered. */
	private final List<String> names = new ArrayList<>();
	private boolean recursive;

	/**
	 * An index of the names of the files of a point cache.
	 *
	 * @param config    the build the cache is made by; may be null
	 * @param recursive whether {@link #scan} takes the files of the sub folders too
	 */
	public FileIndex(Config config, boolean recursive) {
		this(null, null, null, null);
		this.recursive = recursive;
	}

	/** @return the records loaded */
	public List<Record> getRecords() {
		return items;
	}

	/** Registers the name, unless it is registered already. */
	public synchronized void register(String name) {
		if (!names.contains(name)) names.add(name);
	}

	/** @return the number the name was registered under; -1 when it is not registered */
	public synchronized int indexOf(String name) {
		return names.indexOf(name);
	}

	/** Registers the names of the files in the folder (and in its sub folders when recursive), relative to it. */
	public void scan(Path folder) throws IOException {
		if (folder == null || !Files.isDirectory(folder)) return;
		try (java.util.stream.Stream<Path> files = recursive ? Files.walk(folder) : Files.list(folder)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator)
				register(folder.relativize(file).toString());
		}
	}

	/** @return how many names are registered, as text */
	public synchronized String getSummary() {
		return names.size() + " files";
	}

	// ---- the index of the data folder of a scene object (see SceneObject2) ----

	private DataSource store;
	private Path dataPath;
	private String kind;
	private Loader<Filter2> loader;
	private volatile Filter2 tree;
	private java.util.function.Consumer<Float> progressListener;

	/**
	 * The index of a data folder: its node tree is read at once, or in the background.
	 *
	 * @param store    the document the data belongs to
	 * @param dataPath the data folder
	 * @param name     the name of the index
	 * @param kind     what the index holds, for its description
	 * @param now      read the node tree now; else in the background
	 */
	public FileIndex(DataSource store, Path dataPath, String name, String kind, boolean now) {
		this(null, null, null, null);
		this.store = store;
		this.dataPath = dataPath;
		this.name = name;
		this.kind = kind;
		this.loader = new Loader<Filter2>(Filter2.class, dataPath);
		if (now)
			reload();
		else
			java.util.concurrent.CompletableFuture.runAsync(this::reload);
	}

	/** Sets what is told of the share (0 to 1) of the node tree read; null for nothing. */
	public void setProgressListener(java.util.function.Consumer<Float> listener) {
		this.progressListener = listener;
	}

	/** @return the loader of the data folder's node tree */
	public Loader<Filter2> getLoader() {
		return loader;
	}

	@Override
	public DataSource getStore() {
		return store;
	}

	/** Reads the node tree of the data folder anew. */
	@Override
	public void reload() {
		if (dataPath == null)
			return;
		tree = null;
		tree = new Filter2(dataPath);
		java.util.function.Consumer<Float> listener = progressListener;
		if (listener != null)
			listener.accept(1f);
	}

	@Override
	public String describe() {
		return name + " " + kind + " " + dataPath;
	}

	@Override
	public boolean isReady() {
		return tree != null;
	}

	@Override
	@Deprecated
	public Filter2 getLegacyIndex() {
		return tree;
	}

	/** Puts the points of the node tree into data, through columns. */
	@Override
	public void buildIndex(List<Individual> inputs, List<Individual> outputs, List<Edge> data, boolean event, int id,
			java.util.function.Function<? super Edge, Edge> columns, int size) {
		Filter2 read = tree;
		if (read == null)
			return;
		read.root().walk(ColorMode2.DEPTH_FIRST, node -> {
			for (java.util.Iterator<Edge> points = ((Item4) node).iterator(); points.hasNext();) {
				Edge e = points.next();
				data.add(columns != null ? columns.apply(e) : e);
			}
			return true;
		}, new Range(), false);
	}

	/** @return the point at the position, when the target takes it; the node tree is read from disk alone */
	@Override
	public Edge createEntry(geometry3.Vector32 position, geometry3.Vector3 direction, double i, double scale,
			float n, boolean qy0, int qy1, int v, Record s, boolean qx0, List<Individual> m, ValueType model,
			List<Individual> datasource, java.util.function.Predicate<Edge> target) {
		Edge e = new SamplePoint(position);
		return target == null || target.test(e) ? e : null;
	}

	static CreatorWindow frameOf(FileIndex self) {
		return self.frame;
	}

	private static final String[] texts;

    // decodes the string table
    static {
        String[] s = new String[11];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = '_';
        int offset = -1;
        int key = 27;
        boolean secondPart = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0: mask = 18; break;
                    case 1: mask = 72; break;
                    case 2: mask = 15; break;
                    case 3: mask = 74; break;
                    case 4: mask = 71; break;
                    case 5: mask = 92; break;
                    default: mask = 111; break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            s[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (secondPart) break;
            // the remaining entries come from a second block with another key
            data = "";
            dataLength = data.length();
            chunkLength = 6;
            offset = -1;
            key = 71;
            secondPart = true;
        }
        texts = s;
    }
}
