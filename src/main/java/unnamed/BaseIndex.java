package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public abstract class BaseIndex extends ObservableHolder {
	public static final String defaultName;
	public static IndexType indexType;
	
	protected String name=_s[0];
	
	public String getName() {
		return name;
	}
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int LEVEL_ONE = 1;
	public static final int LEVEL_TWO = 2;
	public static final int LEVEL_THREE = 3;
	protected static final String[] defaultColumns;
	protected Map<String,IndexEntry> entries=new HashMap<>();
	protected IndexEntry getEntry(String key){
		return entries.get(key);
	}

	public abstract DataSource getStore();

	@Deprecated public DataSource getStoreLegacy() {
		return getStore();
	}
	
	public abstract void reload();
	
	public abstract String describe();
	
	public abstract boolean isReady();

	@Deprecated
	public abstract Filter2 getLegacyIndex();
	
	public abstract void buildIndex(List<Individual> inputs, List<Individual> outputs, List<Edge> data, boolean event, int id, Function<? super Edge, Edge> columns, int size);
	
	public abstract Edge createEntry(geometry3.Vector32 qx1, geometry3.Vector3 p, double i, double scale, float n, boolean qy0, int qy1, int v, Record s, boolean qx0, List<Individual> m, ValueType model, List<Individual> datasource, Predicate<Edge> target);
	
	public boolean save(Path path) throws IOException {
		return writeIndex(path, entries);
	}
	private static String baseDirectory;
	
	public static boolean writeIndex(Path path, Map<String,IndexEntry> entries) throws IOException {
		
		String file0=getBaseDirectory();

		File dirObj=path.toFile();
		if(!dirObj.exists()||!dirObj.isDirectory()){
			if(!dirObj.mkdirs()){
				return false;
			}
		}
		
		Path filePath=path.resolve(BaseIndex._s[9]);
		File file=filePath.toFile();
		if(!file.exists() && !file.createNewFile())
			return false;
		
		try(BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			List<String> sortedFileNames=new ArrayList<>(entries.keySet());
			Collections.sort(sortedFileNames);
			Iterator<String> iterator = sortedFileNames.iterator();
			while (iterator.hasNext()) {
				String name = iterator.next();
				IndexEntry indexEntry = entries.get(name);
				Integer count=indexEntry.count;
				final String index=name + BaseIndex._s[2] + count + "\n";
				writer.write(index);
			}
			
		}

		return true;
	}
	public int getCount(String file){
		return entries.getOrDefault(file,new IndexEntry(-1,"")).count;
	}
	public static void setBaseDirectory(String dir){
		baseDirectory=dir;
	}

	public static String getBaseDirectory(){
		return baseDirectory;
	}
	private static final String[] _s;
	static {
		String[] result=new String[11]; int _i=0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u0004';
		setBaseDirectory(null);

		int key = 67;
		boolean lastBlock = false;
		int position = -1;
		// Decodes the XOR-encoded strings chunk by chunk, reading two encoded blocks in turn.
		for (;;) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 59;
						break;
					case 1:
						mask = 106;
						break;
					case 2:
						mask = 123;
						break;
					case 3:
						mask = 52;
						break;
					case 4:
						mask = 58;
						break;
					case 5:
						mask = 80;
						break;
					default:
						mask = 92;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			result[_i++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\r';
			position = -1;
			key = 79;
			lastBlock = true;
		}
		_s=result;
		defaultName=_s[8];
		indexType= IndexType.SPATIALINDEX;
		defaultColumns=new String[]{
			_s[3],_s[6],_s[10],_s[7],_s[5],_s[4],_s[1]};
	}
}
