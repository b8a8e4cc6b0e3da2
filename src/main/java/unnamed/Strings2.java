package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Writes documents as records: a record is a text file of "key=value" lines about the document (its name,
 * title, workspace and client) followed by the lines of its tree of nodes.
 */
public final class Strings2 {

	private Strings2() {
	}

	/**
	 * Writes the record of the node into the folder of the export.
	 *
	 * @param node the node to write
	 * @param header start the record with its "key=value" lines
	 * @param component the node is a component of a document, not a document
	 * @param workspaceName the name of the workspace the node comes from
	 * @param folder the folder of the export; the record is written into it, named after baseName and ext
	 * @param clientId who the record is written for
	 * @param title the title of the record; null for the node's
	 * @param workspace the workspace the node comes from; may be null
	 * @param secure leave out the workspace's name
	 * @param progress told of the progress; may be null
	 * @param replace overwrite a record that is there already; else such a record is kept and nothing written
	 * @param full add the lines of the nodes under the node
	 * @param verbose log what is written
	 * @return the bytes of the record; null when it could not be written
	 */
	public static byte[] serializeRecord(Constraint node, boolean header, boolean component, String workspaceName,
			Path folder, String baseName, FileEntry ext, String clientId, String title, Workspace3 workspace,
			boolean secure, BiConsumer<Float, String> progress, boolean replace, boolean full, boolean verbose) {
		List<String> lines = new ArrayList<String>();
		if (header) {
			lines.add("name=" + baseName);
			lines.add("title=" + (title != null ? title : node.getTitle()));
			lines.add("kind=" + (component ? "component" : "document"));
			if (!secure)
				lines.add("workspace=" + workspaceName);
			lines.add("client=" + clientId);
		}
		lines.add(node.getTitle());
		if (full)
			node.addLines(lines, 0, node, new ArrayList<java.awt.Color>(), null);
		byte[] data = (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8);
		Path target = folder.resolve(baseName + ext.getExtension());
		try {
			if (Files.exists(target) && !replace) {
				Log.logger.warn("record kept: " + target);
			} else {
				Files.createDirectories(folder);
				Files.write(target, data);
			}
		} catch (IOException e) {
			Log.logger.error("cannot write " + target + ": " + Log.describe(e));
			return null;
		}
		if (verbose)
			Log.logger.info("record written: " + target);
		if (progress != null)
			progress.accept(1f, target.toString());
		return data;
	}

	/**
	 * Reads a block of named texts, as {@link DataSection} writes it.
	 *
	 * @param listener told why the block could not be read; may be null
	 * @return the texts by name; null when the block could not be read
	 */
	public static PropertyMap readProperties(InputReader2 in, Listener listener) {
		try {
			return DataSection.readFrom(in).getValues();
		} catch (IOException e) {
			Log.logger.error("cannot read the header: " + Log.describe(e));
			if (listener != null)
				listener.update(Listener.STATUS, Log.describe(e));
			return null;
		}
	}

	/** Writes the lines of the node's tree into the folder of an export, as the file "nodes.txt". */
	public static void writeRecord(Constraint node, java.io.File folder) throws IOException {
		List<String> lines = new ArrayList<String>();
		lines.add(node.getTitle());
		node.addLines(lines, 0, node, new ArrayList<java.awt.Color>(), null);
		Files.createDirectories(folder.toPath());
		Files.write(folder.toPath().resolve("nodes.txt"), lines, StandardCharsets.UTF_8);
	}
}
