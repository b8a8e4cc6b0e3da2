package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Reader;
import java.net.URL;

import org.jogamp.java3d.loaders.IncorrectFormatException;
import org.jogamp.java3d.loaders.ParsingErrorException;
import org.jogamp.java3d.loaders.Scene;

/** Loads a file into the 3D scene: reads it, then attaches its content to a scene group. */
public interface SceneLoader {

	Scene load(String fileName) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException;

	Scene load(URL url) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException;

	Scene load(Reader reader) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException;

	void loadFile(File file) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException;

	byte[] loadBytes(File file) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException;

	/** @return the tree of the loaded content */
	SceneNode getSceneNode();

	/** Puts the loaded content into the group (in place of what it held). @return the group */
	SceneGroup attachTo(SceneGroup sceneGroup, Workspace3 controller, PanelType panelType);

	/** @return the bounds of the loaded content, in world coordinates */
	Box2 getBounds();
}
