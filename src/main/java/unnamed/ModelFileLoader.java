/*
 * Opens a path as a file entry, builds a layer from the entry's project persistence, and imports
 * the file in the background into that layer. When the import callback fires, the entry's
 * location, dates, version and size are copied onto the imported item. In loadData and
 * deleteItemGroup, an entry with no file state selects the Subscriptions source and any other
 * state selects ValidationProcess. Property keys, a panel id and message texts come from a string
 * table filled once by the static initializer. Action listeners open an entry through the document
 * manager and then run an optional callback.
 */
package unnamed;

import annotation.Marked;
import annotation.Tracked;

import java.awt.event.ActionListener;
import java.nio.file.Path;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Handles loading model data and updating metadata.
 */
public class ModelFileLoader {

    public static final boolean KEEP_PROJECT_OPEN_AFTER_IMPORT = true;

    /**
     * Filled once by the static initializer; its ten slots serve below as property keys, the
     * output panel id, log messages and message-panel text.
     */
    private static final String[] stringTable;
    static {
        // Each decoded chunk goes into the next slot at idx, across both blocks.
        String[] encoded = new String[10];
        int idx = 0;
        String data = "";
        int len = data.length();
        // Holds the length of the chunk to read next; the first chunk of each block has a fixed
        // length, and later lengths come from the character just before each chunk.
        int state = 10;
        int i = -1;
        // Combined by XOR with a per-position key; the second block uses its own delta and first
        // length.
        int delta = 86;
        // The table is stored in two blocks, each chunk prefixed by its length
        boolean lastBlock = false;

        while (true) {
            i++;
            String chunk = data.substring(i, i + state);

            char[] raw = chunk.toCharArray();
            int j = 0;

            do {
                int shift;
                // The key cycles with period seven over positions within a chunk, and each
                // character is XORed with delta ^ shift.
                switch (j % 7) {
                    case 0: shift = 18; break;
                    case 1: shift = 88; break;
                    case 2: shift = 66; break;
                    case 3: shift = 2; break;
                    case 4: shift = 15; break;
                    case 5: shift = 116; break;
                    default: shift = 49;
                }
                raw[j] = (char) (raw[j] ^ (delta ^ shift));
                j++;
            } while (j < raw.length);

            // Interning makes equal table strings share one instance.
            String decoded = new String(raw).intern();
            encoded[idx++] = decoded;
            i += state;
            // While the block has data left, the character at i gives the next chunk's length, and
            // the i++ at the loop top steps past it.
            if (i < len) {
                state = data.charAt(i);
                continue;
            }
            // Once the second block ends, the table is published and the loop stops; otherwise
            // decoding switches to the second block.
            if (lastBlock) {
                stringTable = encoded;
                break;
            }
            data = "";
            len = data.length();
            state = 27;
            i = -1;
            delta = 95;
            lastBlock = true;
        }
    }

    /**
     * Reads a string property value from the loaded layer.
     *
     * @param loadedItem The layer to read from
     * @return The property value as a string, or null if not present
     */
    public static String readStringProperty(Layer2 loadedItem) {
        Object value = loadedItem.getProperty(stringTable[9]);

        // A present non-string value is converted with toString; an absent one gives null.
        return value != null ? (value instanceof String ? (String)value : value.toString()) : null;
    }

    /**
     * Creates a file entry for the given path.
     */
    public static FileEntry3 openProject(@Tracked Path file) {
        return new FileEntry3(file);
    }

    /**
     * Loads file content into a layer based on its FileEntry3 state.
     */
    public static Layer2 loadData(FileEntry3 item) {
        // A missing entry, project info or persistence each yields null rather than an exception.
        if (item == null) {
            return null;
        }
        
        ProjectInfo projectInfo = item.getProjectInfo();

        if (projectInfo == null) {
            return null;
        }

        Persistence impl = projectInfo.getPersistence();

        if (impl == null) {
            return null;
        }

        // The source supplies the name, description and flag set for the new item, which is
        // created with 0L as its third argument.
        FileState state = item != null ? item.getState() : null;
        ImportSource source = state == null ? ImportSource.Subscriptions : ImportSource.ValidationProcess;
        PropertyMap flags = ConfigStore.buildFlagSet(source);
        Item newItem = impl.create(source.getName(), source.getDescription(), 0L, flags);
        Layer2 loadedItem = newItem.toLayer();

        return loadedItem;
    }

    /**
     * Requests deletion of the item group found for the given id.
     */
    static boolean deleteItemGroup(FileEntry3 item, String itemGroupId, boolean removePreviousFiles) {
        // Stays false on every failed lookup; it becomes true only after the delete action is
        // handed to the workspace.
        boolean matched = false;

        if (item == null) {
            return false;
        } else {
            FileState state = item != null ? item.getState() : null;
            ProjectInfo proj = item.getProjectInfo();
            Persistence impl = proj != null ? proj.getPersistence() : null;

            if (impl == null) {
                matched = false;
            } else {
                // Uses the same source choice as loadData, so the same entry state picks the same
                // source.
                ImportSource source = state == null ? ImportSource.Subscriptions : ImportSource.ValidationProcess;
                Item originalItem = impl.getItem(source);

                if (originalItem == null) {
                    matched = false;
                } else {
                    // Searches the stored item for the group with the given id; null means no
                    // match.
                    Item newItem = Item.findGroup(originalItem, itemGroupId);


                    if (newItem == null) {
                        matched = false;
                    } else {
                        Layer2 newRoot = newItem == null ? null : newItem.toLayer();

                        // Without a current workspace nothing is dispatched and the result is
                        // false.
                        if (newRoot != null && Workspace3.current() != null) {
                            // The flags carry the group's layer under stringTable[0], true under
                            // stringTable[3] and removePreviousFiles under stringTable[2].
                            PropertyMap flags = new PropertyMap();
                            flags.put(stringTable[0], newRoot);
                            flags.put(stringTable[3], Boolean.valueOf(true));
                            flags.put(stringTable[2], removePreviousFiles);

                            Workspace3.current().perform(ActionType.DELETE_ITEM_GROUP, flags);

                            Log.logger.error(stringTable[6]);
                            matched = true;
                        } else {
                            matched = false;
                        }
                    }
                }
            }
        }

        return matched;
    }

    /**
     * Processes model file in background.
     */
    static CompletableFuture<Boolean> processInBackground(Layer2 loadedItem, FileEntry3 item, AppContext2 context) {
        // Read before the import starts; a nonzero count later triggers the reset of the default
        // key.
        int pendingCount = DocumentManager.getPendingCount();
        FileValidationController controller = context.getServices().getValidationController();

		boolean found = item.getState() == null ? true : controller.isValid(item);
        boolean frameStart = false;
        Registry workspace = context.getRegistry();
        // Looked up by the id in stringTable[8] at index 0 and cast so its progress model can
        // drive the import.
        Output outputPanelBase = workspace.getPanel(stringTable[8], 0);

        OutputPanel outputPanel = (OutputPanel) outputPanelBase;

        // Showing the panel is deferred to the Swing event thread.
        SwingUtilities.invokeLater(() -> workspace.show(outputPanel));

        // The import runs in the background without dialog or summary, does not replace, merge or
        // select, writes into loadedItem and updates metadata.
        ImportItem importItem = new ImportItem(context, item.getLocation().toFile());
        importItem.setFrameStart(frameStart);
        importItem.setReplaceExisting(false);
        importItem.setCenterOptions(false, false, false);
        importItem.setShowDialog(false);
        importItem.setRunInBackground(true);
        importItem.setSelectImported(false);
        importItem.setMerge(false);
        importItem.setUpdateMetadata(true);
        importItem.setLayer(loadedItem);
        importItem.setReadOnly(false);
        if (outputPanel != null) {
            importItem.setProgress(outputPanel.getProgressModel());
        }
        importItem.setShowSummary(false);

        Log.logger.debug(stringTable[7]);

        CompletableFuture<Boolean> future;
        TrackLoader trackLoader = new TrackLoader(importItem, outputPanel.getProgressModel());
        future = new CompletableFuture<>();

        // The future is completed only here, with true when the loader produced a result; if this
        // callback never runs, the future never completes.
        trackLoader.setCallback(() -> {
            Log.logger.debug(stringTable[4]);
            outputPanel.setProgress(Float.valueOf(100));

            MessagePanel2 messagePanel = new MessagePanel2(workspace);
            messagePanel.setMessage(stringTable[5]);

            // The output panel is swapped for a message panel once progress reaches 100.
            workspace.replace(outputPanelBase, messagePanel);
            workspace.show(messagePanel);

            Item result = trackLoader.getResult();
            applyMetadata(item, result);
            future.complete(result != null);
        });

        // Started after the callback is set, so the callback is in place before the loader runs.
        trackLoader.execute();

        if (pendingCount != 0) {
            ObservableHolder.setDefaultKey("");
        }

        return future;
    }

    /**
     * Applies metadata from a loaded Item to a FileEntry3.
     */
    private static boolean applyMetadata(@Tracked FileEntry3 item, @Marked Item imported) {
        // A null import returns false and leaves the entry untouched.
        if (imported == null) {
            return false;
        } else {
            ListenerManager children = imported.getListenerManager();
            String path = item.getLocation().toString();

            // Records the entry's path under stringTable[1] on the imported item's listener
            // manager.
            children.set(stringTable[1], (Object) path);

            Date date = item.getCreated();
            imported.setCreated(date);

            // The modified date feeds the modified date, MODIFIED_TIME and CHECKED_TIME; only the
            // final setAttribute passes true.
            date = item.getModified();
            imported.setModified(date, false);
            imported.setAttribute(AttributeKey.MODIFIED_TIME, date.getTime(), false);
            imported.setAttribute(AttributeKey.VERSION, item.getVersion(), false);
            imported.setAttribute(AttributeKey.CHECKED_TIME, Long.valueOf(item.getModified().getTime()), true);

            // The item is marked changed globally before each child is refreshed.
            imported.markChanged(ChangeKind.GROUP_MODIFIED_LIGHT, false, ActionScope.globally);
            imported.forEachChild((Consumer<Item>) Item::refresh);

            long itemSize = imported.getSize();

            // With exactly one child, the child's size wins; for example, an item reporting 0 with
            // a child of 500 gives the entry a size of 500.
            if (imported.getChildCount() == 1) {
            	Item child = imported.getChild(0);
            	itemSize = child.getSize();
            }

            item.setSize(itemSize);

            boolean persistent = ItemPersistence.isPersistent(imported);

            // Capture state is copied back only for persistent items.
            if (persistent) {
            	item.setCaptureState(imported.getCaptureState());
            }

            item.setStatus(ChangeType.UP_TO_DATE);

            return true;
        }


    }

    /**
     * Creates an ActionListener that opens and selects a file entry.
     */
    static ActionListener createActionListener(FileEntry3 item, Workspace3 workspace) {
        // Passing a null callback makes the listener only open the entry and apply state 1.
        return createActionListenerWithCallback(item, workspace, null);
    }

    /**
     * Creates an ActionListener with optional success callback.
     */
    static ActionListener createActionListenerWithCallback(FileEntry3 item, Workspace3 workspace, Runnable onSuccess) {
        // The event is ignored; each firing opens the entry, applies state 1, then runs onSuccess
        // when given.
        return (event) -> {
            DocumentManager dm = DocumentManager.getInstance();

            dm.open(item);
            dm.applyState(item, 1);

            if (onSuccess != null) {
                onSuccess.run();
            }
        };
    }
}
