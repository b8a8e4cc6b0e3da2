package unnamed;

import annotation.Marked;
import annotation.Tracked;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/*
 * Check for duplicate names in stage tree
 */
public class DuplicateNameCheck extends BaseCheck {
	
	@Marked
	private final DataSource src ;
	@Tracked
	Listener listener ;

	private static final String pathKey;
	private static final String differentKey;
	private static final String matchCountKey;
	private static final String unknownKey;
	private static final String missingKey;
	private static final String ignoredCountKey;
	private static final String duplicateKey;
	private static final String duplicateFormat;
	
	private Extension[] extensions = new Extension[]{
			Element4.create(PositionKind.PATH, strings[14], BaseCheck::getPath, BaseCheck::setPath, check -> Availability.ENABLED),
			Element4.create(PositionKind.STRING_LOG, strings[16], BaseCheck::getValue, DuplicateNameCheck::setValue, check -> Availability.ENABLED)
	} ;
	@Tracked
	private Extension activeExtension = extensions[1] ;
	
	public DuplicateNameCheck() {
		this(null, null) ;
	}
	public DuplicateNameCheck(@Marked DataSource src, @Marked Listener listener) {
		this.src = src ;
		if(listener == null) this.listener = new Listener() ;
		else this.listener = listener ;
	}

	@Override
	public boolean setValue(String s) {
		String old = value ;
		super.setValue(s) ;
		fireChanged(activeExtension, old) ;
		return true ;
	}
	@Override
	protected boolean runCheck() {
		Constraint scene = src.getProject().getScene() ;
		List<ActiveComponent> all = collectStages(scene) ;
		
		Path p = getPath() ;
		PathSpec spec = PathSpec.load(p) ;
		BatchValidator v = validate(all, spec) ;
		if(!v.valid) {
			notifyUser() ;
			return false ;
		} else {
			for(ActiveComponent k : v.stages) {
				k.notifyChange(ChangeKind.METADATA_SET_MODIFIED, false) ;
			}
			report(v.firstValue(), v) ;
		}
		return true ;
	}

	private List<ActiveComponent> collectStages(Constraint scene) {
		return Item.collect(scene) ;
	}
	/* apply the attribute values of each row of the spec to the stages matching the row's name
	 * 
	 * @param all stages currently in the tree
	 * @param spec path spec with the names and attribute values */
	public BatchValidator validate(List<ActiveComponent> all, PathSpec spec) {
		BatchValidator v = new BatchValidator(this, spec) ;
		if(!v.valid) return v ;

		List<String[]> names = spec.getRows() ;
		String[] attributes = spec.getColumns().toArray(String[]::new) ;
		for(String[] a : names) {
			List<ActiveComponent> matches = findMatches(all, v, a[0]) ;
			for(ActiveComponent k : matches) {
				for(int index = 1; index < a.length; ++index) {
					Extension.setAttribute(k, attributes[index], a[index]) ;
				}
			}
			v.stages.addAll(matches) ;
		}
		return v ;
	}
	
	private List<ActiveComponent> findMatches(List<ActiveComponent> all, BatchValidator v, String name) {
		List<ActiveComponent> filtered = all.stream().filter(a -> a.getName().equals(name)).toList() ;
		if(filtered.isEmpty()) v.warnings.add(name) ;
		return filtered.stream().filter(a -> !isIgnored(a,v.labels)).toList() ;
	}
	
	private boolean isIgnored(ActiveComponent a, List<String> ignored) {
		if(a.isExcluded()) {
			ignored.add(a.getName()) ;
			return true ;
		}
		return false ;
	}

	private void report(String knownName, BatchValidator v) {
		listener.add(pathKey, knownName);
		v.values.forEach(o -> {
			if(!o.equals(knownName)) listener.add(differentKey, o);
		});
		listener.add(matchCountKey, Integer.toString(v.stages.size()));
		listener.add(unknownKey, Integer.toString(v.warnings.size()));
		v.warnings.forEach(n -> {
			listener.add(missingKey, n);
		});
		Map<String, Integer> stats = findDuplicates(v.stages) ;
		stats.entrySet().forEach(c -> {
			listener.add(duplicateKey, String.format(duplicateFormat, c.getKey(), c.getValue()));
		});
		listener.add(ignoredCountKey, Integer.toString(v.labels.size()));
		notifyUser() ;
	}
	
	private Map<String, Integer> findDuplicates(List<ActiveComponent> all) {
		Map<String, Integer> dupes = new HashMap<>() ;
		Set<String> seen = new HashSet<>() ;
		
		for(ActiveComponent a : all) {
			if(!seen.add(a.getName())) {
				dupes.put(a.getName(), dupes.getOrDefault(a.getName(), 1) + 1) ;
			}
		}
		return dupes ;
	}

	private void notifyUser() {
		Messages title = new Messages(strings[7]);
		Messages text = new Messages(strings[8]);
		
		Workspace3.getInstance().showReport(title, text, listener.getEntries()) ;
	}

	@Override
	protected void updateStatus() {
		List<Messages> lines = new ArrayList<>() ;
		if(isDisabled()) {
			lines.add(new Messages(strings[5])) ;
		} else {
			if(!pathExists()) {
				lines.add(new Messages(strings[0], location)) ;
			} else if(!PathRule.READABLE.accepts(location)) {
				lines.add(new Messages(strings[17], location)) ;
			}
			lines.add(new Messages(strings[13])) ;
		}
		setValue(lines.stream().map(Messages::toString).collect(Collectors.joining("\n"))) ;
	}

	@Override
	public Stream<Extension> getExtensions() {
		return Stream.of(extensions) ;
	}

	@Override
	public String getName() {
		return strings[4] ;
	}

	@Override
	protected String getDescription() {
		return strings[10] ;
	}

	private static final String[] strings;

	static {
		String[] values = new String[18];
		int count = 0;
		// two blocks of length-prefixed chunks, each xor-encoded with its own seed
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u001d';
		int offset = -1;
		int seed = 21;
		boolean lastBlock = false;
		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int key;
				switch (index % 7) {
					case 0:
						key = 15;
						break;
					case 1:
						key = 86;
						break;
					case 2:
						key = 40;
						break;
					case 3:
						key = 50;
						break;
					case 4:
						key = 69;
						break;
					case 5:
						key = 81;
						break;
					default:
						key = 12;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
			}
			values[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\u0003';
			offset = -1;
			seed = 8;
			lastBlock = true;
		}
		strings = values;
		differentKey = new Messages(strings[12]).toString();
		pathKey = new Messages(strings[15]).toString();
		matchCountKey = new Messages(strings[3]).toString();
		unknownKey = new Messages(strings[9]).toString();
		missingKey = new Messages(strings[1]).toString();
		duplicateKey = new Messages(strings[11]).toString();
		duplicateFormat = new Messages(strings[2]).toString();
		ignoredCountKey = new Messages(strings[6]).toString();
	}
}
