/*
 * Represents one scene item. Its settings (name, description, kind, order, label, enabled flag and
 * pose) are read from and written to an XML file, and its data index is built in the background
 * from a separate file path. The constructor may parse the XML synchronously and then starts load
 * on a background task. That task's CompletableFuture drives isLoaded, isLoading, getScale and
 * chain. load creates a FileIndex worker only when Filter2 accepts the path, and getResult,
 * getOutput, isReady and buildView read through that worker, giving null or false until it exists.
 * A static handle array, also set by Geometry4.setBounds, changes how construction and XML reading
 * behave when it is non-null.
 */
package unnamed;

import annotation.Marked;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SceneObject2 {
	
	private ListenerManager config=new ListenerManager();
	
	private String name;
	private String description;
	private DataSource source;
	
	/**
	 * Set only by load on the background thread; it stays null until then, and also stays null
	 * when the path is not loadable.
	 */
	private BaseIndex worker=null;
	
	private Box2 pose=new Box2();
	
	private boolean enabled;
	private Geometry4 geometry;
	
	private String kind;
	private int order;
	private String label;
	/**
	 * Completes when load returns or throws. exceptionally logs the error and completes normally,
	 * so a failed load still counts as loaded.
	 */
	private final CompletableFuture<Void> loadFuture;
	/**
	 * Last progress value from the FileIndex callback; it keeps its default of 0 if no callback is
	 * passed.
	 */
	private float scale;
	
	private Path filePath;
	
	
	public ListenerManager getConfig() {
		return config;
	}
	
	
	public DataSource getSource() {
		return source;
	}
	
	
	public BaseIndex getWorker() {
		return worker;
	}
	
	
	public float getScale() {
		// Once the load future is done this reports 1 whatever the last progress was; for example,
		// progress 0.8 followed by completion gives 1.
		return isLoaded()?1.f:scale;
	}
	
	
	public Geometry4 getGeometry() {
		return geometry;
	}
	
	
	public String getName() {
		return name;
	}
	
	
	public Box2 getPose() {
		return pose;
	}
	
	
	public boolean isReady() {
		// False until load has created a worker; after that the worker decides.
		if (worker==null) return false;
		return worker.isReady();
	}
	
	
	@Marked
	public Filter2 getResult() {
		return worker!=null?worker.getLegacyIndex():null;
	}
	
	
	public SceneObject2(DataSource source, Path f, Path filePath) {
		// Read once, so the whole constructor acts on a single snapshot of the shared handles.
		ObservableHolder[] holders=getHandles();
		this.enabled=true;
		this.geometry=new Geometry4();
		this.kind=strings[27];
		this.order=1;
		this.label=strings[1];
		this.source=source;
		this.filePath=filePath;
		// A missing data path is logged with a stack trace, but construction goes on.
		if (this.filePath==null) {
			Log.logger.warn(strings[26]);
			Log.logger.warn(Log.stackTrace(new Throwable(strings[5])));
		}
		// XML is parsed before loading starts, so the name read from it is already set when load
		// passes name to FileIndex.
		if (f!=null) loadXml(f);
		
		Workspace3 workspace=Workspace3.getInstance();
		// With no workspace there is no view to redraw, so load gets no progress callback.
		if (workspace==null) {
			this.loadFuture=CompletableFuture.runAsync(()->load(null)).exceptionally(e->{
				Log.logger.error(strings[15]);
				Log.logger.error(Log.stackTrace(e));
				return null;
			});
		}
		else {
			// Runs on the loading thread: each progress value updates scale and asks the workspace
			// to redraw the 3D view.
			Consumer<Float> onProgress=x -> {
				this.scale=x;
				
				// redraw the 3D view
				workspace.perform(ActionType.UPDATE_3DVIEW, null);
			};
			// With handles installed the callback is dropped, so getScale returns 0 until loading
			// finishes.
			if (holders!=null) {
				ObservableHolder.report("");
				onProgress=null;
			}
			
			// The lambda below needs an effectively final variable, so the possibly nulled
			// callback is copied here.
			final Consumer<Float> progressCallback=onProgress;
			this.loadFuture=CompletableFuture.runAsync(()->load(progressCallback)).exceptionally(e->{
				Log.logger.error(strings[15]);
				Log.logger.error(Log.stackTrace(e));
				return null;
			});	
		}
	}
	
	
	public boolean isLoaded() {
		return loadFuture.isDone();
	}
	
	
	public boolean isLoading() {
		return !loadFuture.isDone();
	}
	
	
	public void stop() {
		// elements regarding worker should be stopped
		if (worker==null) return;
		// Does nothing before a worker exists; otherwise it hands off to the worker's reload.
		worker.reload();
	}
	
	
	/**
	 * Returns true only when a worker exists afterwards. A path that Filter2 rejects leaves worker
	 * unchanged.
	 */
	private boolean load(Consumer<Float> callback) {
		if (Filter2.isLoadable(filePath)) {
			Log.logger.info(new StringBuilder(strings[7]).append(filePath).append(strings[19]).toString());
			FileIndex index=new FileIndex(source, filePath, name, strings[24], false);
			// The callback may be null, as when no workspace exists or handles are installed.
			index.setProgressListener(callback);
			Log.logger.info(new StringBuilder(strings[4]).append(filePath).append(strings[0]).toString());
			worker=index;
		}
		return (worker!=null);
	}
	
	
	/**
	 * Parse failures are logged, and every field then keeps its current value.
	 */
	public void loadXml(Path f) {
		ObservableHolder[] holders=getHandles();
		Document doc=null;
		DocumentBuilderFactory dbFactory=DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder=null;
        File xmlFile=f.toFile();
		try {
			// do not resolve external entities of the file
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dBuilder=dbFactory.newDocumentBuilder();
			doc=dBuilder.parse(xmlFile);
		} catch (ParserConfigurationException | SAXException | IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
		if (doc==null) return;
		// Merges adjacent text nodes so that each element's text reads as a single string.
		doc.getDocumentElement().normalize();
		Element root=doc.getDocumentElement();
		
		// read name, description etc; set holders reset them to their defaults
		String s_name=XmlElements.getText(root, strings[11]);
		if (s_name!=null) name=s_name.trim();
		if (s_name==null || holders!=null) name="";
		
		String s_desc=XmlElements.getText(root, strings[6]);
		if (s_desc!=null) description=s_desc.trim();
		if (s_desc==null || holders!=null) description="";
		
		String s_kind=XmlElements.getText(root, strings[17]);
		if (s_kind!=null) kind=s_kind.trim();
		if (s_kind==null || holders!=null) kind="";
		
		String s_order=XmlElements.getText(root, strings[3]);
		// A non-numeric order throws NumberFormatException out of loadXml, and so out of the
		// constructor when called from there.
		if (s_order!=null) order=Integer.parseInt(s_order.trim());
		if (s_order==null || holders!=null) order=0;
		
		String s_label=XmlElements.getText(root, strings[12]);
		// Unlike the other text fields, the label is kept untrimmed.
		if (s_label!=null) label=s_label;
		if (s_label==null || holders!=null) label=strings[2];
		
		// a missing entry keeps the current value, only an empty one enables
		String s_enabled=XmlElements.getText(root, strings[8]);
		// With handles installed, any entry that is present disables the item.
		if (s_enabled!=null) enabled=s_enabled.equals("") && holders==null;
		
		// pose is replaced even when neither position nor rotation is present, so the pose is
		// reset to a new Box2 in that case.
		pose=new Box2();
		String trans="";
		trans=XmlElements.getText(root, strings[21]);
		if (trans!=null) {
			// Needs at least three tokens separated by single spaces. The first is negated and the
			// second and third swap places, so "1 2 3" gives set(-1, 3, 2). Fewer tokens throw
			// ArrayIndexOutOfBoundsException, and a double space produces an empty token that
			// parseFloat rejects.
			String[] tokens=trans.trim().split(" ");
			pose.set(-Float.parseFloat(tokens[0].trim()), Float.parseFloat(tokens[2].trim()), Float.parseFloat(tokens[1].trim()));
		}
		
		trans=XmlElements.getText(root, strings[18]);
		if (trans!=null) {
			String[] tokens=trans.trim().split(" ");
			// Uses the same negation and swap as the position.
			pose.setRotation(-Float.parseFloat(tokens[0].trim()), Float.parseFloat(tokens[2].trim()), Float.parseFloat(tokens[1].trim()));
		}
	}
	
	
	/**
	 * Only configuration and transform errors are caught and logged at debug level; other runtime
	 * exceptions reach the caller.
	 */
	public void saveXml(String fn) {
		try {
			DocumentBuilderFactory dbFactory=DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder=dbFactory.newDocumentBuilder();
			org.w3c.dom.Document doc=dBuilder.newDocument();
			// root element
			org.w3c.dom.Element rootElement=doc.createElement(strings[22]);
			doc.appendChild(rootElement);
			
			org.w3c.dom.Element xmlName=doc.createElement(strings[9]);
			// A null name is written as empty text.
			xmlName.appendChild(doc.createTextNode(String.valueOf(name!=null?name:"")));
			rootElement.appendChild(xmlName);
			
			org.w3c.dom.Element xmlDesc=doc.createElement(strings[14]);
			xmlDesc.appendChild(doc.createTextNode(String.valueOf(description)));
			rootElement.appendChild(xmlDesc);
			
			org.w3c.dom.Element xmlKind=doc.createElement(strings[29]);
			xmlKind.appendChild(doc.createTextNode(String.valueOf(kind)));
			rootElement.appendChild(xmlKind);
			
			org.w3c.dom.Element xmlOrder=doc.createElement(strings[23]);
			xmlOrder.appendChild(doc.createTextNode(String.valueOf(order)));
			rootElement.appendChild(xmlOrder);
			
			org.w3c.dom.Element xmlLabel=doc.createElement(strings[10]);
			xmlLabel.appendChild(doc.createTextNode(String.valueOf(label)));
			rootElement.appendChild(xmlLabel);
			
			org.w3c.dom.Element xmlEnabled=doc.createElement(strings[25]);
			// The enabled flag is stored as 1 or 0.
			xmlEnabled.appendChild(doc.createTextNode(String.valueOf(enabled?1:0)));
			rootElement.appendChild(xmlEnabled);
			
			org.w3c.dom.Element xmlPos=doc.createElement(strings[20]);
			// Writes -x, z, y, the reverse of the negation and swap that loadXml applies when
			// reading.
			xmlPos.appendChild(doc.createTextNode(String.valueOf(-pose.getPosition().x+" "+pose.getPosition().z+" "+pose.getPosition().y)));
			rootElement.appendChild(xmlPos);
			
			org.w3c.dom.Element xmlRot=doc.createElement(strings[30]);
			xmlRot.appendChild(doc.createTextNode(String.valueOf(-pose.getRotation().x+" "+pose.getRotation().z+" "+pose.getRotation().y)));
			rootElement.appendChild(xmlRot);
			
	        TransformerFactory tf=TransformerFactory.newInstance();
	        Transformer transformer=tf.newTransformer();
	        transformer.setOutputProperty(strings[28], strings[13]);
	        transformer.setOutputProperty(strings[16], "");
	        DOMSource source=new DOMSource(doc);
	        File targetFile=new File(fn);
	        // The file at fn is written with the path exactly as given.
	        StreamResult result=new StreamResult(targetFile);
	        transformer.transform(source, result);
	        
		} catch (ParserConfigurationException e) {
			Log.logger.debug(Log.stackTrace(e));
		} catch (TransformerException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	}
	
	
	/**
	 * When already loaded, op runs on a new async task; otherwise it runs once the load future
	 * completes. Because exceptionally turns failures into normal completion, op also runs after a
	 * logged load failure.
	 */
	public <T> CompletableFuture<T> chain(Function<SceneObject2, T> op) {
		if (isLoaded()) return CompletableFuture.<SceneObject2>supplyAsync(() -> this).<T>thenApply(op);
		return loadFuture.<SceneObject2>thenApply(v -> this).<T>thenApply(op);
	}
	
	
	public boolean isAvailable() {
		// True when a FileIndex already exists or Filter2 accepts filePath, so one could be
		// created.
		return ((worker instanceof FileIndex) || Filter2.isLoadable(filePath))?true:false;
	}
	
	
	public Loader<Filter2> getOutput() {
		
		// Only a FileIndex worker exposes a loader; in every other case the result is null.
		if (worker instanceof FileIndex) return ((FileIndex)worker).getLoader();
		return null;
	}
	
	
	public ContextBuilder buildView(boolean visible) {
		// Returns null until the worker supplies a legacy index.
		if (getResult()==null) return null;
		
		Filter2 filter=getResult();
		
		Model model=new Model();
		model.setFilter(filter);
		// The context is built with false, and show is called only when visible is true.
		ContextBuilder builder=model.build(false);
		if (visible) builder.show();
		
		return builder;
	}
	
	
	/**
	 * Shared by all instances and set from outside by Geometry4.setBounds. A non-null value turns
	 * off progress callbacks in new objects and makes loadXml reset fields to defaults.
	 */
	private static ObservableHolder[] handles;
	
	
	public static void setHandles(ObservableHolder[] holders) {
		handles = holders;
	}

	
	public static ObservableHolder[] getHandles() {
		return handles;
	}

	
	private static final String[] strings;

	static {
		// Fills the 31-entry table used for XML element names, output properties and log messages.
		// setHandles(null) runs here, so the shared handles start unset when the class loads.
		String[] out = new String[31];
		int outIndex = 0;
		String unpackingCode = "";
		int stringsPointer = unpackingCode.length();
		char yyyy = '\u0010';
		int position = -1;
		int key = 10;
		boolean secondPart = false;
		setHandles(null);
		
		// two packed parts, each a run of length-prefixed chunks
		while (true) {
			++position;
			char[] chars = unpackingCode.substring(position, position + yyyy).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 78;
						break;
					case 1:
						mask = 10;
						break;
					case 2:
						mask = 85;
						break;
					case 3:
						mask = 30;
						break;
					case 4:
						mask = 115;
						break;
					case 5:
						mask = 79;
						break;
					default:
						mask = 10;
						break;
				}
				// Each char is XOR-ed with the current part's key combined with a mask that cycles
				// through seven values by position within the chunk.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			out[outIndex++] = new String(chars).intern();
			
			position += yyyy;
			// While the current part has chars left, the char after the chunk gives the next
			// chunk's length.
			if (position < stringsPointer) {
				yyyy = unpackingCode.charAt(position);
				continue;
			}
			// When the first part ends, the loop restarts on the second part with its own starting
			// length and key; the end of the second part stops the loop.
			if (secondPart) break;
			
			unpackingCode = "";
			stringsPointer = unpackingCode.length();
			yyyy = '\u0016';
			position = -1;
			key = 66;
			secondPart = true;
		}
		strings = out;
	}

}
