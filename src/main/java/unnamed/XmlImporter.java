package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import geometry3.RotationProvider;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/*
 * Imports scene nodes and their features from an XML file into a layer.
 */
public class XmlImporter {

	private static final String[] strings;
	private static Guard[] guards;
	private Workspace3 workspace;
	private Controller controller = null;
	public void setController(Controller c) { controller = c; }
    
	/**
	 * Constructor of XmlImporter
	 */
	public XmlImporter(Workspace3 ds, Controller c) {
		Guard[] saved = getGuards();
		workspace = ds;
		setController(c);
		if (saved != null) {
			Guard.check("");
		}
	}
	
	/**
	 * Returns true if the node is a root, has elements of its own,
	 * or has a descendant that has content; otherwise returns false.
	 */
    private static boolean hasContent(SceneNode node) {

		if (node == null) 
            return false;

		if (node.getParent() == null) 
            return true;

        List<?> elemnlist = null;
        elemnlist = node.getElements();
		if (elemnlist != null  && elemnlist.size() > 0)
			return true;
		
		if (node.getChildren() == null  || node.getChildren().size() == 0)
			return false;

		Iterator<?> it = node.getChildren().iterator();
		while(it.hasNext()) {
			SceneNode cn = (SceneNode) it.next();
			if (hasContent(cn)) 
                return true;
        }

		return false;
	}

	/**
	 * Collects an entry for every node without content, holding the node
	 * and its parent.
	 */
	private void collectEntries(SceneNode node, List<PropertyMap> entries) {
		
		if (node == null) 
            return;

		if (!hasContent(node)) {
			PropertyMap e = new PropertyMap();
			e.put(strings[22], node.getParent());
			e.put(strings[2], node);

			entries.add(e);
		}

		if (node.getChildren() == null)
			return;

		Iterator<?> it = node.getChildren().iterator();
		while (it.hasNext()) {
			SceneNode cn  = (SceneNode) it.next();
			collectEntries(cn, entries);
     	}
	}

	/**
	 * Imports the specified XML file into the target layer.
	 * Returns false if the file could not be parsed.
	 */
	public boolean importDocument(String filePath, Layer2 targetlayer, String objectType) {

		boolean ret = false;
		SceneNode root = parseXml(filePath, objectType);
		if (root == null) 
			return ret;

		final List<PropertyMap> empty_dupl = new ArrayList<PropertyMap>();
		collectEntries(root, empty_dupl);
		Iterator<PropertyMap> e_it = empty_dupl.iterator();
		while (e_it.hasNext()) {
			PropertyMap e = e_it.next();
			final SceneNode cn = (SceneNode)e.get(strings[51]);
			SceneNode pn = (SceneNode) e.get(strings[46]);
			if (cn != null  &&  pn != null)
				pn.detachChild(cn);
        }

		if (root.getChildren() != null) {
			final Map<String,ActiveComponent> afis = new HashMap<String,ActiveComponent>();
			Iterator<?> it = root.getChildren().iterator();
			while (it.hasNext()) 
                createObjects((SceneNode) it.next(), targetlayer, afis);
			// components of the layer that were replaced by newly created ones
            final List<ActiveComponent> del = new ArrayList<ActiveComponent>();
			targetlayer.forEachComponent(bs -> {
				ActiveComponent afi = afis.get(bs.getKey());
				if (afi != null  &&  bs != afi) 
                    del.add(bs);
			});
			if (!CollectionUtil.isEmpty(del)) {
				PropertyMap fk = new PropertyMap();
				fk.put(strings[18], del);
				fk.put(strings[31], true);
				workspace.dispatch(fk);
            }
        }

		Flusher.flush();
		targetlayer.getListeners().fire(ChangeKind.STRUCTURE_MODIFIED, targetlayer, false, null);

		return true;
    }

	/**
	 * Creates components for the node's features in the matching child layer,
	 * creating that layer if needed, and recurses into the child nodes.
	 */
	public void createObjects(SceneNode node, Layer2 appobject, Map<String,ActiveComponent> afis) {

		if (node == null) 
            return;

		DataSource db = appobject.getDataSource();
		java.util.Date now = new java.util.Date();
        List<?> elements = null;
		String nm = (String) node.getAttributes().get(strings[11]);
		elements = node.getElements();
		Layer2 n_layer = appobject.findChild(nm, null);
		if (n_layer == null  ||  n_layer.getContent() == null) {
			Item pa = new Item(workspace);
			pa.setName(nm, false);
			pa.setCreated(now);
			pa.setModified(now, false);
			n_layer = db.getSpace().createLayer(pa, appobject, true);
        }

		if (elements != null) {
			for (int i=0; i<elements.size(); i++) {
				Feature  ed = (Feature) elements.get(i);
				ActiveComponent component = ed.createComponent(workspace, db, false, false);
				if (component != null) {
					component.setCreated(now);
					component.setModificationDate(now);
					db.getSpace().addItem(component, n_layer, new AddOptions(false, false, false), true, -1, null);
					afis.put(component.getKey(), component);
                }
            }
        }

		if (node.getChildren() == null)
			return;

		Iterator<?> it = node.getChildren().iterator();
		while (it.hasNext()) {
			SceneNode cn  = (SceneNode) it.next();
			createObjects(cn, n_layer, afis);
        }

	}
    /**
     * Parses the specified XML file into a tree of scene nodes with their
     * features. Returns null if the file cannot be parsed.
     */
	public SceneNode parseXml(String filePath, String objectType) {
		
    	SceneNode root = null;
        try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// keep external entities and DTDs out of the parsed file
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException pce) {
				// the parser does not support these features; keep its defaults
			}
			DocumentBuilder builder = null;
			Document document = null;
			File dfile = new File(filePath);
			try {
				
				builder = factory.newDocumentBuilder();
				document = builder.parse(dfile);
				
            } catch (Exception pcx) {
				Log.logger.error(strings[10] + filePath);
				return null;
            }
			if (document == null) 
                return null;
			document.getDocumentElement().normalize();
			Element documentElement = document.getDocumentElement();
			PropertyMap scenenode = new PropertyMap();
			NodeList list = documentElement.getElementsByTagName(strings[44]);
			if (list != null  &&  list.getLength() > 0) 
            {
				for (int i=0; i<list.getLength(); i++)
                {
					Element en = (Element) list.item(i);
					String cd = XmlElements.getAttribute(en, strings[28]);
					String on = XmlElements.getAttribute(en, strings[35]);
					String oc = XmlElements.getAttribute(en, strings[36]);
					                    
					SceneNode sn = new SceneNode();
					PropertyMap properties = new PropertyMap();
					sn.setName(cd);
					properties.put(strings[38],on);
					properties.put(strings[50],oc);
					sn.setAttributes(properties);
					scenenode.put(cd, sn);
                }
            }//end of if list is not null
			
			PropertyMap properties = new PropertyMap();
			if (objectType == null) 
            {
				root = new SceneNode();
				root.setName(strings[12]);
				properties.put(strings[11], strings[41]);
				root.setAttributes(properties);				
            }
            else if (objectType.equals(strings[25]))
            {
				root = new SceneNode();
				root.setName(strings[42]);
				properties.put(strings[11], strings[32]);
				root.setAttributes(properties);
            }
            else if (objectType.equals(strings[34]))
            {
				root = new SceneNode();
				root.setName(strings[13]);
				properties = new PropertyMap();
				properties.put(strings[11], strings[6]);
				root.setAttributes(properties);
            }
            else if (objectType.equals(strings[27]))
            {
				root = new SceneNode();
				root.setName(strings[20]);
				properties.put(strings[11], strings[5]);
				root.setAttributes(properties);
            }
            else if (objectType.equals(strings[19]))
            {
				root = new SceneNode();
				root.setName(strings[15]);
				properties.put(strings[11], strings[37]);
				root.setAttributes(properties);
            }
            else if (objectType.equals(strings[7]))
            {
				root = new SceneNode();
				root.setName(strings[29]);
				properties.put(strings[11], strings[45]);
				root.setAttributes(properties);
            }
            else 
            {
				root = new SceneNode();
				root.setName(strings[41]);
				properties.put(strings[11], strings[41]);
				root.setAttributes(properties);
            }//end of else
			
            // Attach each scene node to its parent node, or to the root.
			for (int i=0; i<scenenode.size(); i++) 
            {
				SceneNode cn = (SceneNode) scenenode.get(scenenode.keyAt(i));
				SceneNode pn = (SceneNode) scenenode.get((String) cn.getAttributes().get(strings[43]));
				if (pn == null)
					root.addChild(cn);
                else
					pn.addChild(cn);
            }

            list = documentElement.getElementsByTagName(strings[16]);
            // Add features to the scene nodes.
            if (list != null  &&  list.getLength() > 0)
            {
                for (int i=0; i<list.getLength(); i++)
                {
                    
                  	Element     e_feature = (Element) list.item(i);
					String    id_key = XmlElements.getAttribute(e_feature, strings[30]);
					String  layer_ = XmlElements.getAttribute(e_feature, strings[23]);
					String   node_ = XmlElements.getAttribute(e_feature, strings[26]);

					double     thickness = 0;
					double rgb_red   = 0;
					double rgb_green = 0;
					double rgb_blue  = 0;
					RotationProvider transform = new RotationProvider();
                    String tm = null;
                    String[] tmarray = null;
					tm = XmlElements.getText(e_feature, strings[0]).trim();
					tmarray = tm.split(" ");
					transform.m00 = Double.parseDouble(tmarray[0].trim());
					transform.m10 = Double.parseDouble(tmarray[1].trim());
					transform.m20 = Double.parseDouble(tmarray[2].trim());
                    
					tm = XmlElements.getText(e_feature, strings[49]).trim();
					tmarray = tm.split(" ");
					transform.m01 = Double.parseDouble(tmarray[0].trim());
					transform.m11 = Double.parseDouble(tmarray[1].trim());
					transform.m21 = Double.parseDouble(tmarray[2].trim());
                    
					tm = XmlElements.getText(e_feature, strings[52]).trim();
					tmarray = tm.split(" ");
					transform.m02 = Double.parseDouble(tmarray[0].trim());
					transform.m12 = Double.parseDouble(tmarray[1].trim());
					transform.m22 = Double.parseDouble(tmarray[2].trim());
					                    
					tm = XmlElements.getText(e_feature, strings[9]).trim();
					tmarray = tm.split(" ");
					transform.m03 = Double.parseDouble(tmarray[0].trim());
					transform.m13 = Double.parseDouble(tmarray[1].trim());
					transform.m23 = Double.parseDouble(tmarray[2].trim());
					transform.m33 = 1.0;
					
					String dimension1 = XmlElements.getText(e_feature, strings[48]);
					if (dimension1 != null)
						thickness = Double.parseDouble(dimension1);

					dimension1 = XmlElements.getText(e_feature, strings[14]);
					if (dimension1 != null)
						rgb_red = Double.parseDouble(dimension1);

					dimension1 = XmlElements.getText(e_feature, strings[3]);
					if (dimension1 != null)
						rgb_green = Double.parseDouble(dimension1);

					dimension1 = XmlElements.getText(e_feature, strings[17]);
					if (dimension1 != null)
						rgb_blue = Double.parseDouble(dimension1);

					Feature feature = null;
					ListenerManager attributes = new ListenerManager();
					attributes.read(e_feature);
					if (id_key.equals(strings[33]))
                    {
						if (objectType == null  ||  objectType.equals(strings[33])) 
						{
							TextFeature textFeature = new TextFeature();
							textFeature.thickness = thickness;
							textFeature.red = rgb_red;
							textFeature.green = rgb_green;
							textFeature.blue = rgb_blue;
							
							textFeature.setLayerName(layer_.replace(" ", ""));
							textFeature.setTransform(transform);
							textFeature.properties.add(attributes);		
							textFeature.properties.put(strings[39], id_key);
							textFeature.controller = controller;
							feature = textFeature;
							attachFeature(feature, node_, scenenode, root);
						}
                    }
					else if (id_key.equals(strings[40])  ||  id_key.equals(strings[4])  ||  id_key.equals(strings[47]))
                    {
						if (objectType == null  ||  objectType.equals(id_key)) 
						{
							LineFeature lineFeature = new LineFeature();
							lineFeature.thickness = thickness;
							lineFeature.red = rgb_red;
							lineFeature.green = rgb_green;
							lineFeature.blue = rgb_blue;
							
							lineFeature.setLayerName(layer_.replace(" ", ""));
							lineFeature.setTransform(transform);
							lineFeature.properties.add(attributes);
							lineFeature.properties.put(strings[1],id_key);
							lineFeature.controller = controller;
							feature = lineFeature;
							attachFeature(feature, node_, scenenode, root);
						}
                    }
					else if (id_key.equals(strings[21])  ||  id_key.equals(strings[8]))
                    {
						if (objectType == null  ||  objectType.equals(strings[21])) 
						{
							AreaFeature areaFeature = new AreaFeature();
							areaFeature.thickness = thickness;
							areaFeature.red = rgb_red;
							areaFeature.green = rgb_green;
							areaFeature.blue = rgb_blue;
							areaFeature.type = id_key;	        	
							areaFeature.setLayerName(layer_.replace(" ", ""));
							areaFeature.setTransform(transform);
							areaFeature.properties.add(attributes);
							areaFeature.properties.put(strings[39],id_key);
							areaFeature.controller = controller;
							feature = areaFeature;
							attachFeature(feature, node_, scenenode, root);
						}
                    }
                      
                }//end of for loop
            }//end of if list is not null
        }//end of try
        catch (Exception e) 
        {
			Log.logger.error(strings[24] + e.getMessage());
        }
        
        SceneNode ps = root;
        if (Guard.current() != null) 
            setGuards(new Guard[5]);

        return ps; 
    }//end of method

    /**
     * Adds the feature to the elements of the named scene node, or of the
     * root if no such node exists.
     */
    private void attachFeature(Feature feature, String nodeName, PropertyMap scenenode, SceneNode root) {
		SceneNode target = (SceneNode) scenenode.get(nodeName);
		if (target == null)
			target = root;
		List elements = target.getElements();
		if (elements == null) {
			elements = new ArrayList<>();
			target.setElements(elements);
		}
		elements.add(feature);
	}

    public static void setGuards(Guard[] c) {
		XmlImporter.guards = c;
	}

    public static Guard[] getGuards() {
		return guards;
	}

	// Decodes the string table used by this class.
	static {
		String[] decoded = new String[53];
		int index = 0;
		setGuards(null);
		String source = "";
		int sourceLength = "".length();
		char chunkLength = '\u0005';
		int pos = -1;
		int salt = 116;
		boolean secondPass = false;
		while (true) {
			pos++;
			char[] chs = source.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
				    mask = 85;
				    break;
				case 1:
				    mask = 58;
				    break;
				case 2:
				    mask = 89;
				    break;
				case 3:
				    mask = 13;
				    break;
				case 4:
				    mask = 101;
				    break;
				case 5:
				    mask = 30;
				    break;
				default:
				    mask = 7;
				    break;
                }
				chs[i] = (char) (chs[i] ^ (salt ^ mask));
				i++;
			} while (i < chs.length);
			decoded[index++] = new String(chs).intern();
			pos += chunkLength;
			if (pos < sourceLength) {
				chunkLength = source.charAt(pos);
				continue;
			}
			if (secondPass)
				break;
			source = "";
			sourceLength = "".length();
			chunkLength = '\u0005';
			pos = -1;
			salt = 46;
			secondPass = true;
		}
		strings = decoded;
    }


}
