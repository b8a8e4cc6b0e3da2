/*
 * Loads plugin classes from JAR files, from directory layouts with dependency JARs, or from this
 * class's own class loader, and keeps the resulting instances in a registry keyed by plugin name.
 * JAR loading runs loadPluginFile, which goes through loadPluginJar, then instantiatePlugin,
 * isValidPlugin, extractResources and finally registerPlugin. registerPlugin is the one place that
 * fills the registry, and it also attaches each plugin to the host and to this loader. Source
 * directories are scanned once and then registered with a WatchService, and processWatchEvents
 * loads files as they are created. Every log and format text comes from the STRINGS table, which
 * is filled in the static initializer before INSTANCE is built.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

/**
 * Handles scanning JARs for plugin implementation, loading them and
 * determine validity.
 */
public class PluginLoader {

	/**
	 * Shared loader built last in the static initializer, with no host and no paths, so its
	 * constructor scans nothing and registers no watcher.
	 */
	public static final PluginLoader INSTANCE;
	/**
	 * May be null, as for INSTANCE and main; it is passed unchanged to every plugin's attach call.
	 */
	private Workspace3 host;
	/**
	 * Keyed by the plugin's own getName value, so a second plugin with the same name would replace
	 * the first if it reached registerPlugin.
	 */
	private final Map<String, Plugin> plugins;
	/**
	 * One slot per source path in constructor order; a slot stays null when registration stopped
	 * before reaching that path.
	 */
	private final WatchKey[] watchKeys;
	private static final String[] STRINGS;

	// Decode the string table, then create the shared instance.
	static {
		// Slots are filled in order through count, and the indexes used throughout the class refer
		// to these positions.
		String[] decoded = new String[57];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 2;
		int pos = -1;
		int key = 72;
		boolean secondBlock = false;
		while (true) {
			pos++;
			// pos is advanced at the top of each pass, which skips the length character that
			// precedes every chunk.
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 50;
						break;
					case 1:
						mask = 70;
						break;
					case 2:
						mask = 56;
						break;
					case 3:
						mask = 31;
						break;
					case 4:
						mask = 104;
						break;
					case 5:
						mask = 29;
						break;
					default:
						mask = 93;
						break;
				}
				// Each character is XORed with key ^ mask, and the mask cycles with the position
				// modulo 7, so positions 0 and 7 use the same mask.
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				// The character after a chunk gives the length of the next chunk, read as its
				// numeric char value.
				chunkLength = data.charAt(pos);
				continue;
			}
			// When the first block is used up, the second block is set up with key 26 and chunk
			// length '*' (char code 42), and the loop ends once that block is used up as well.
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '*';
			pos = -1;
			key = 26;
			secondBlock = true;
		}
		STRINGS = decoded;
		// This must come after the STRINGS assignment, because every instance method indexes
		// STRINGS.
		INSTANCE = new PluginLoader(null, new File[0], new File[0]);
	}
    
    /**
     * Create a filter that accepts files by their extension.
     * 
     * @return - the filter.
     */
    private FilenameFilter createExtensionFilter() {
    	// By default only names with one extension are accepted; debug mode replaces this filter
    	// with one that accepts either of two other extensions instead.
    	FilenameFilter filter = (file, name) -> STRINGS[35].equals(FilenameUtils.getExtension(name));
    	
    	if (Setting.DebugMode.isOn()) filter = (file, name) -> (STRINGS[13].equals(FilenameUtils.getExtension(name))) || (STRINGS[18].equals(FilenameUtils.getExtension(name))) ? true : false;
    	
    	return filter;
	}

	/**
     * Blocks direct instantiation.
     */
	private PluginLoader() {
		// Throws on any call, so every instance has to come from the three-argument constructor,
		// which initialises the final fields.
		throw new IllegalAccessError(STRINGS[34]);
	}
	
	/**
	 * Constructor.
	 *
	 * @param host - Workspace3 ref to attach to plugins (access to Workspace3)
	 * @param paths - the paths to directories containing immediate plugins
	 * @param sourcePaths - the paths to watch event plugins.
	 */
	public PluginLoader(Workspace3 host, File[] paths, File[] sourcePaths) {

		// The registry must exist before any scan, because scanFiles ends in registerPlugin, which
		// writes to it.
		this.plugins = new HashMap<>();
		this.host = host;

		// Plain paths are scanned once and never watched.
		for (File path : paths) {
			Log.logger.debug(STRINGS[7]+path);
			scanFiles(path);
		}
		
        WatchKey[] keys = new WatchKey[sourcePaths.length];
        
        try {
    		if(sourcePaths.length > 0) {
    	        WatchService watcher = FileSystems.getDefault().newWatchService();

    			for(int i = 0; i < sourcePaths.length; i++) {
    				File sourcePath = sourcePaths[i];
    				Log.logger.debug(STRINGS[15]+sourcePath);
        			scanFiles(sourcePath);
        			// Each source path is scanned first and then watched for create and modify
        			// events, all through one WatchService.
        			keys[i] = sourcePath.toPath().register(watcher, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY);
        			
        	        // The event handler is scheduled with a 500 ms delay through TaskTimer, once
        	        // for each source path.
        	        TaskTimer.schedule(this::processWatchEvents, 500L);
    			}
    			
    		}
        } catch (NoSuchFileException e) {
			// A missing source directory keeps the keys already registered; the slots after it
			// stay null.
			Log.logger.warn(STRINGS[33]);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			// Any other failure drops every key, so processWatchEvents then has nothing to poll.
			keys = new WatchKey[0];
		}
        
        watchKeys = keys;

		if(FeatureFlags.isEnabled()) {
			for(String filePath : new String[0]) {
				// Each entry is split into a group path, a class name and an optional third token
				// that is passed as the JAR list argument.
				String[] tokens = filePath.split(STRINGS[0]);
				String groupPath = tokens[0];
				String filename = tokens[1];
				String checksum = tokens.length == 3 ? tokens[2] : null;
			
				Path groupPathParsed = Paths.get(STRINGS[20] + groupPath);
				loadPluginFromDirectory(groupPathParsed, filename, checksum);
			}
		}
	}
	
    private void processWatchEvents() {
        if (watchKeys == null) return;
        for (WatchKey key : watchKeys) {
            // keys stay empty for paths whose registration failed
            if (key == null) continue;
            for (WatchEvent<?> event : key.pollEvents()) {
                // Event contexts are relative to the watched directory, so they are resolved
                // against the key's watchable path.
                Path filePath = ((Path) key.watchable()).resolve((Path) event.context());
                
                if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE)
                    loadPluginFile(filePath.toAbsolutePath().toFile());
                
                if (event.kind() == StandardWatchEventKinds.ENTRY_DELETE)
                    onUnload(getPluginId(filePath.toAbsolutePath().toFile()));
            }
        }
    }
    
	/**
     * Check whether the named plugin class is registered; if not, load it
     * with this class's loader and register it.
     * 
     * @param className - the plugin class name.
     * @return - true if already registered, or registered now and enabled.
     */
	public boolean isPluginLoaded(String className) {

		// An already registered name returns at once, even if that plugin is disabled.
		if(isRegistered(className)) return true;

		try {
			ClassLoader classLoader = this.getClass().getClassLoader();
			
			// The name is mapped through NameMapper before lookup, while the registry check and
			// the equality test below use the name as given.
			Class<?> loadedPluginClass = classLoader.loadClass(NameMapper.remapDescriptor(className));
			if (loadedPluginClass != null) {
				Plugin testInstance = instantiatePlugin(loadedPluginClass, classLoader);
				// The plugin is registered even when it turns out to be disabled; true needs both
				// a matching registered name and isEnabled. A null instance makes registerPlugin
				// return null, so the equality test fails and the method returns false.
				if (className.equals(registerPlugin(testInstance, classLoader))) {
					if(testInstance.isEnabled()) {
						return true;
					}
				}
			}
		}  catch (ClassNotFoundException e) {
			Log.logger.debug(STRINGS[45]+className);
		} catch (InstantiationException e) {
			Log.logger.debug(STRINGS[52]+className);
		} catch (IllegalAccessException e) {
			Log.logger.debug(STRINGS[41]+className);
		} catch (SecurityException e) {
			Log.logger.debug(STRINGS[5]+className);
		} catch (IllegalArgumentException | InvocationTargetException e) {
			Log.logger.debug(STRINGS[9]+className);
		}

		return false;
		
	}
	
	/**
	 * Inspect a given JAR file and look for a plugin implementation, if found,
	 * load here in memory.
	 */
	private Plugin loadPluginJar(File jarFile) {

		Plugin newPlugin = null;

		// try-with-resources closes the JarFile; the class loader built below works from its URL,
		// not from this handle.
		try (JarFile jar = new JarFile(jarFile)) {

			// The plugin class name comes from a manifest main attribute, and a JAR without that
			// attribute returns null with nothing logged.
			String mainClassName = jar.getManifest().getMainAttributes().getValue(STRINGS[2]);	
			if(mainClassName == null) return null;

			URL[] urls = {
				new URL(STRINGS[49] + jarFile.getAbsolutePath() + STRINGS[14])
			};
			
			// Each JAR gets its own URLClassLoader, parented on the thread's context loader, so
			// JARs do not see each other's classes.
			URLClassLoader cl = URLClassLoader.newInstance(urls, Thread.currentThread().getContextClassLoader());
			
			if (mainClassName != null) {
				Class<?> loadedPluginClass = cl.loadClass(NameMapper.remapDescriptor(mainClassName));
				Log.logger.debug(STRINGS[11]+describeClass(loadedPluginClass));
				newPlugin = instantiatePlugin(loadedPluginClass, cl);
				// The instance is returned unregistered; loadPluginFile and getPluginId decide
				// what to do with it.
				return newPlugin;
			} else {
				Log.logger.error(String.format(STRINGS[36]));
			}

		} catch (ClassNotFoundException e) {
			Log.logger.error(String.format(STRINGS[43]));
		} catch (IOException e) {
			Log.logger.error(String.format(STRINGS[51]));
		} catch (InstantiationException e) {
			Log.logger.error(String.format(STRINGS[50]));
			Log.logger.error(Log.stackTrace(e));
		} catch (IllegalAccessException e) {
			Log.logger.error(String.format(STRINGS[48]));
			Log.logger.error(Log.stackTrace(e));
		} catch (Exception e) {
			Log.logger.error(String.format(STRINGS[23]));
			Log.logger.error(Log.stackTrace(e));
		}

		// Every caught failure falls through to here, logs once more and yields null.
		Log.logger.error(String.format(STRINGS[28]));
		return null;
	}
	
	private Plugin loadPluginFromDirectory(Path rootPath, String mainClassName, String jarLibPaths) {
    	Plugin newPlugin = null;
    	
        try {
    		List<URL> libJars = new ArrayList<URL>();
    		// The class path starts with one fixed entry under the root, followed by any
    		// dependency JAR URLs.
    		libJars.add(rootPath.resolve(STRINGS[1]).toUri().toURL());
        	
    		if(jarLibPaths != null) {
            	for(String jarLibPath : jarLibPaths.split("")) {
            		libJars.addAll(collectJarUrls(rootPath.resolve(jarLibPath).toFile(), rootPath.resolve(STRINGS[32]).toFile()));
            	}
    		}
    		
        	URL[] urlArray = new URL[libJars.size()];
            for(int i = 0; i < libJars.size(); i++) {
            	urlArray[i] = libJars.get(i);
            }
            
            // Unlike loadPluginJar, this path registers the plugin at once and skips validation
            // and resource extraction.
            URLClassLoader cl = URLClassLoader.newInstance(urlArray, Thread.currentThread().getContextClassLoader());
            Class<?> loadedPluginClass = cl.loadClass(NameMapper.remapDescriptor(mainClassName));
            newPlugin = instantiatePlugin(loadedPluginClass, cl);
            registerPlugin(newPlugin, cl);
            return newPlugin;
            
        } catch (MalformedURLException e) {
			// Each failure prints a stack trace to standard error and leads to the null return.
			e.printStackTrace(System.err);
		} catch (ClassNotFoundException e) {
			e.printStackTrace(System.err);
		} catch (InstantiationException e) {
			e.printStackTrace(System.err);
		} catch (IllegalAccessException e) {
			e.printStackTrace(System.err);
		} catch (IOException e) {
			e.printStackTrace(System.err);
		} catch (SecurityException e) {
			e.printStackTrace(System.err);
		} catch (IllegalArgumentException e) {
			e.printStackTrace(System.err);
		} catch (InvocationTargetException e) {
			e.printStackTrace(System.err);
		}

		return null;
    }
	
    public Collection<? extends URL> collectJarUrls(File dir, File destDir) throws IOException {
		List<URL> validUrls = new ArrayList<URL>();
    	
		// A path that is not a directory yields an empty list.
		if(dir.isDirectory()) {
			// Files with the first suffix are copied into the cache directory, and a copy that is
			// already there is kept, never overwritten.
			String[] dependencyJarList = dir.list((file, name)  -> name.toLowerCase().endsWith(STRINGS[56]));
			
			Path cacheDir = getCacheDir();
			if(!cacheDir.toFile().exists())
				cacheDir.toFile().mkdirs();
	
			Path localDirPath = dir.toPath();
	
			for(String jarPath : dependencyJarList) {
				File dependencySrc = localDirPath.resolve(jarPath).toFile();
				File dependencyDest = cacheDir.resolve(jarPath).toFile();
				
				try {
					if(!dependencyDest.exists())
						FileUtils.copyFile(dependencySrc, dependencyDest);
				} catch (IOException e) {throw e;}
			}
			
			// Only files with the second suffix become URLs, and they point into the scanned
			// directory, not into the cache.
			dependencyJarList = dir.list((file, name) -> name.toLowerCase().endsWith(STRINGS[24]));
	        
			destDir.toPath();
			for(String jarPath : dependencyJarList)
				validUrls.add(localDirPath.resolve(jarPath).toUri().toURL());
		}
		return validUrls;
	}
    
	/**
	 * Instantiate the given class as a plugin with the given class loader
	 * as context loader; if it is no plugin, log its structure.
	 */
	private Plugin instantiatePlugin(Class<?> pluginClass, ClassLoader classLoader) throws InstantiationException, IllegalAccessException, SecurityException, IllegalArgumentException, InvocationTargetException {
		Plugin newPlugin = null;
		// Saved so the caller's context loader is restored on both the success path and the
		// failure path.
		ClassLoader cachedClassLoader = Thread.currentThread().getContextClassLoader();
		
		try {
			// When enabled, each ExtraDirs path is copied into the cache through collectJarUrls
			// and the returned URLs are dropped; a failure is only logged.
			if(FeatureFlags.isEnabled() && pluginClass.isAnnotationPresent(ExtraDirs.class)) {
				ExtraDirs extraDirs = pluginClass.getAnnotation(ExtraDirs.class);
				
				File cacheDir = getCacheDir().toFile(); 
	    		for(String path : extraDirs.paths()) {
	    			File f = Paths.get(STRINGS[42] + path).toFile();
	    			try {
						collectJarUrls(f, cacheDir);
					} catch (IOException e1) {
    					Log.logger.debug(String.format(STRINGS[19], f, cacheDir));
    				}
	    		}
			}
			
			Class<Plugin> pluginInterface = Plugin.class;
			if(!(pluginInterface.isAssignableFrom(pluginClass))) {
				// A class that is not a Plugin is logged but still instantiated, and the
				// isInstance check below makes the result null.
				Log.logger.error(String.format(STRINGS[30], describeClass(pluginClass)));
			}
			
			// The plugin's constructor runs with its own loader as context loader, so lookups made
			// during construction go through that loader.
			Thread.currentThread().setContextClassLoader(classLoader);			
			Object result = pluginClass.newInstance();
			
			if(pluginInterface.isInstance(result)) {
				newPlugin = pluginInterface.cast(result);
			} else {
				Log.logger.warn(String.format(STRINGS[44], describeClass(pluginClass)));
			}

		} catch (Throwable t) {
    		Thread.currentThread().setContextClassLoader(cachedClassLoader);

    		//Log what interfaces are implemented
    		if(newPlugin == null) {
    			Log.logger.debug(STRINGS[8]);
    			
	    		for(Method m : pluginClass.getDeclaredMethods()) {	
	    			Log.logger.debug(STRINGS[31]+describeMethod(m));
	    		}
	    		Log.logger.debug(STRINGS[4]);
	    		
	    		for(Class<?> iface : pluginClass.getInterfaces()) {
	    			Log.logger.debug(STRINGS[10]+describeClass(iface));
	    		}
	    		// The walk logs every superclass up to and including Object, then stops.
	    		while(pluginClass != null && !pluginClass.equals(Object.class)) {
	        		pluginClass = pluginClass.getSuperclass();
	        		Log.logger.debug(STRINGS[46]+describeClass(pluginClass));
	    		}
			} else {
    			Log.logger.debug(STRINGS[37]);
			}
    		throw t;
		}

		Thread.currentThread().setContextClassLoader(cachedClassLoader);

		// Success with a null result means the class is not a Plugin, and it gets the same
		// structural dump as a failure.
		if(newPlugin == null) {
			Log.logger.debug(STRINGS[47]);
			for(Method m : pluginClass.getDeclaredMethods()) {	
				Log.logger.debug(STRINGS[10]+describeMethod(m));
			}
			
			Log.logger.debug(STRINGS[6]);
			for(Class<?> iface : pluginClass.getInterfaces()) {
				Log.logger.debug(STRINGS[10]+describeClass(iface));
			}
			
			while(pluginClass != null && !pluginClass.equals(Object.class)) {
				pluginClass = pluginClass.getSuperclass();
	    		Log.logger.debug(STRINGS[38]+describeClass(pluginClass));
			}
		} else {
			Log.logger.debug(STRINGS[55]);
		}

		return newPlugin;
	}
	/**
	 * Formats the pattern from the table with the generic signature as argument {0}.
	 */
	private static String describeMethod(Method m) {
	    return MessageFormat.format(
	            STRINGS[54], m.toGenericString());
	}
	private static String describeClass(Class<?> cls) {
	    // Supplies the simple name, canonical name and toString form as arguments {0} to {2}.
	    return MessageFormat.format(STRINGS[16], cls.getSimpleName(), cls.getCanonicalName(), cls);
	}
	
	private String getPluginId(File jarPath) {
		// Loads the JAR again in a fresh class loader just to read the name; the instance is not
		// registered.
		Plugin plugin = loadPluginJar(jarPath);
		if (plugin != null)
			return plugin.getName();
		
		return null;
	}
	
	private Path getCacheDir() {
		// The flag picks a fixed cache location; otherwise the cache sits under the resolver's
		// base directory.
		if(FeatureFlags.isEnabled())
			return new File(STRINGS[22]).toPath();
		return Paths.get(PathResolver.getInstance().getBaseDir()).resolve(STRINGS[26]);
	}

	public void onUnload(String pluginId) {
		
	}
	/**
	 * Assuming the provide plugin was validated, add to the internal plugin
	 * registry.
	 * 
	 * @param plugin - to register
	 * @return - the fully qualified plugin name provided
	 */
	private String registerPlugin(Plugin plugin, ClassLoader cl) {
		
		// Null comes from failed instantiation, so nothing is stored and callers get null as the
		// name.
		if(plugin == null) return null;
		
		// The entry is stored before attach, so a plugin that looks up the registry during attach
		// already finds itself.
		plugins.put(plugin.getName(), plugin);
		
		plugin.setClassLoader(cl);
		plugin.attach(host, this);
		
		Log.logger.debug(STRINGS[39] + plugin.getClass().getSimpleName());
		
		return plugin.getName();
	}

	/**
	 * Scan a path for a valid plugin, if found,
	 * register with internal plugin registry.
	 * 
	 * @param jarPath - path to JAR file
	 * @return - the loaded plugin's name if valid, null if not
	 */
	public String loadPluginFile(File jarPath) {
		
		Log.logger.debug(STRINGS[25] + jarPath);
		
		Plugin loadedPlugin = loadPluginJar(jarPath);
		
		if (!isValidPlugin(loadedPlugin)) {
			Log.logger.error(String.format(STRINGS[12], jarPath.toString()));
			return null;
		}
		
		// A duplicate name keeps the registered plugin and returns its name, so callers cannot
		// tell this case from a new registration by the return value.
		if (isRegistered(loadedPlugin.getName())) {
			Log.logger.error(String.format(STRINGS[29], loadedPlugin.getName()));
			return loadedPlugin.getName();
		}
		
		if (!extractResources(jarPath)) {
			Log.logger.error(String.format(STRINGS[53], loadedPlugin.getName()));
			return null;
		}
		
		// The plugin's defining loader is the per-JAR loader unless the parent loader found the
		// class first, because URLClassLoader delegates to its parent.
		return registerPlugin(loadedPlugin, loadedPlugin.getClass().getClassLoader());
	}

	/**
	 * Return true if given plugin's name is already used
	 * by the internal plugin registry.
	 */
	private boolean isRegistered(String pluginName) {
		// A null value counts as absent, and registerPlugin never stores one.
		return plugins.getOrDefault(pluginName, null) != null;
	}

	private boolean extractResources(File jarPath) {

		try (JarFile jar = new JarFile(jarPath)) {
			Enumeration<JarEntry> jarEntryList = jar.entries();
			JarEntry jarEntry;

			Path cacheFolderPath = getCacheDir();
			File cacheFolder = cacheFolderPath.toFile();

			try {
				if (!cacheFolder.exists()) {
					// mkdir creates only the last level, unlike the mkdirs call in collectJarUrls.
					cacheFolder.mkdir();
				}

			} catch (Exception e) { throw e; }

			while (jarEntryList.hasMoreElements()) {
				jarEntry = jarEntryList.nextElement();

				String jarName = jarEntry.getName();

				if(jarName.endsWith(STRINGS[17])) {
					// Entries are flattened to their base file name, so entries with the same name
					// collide and the first one extracted is kept.
					File jarLibTargetFile = cacheFolderPath.resolve(FilenameUtils.getName(jarName)).toFile();
	
					if (!jarLibTargetFile.exists()) {
	
						try (InputStream is = jar.getInputStream(jarEntry)) {
							jarLibTargetFile.createNewFile();
	
							OutputStream out = new BufferedOutputStream(new FileOutputStream(jarLibTargetFile), 0x1000);
							
							IOUtils.copy(is, out);
							out.close();
						} catch (Exception ex) {
							Log.logger.debug(Log.stackTrace(ex));
						}
					}
				}
			}
			
			System.out.println(STRINGS[27] + System.getProperty(STRINGS[40]));

		} catch (IOException e2) {
			Log.logger.debug(Log.stackTrace(e2));
			return false;
		}
		
		return true;
	}
	
	/**
	 * Make sure a given plugin is valid and can
	 * be registered.
	 * 
	 * @param plugin - the plugin to check, may be null
	 * @return - validity.
	 */
	private boolean isValidPlugin(Plugin plugin) {
		if (plugin == null)
			return false;

		return plugin.isValid();
	}
	
    /**
     * Scan path to JAR files and add to list of plugins.
     * 
     * @param path - the path to the file or folder to scan
     */
	public void scanFiles(File path) {
		
		File[] paths;

		// A missing path is silently skipped.
		if(!path.exists()) return;

		if (path.isDirectory()) {
			// collect files with a matching extension
			paths = path.listFiles(createExtensionFilter());
			
			// Only directory entries go through the extension filter; a single file path below is
			// loaded whatever its extension.
			for (File possibleJar : paths)
				loadPluginFile(possibleJar);
		} else {
			loadPluginFile(path);
		}
	}

	/**
	 * Create PluginLoader attached to the given host.
	 *
	 * @param host - the host to attach to plugins
	 * @return - new PluginLoader
	 */
	static PluginLoader create(Workspace3 host) {
		// With empty path arrays the constructor registers nothing and creates no watcher.
		return new PluginLoader(host, new File[0], new File[0]);
	}

	/**
	 * Initialize PluginLoader and load a single plugin file.
	 *
	 * @param args - unused
	 */
	public static void main(String[] args) {
		System.out.println(STRINGS[3]);
		PluginLoader loader = PluginLoader.create(null);

		// Loads one fixed file into a loader with a null host, so the plugin's attach receives
		// null.
		loader.loadPluginFile(new File(STRINGS[21]));
	}

	public List<Node2> findAll(Object filter) {
		List<Node2> results = new ArrayList<Node2>();
		// Returns a new list, while collectInto lets the caller supply and reuse its own.
		collectInto(filter, results);
		return results;
	}
	
	public void collectInto(Object filter, List<Node2> results) {
		// Plugins are visited in HashMap order, which is unspecified, and each one appends its own
		// matches to the shared list.
		for(Map.Entry<String, Plugin> plugin : plugins.entrySet()) {
			plugin.getValue().collect(filter, results);
		}
	}

	public void scanLibraryDir(String dir) throws IOException {
		// The returned URLs are dropped, so the only effect is copying the directory's dependency
		// JARs into the cache.
		collectJarUrls(new File(dir), new File(""));
	}
}
