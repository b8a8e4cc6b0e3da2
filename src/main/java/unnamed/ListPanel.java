/*
 * A Swing window for building or editing one Document3 as a list of Balance rows measured against
 * scene objects. Choosing an object in the combo box sets a reference origin and reference angles.
 * Each Add press then records the chosen object's displacement and angle change from that
 * reference, together with a parsed amount in a chosen unit and a note. The Balance goes into the
 * document and a table row, and the reference moves on to the current object. OK stores the
 * caption, commits, then adds or saves the entry. OK and Cancel both reapply the properties
 * captured when the window opened, then hide the window.
 */
package unnamed;

import geom.Matrix2;
import geom.Matrix4;
import geom.Point3;
import geom.Vector3;
import geom.Vector3f;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class ListPanel extends JFrame implements KeyHandler, MouseListener {

    private final JPanel contentPanel;
    private final JTextField nameField;
    JTable table;
    Project2 project = null;

    private DefaultTableModel tableModel;
    AccountGroup accountGroup;
    private ArrayList<SceneObject> objects;
    /**
     * Reference position for displacements. The combo box listener resets it to the selected
     * object's position, and each Add moves it to the position just recorded.
     */
    private Vector3f origin = new Vector3f();
    /**
     * Reference angles, in radians, from Angles.fromMatrix. They are kept in step with origin, so
     * each balance angle is a change since the previous reference.
     */
    private double[] lastAngles = new double[3];
    /**
     * Name-to-object lookup filled in the constructor. If two objects share a name, the later one
     * replaces the earlier here, though the combo box still lists both names.
     */
    HashMap<String, SceneObject> objectsByName = new HashMap<>();
    /**
     * Each object's properties, captured when the window opens. applyTransforms reads them back to
     * restore the objects on OK or Cancel.
     */
    private HashMap<String, PropertyMap> transformsByName = new HashMap<>();
    HashMap<String, Document3> groupsByName = new HashMap<>();

    private final JTextField valueField;
    Document3 document = null;
    private static final String[] strings;

    // Decodes the string table in two passes, each chunk XOR-ed with a rotating mask.
    static {
        // The table has 60 slots, and the window reads indices 0 to 59 for titles, labels and
        // layout constraints.
        String[] decoded = new String[60];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 2;
        int position = -1;
        int key = 88;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 70;
                        break;
                    case 1:
                        mask = 61;
                        break;
                    case 2:
                        mask = 73;
                        break;
                    case 3:
                        mask = 103;
                        break;
                    case 4:
                        mask = 44;
                        break;
                    case 5:
                        mask = 66;
                        break;
                    default:
                        mask = 58;
                        break;
                }
                // Each character is XOR-ed with the pass key combined with a mask picked by its
                // position within the chunk, modulo 7.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                // The character after each chunk gives the length of the next chunk.
                chunkLength = data.charAt(position);
                continue;
            }
            // There are two passes, each with its own data, starting chunk length and key. The
            // loop ends once the second pass runs out of data.
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = 21;
            position = -1;
            key = 63;
            lastPart = true;
        }
        strings = decoded;
    }

    public static void main(String[] args) {
        // The launcher is queued on the Swing event thread, so no components are built on the main
        // thread.
        EventQueue.invokeLater(new AppLauncher5());
    }

    public Project2 getProject() {
        return project;
    }

    public void setProject(Project2 project) {
        this.project = project;
    }
    /**
     * This returns the live map itself, so callers' changes affect the lookups made by this
     * window's buttons.
     */
    public HashMap<String, SceneObject> getObjectMap() {
        return objectsByName;
    }

    public HashMap<String, Document3> getGroupMap() {
        return this.groupsByName;
    }

    /**
     * Both group accessors return the project's entry list directly and need a non-null project.
     */
    public ArrayList<Document3> getGroupList() {
        return project.getEntries();
    }

    public ArrayList<Document3> getGroupCollection() {
        return project.getEntries();
    }

    public ListPanel(final Project2 project, Document3 document) {
        super();
        setTitle(strings[58]);
        this.project = project;
        this.document = document;

        if (this.document == null) {
            // A new document is numbered one past the current entry count. For example, with 3
            // entries it gets number 4, and its caption is the prefix followed by "4".
            String value = strings[42] + ((getGroupCollection() != null ? getGroupCollection().size() : 0) + 1);
            this.document = new Document3(project, (getGroupCollection() != null ? getGroupCollection().size() : 0) + 1, value);
        }

        setAlwaysOnTop(true);
        setBounds(100, 100, 450, 300);
        contentPanel = new JPanel();
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPanel);
        contentPanel.setLayout(new MigLayout("", strings[54], strings[41]));

        // The relay is given both this window and the project to react to window focus changes.
        this.addWindowFocusListener(new WindowFocusRelay(this, project));

        JPanel panel = new JPanel();
        contentPanel.add(panel, strings[59]);
        panel.setLayout(new MigLayout("", strings[26], strings[4]));

        objects = null;
        // Without a project, objects stays null and the combo box is built empty.
        if (this.project != null) {
            objects = this.project.getObjects();
        }

        panel.add(new JLabel(strings[31]), strings[6]);

        final JTextField textField = new JTextField();
        textField.setText(this.document.getCaption());
        textField.setColumns(10);
        panel.add(textField, strings[18]);

        String[] names = null;
        if (objects != null) {
            names = new String[objects.size()];
            for (int index = 0; index < objects.size(); index++) {
                SceneObject sceneObject = objects.get(index);
                names[index] = sceneObject.getName();
                objectsByName.put(sceneObject.getName(), sceneObject);
                transformsByName.put(sceneObject.getName(), sceneObject.getProperties());
            }
        }

        final JComboBox objectBox;
        if (names != null && names.length > 0) {
            objectBox = new JComboBox(names);
        } else {
            objectBox = new JComboBox();
        }
        // Selecting an object makes it the new reference for the next Add. Items take their
        // position from the local matrix and their angles from the frame matrix. Other objects
        // take both from the world matrix, whose translation column is m03, m13, m23.
        objectBox.addActionListener(event -> {
            String name = ((String) objectBox.getSelectedItem());
            SceneObject sceneObject = objectsByName.get(name);
            if (sceneObject instanceof Item) {
                Item item = (Item) sceneObject;
                lastAngles = extractAngles(item, origin);
            } else {
                Matrix4 matrix = sceneObject.getWorldMatrix();
                origin.set(matrix.m03, matrix.m13, matrix.m23);
                lastAngles = Angles.fromMatrix(new Matrix2(matrix));
            }
        });

        panel.add(new JLabel(strings[15]), strings[33]);
        panel.add(objectBox, strings[34]);

        JButton btnRequire = new JButton(strings[25]);
        // For an ActiveComponent, the object is removed as a constraint and then attached to the
        // scene's active object, if there is one. For an Item, the item is attached to the active
        // object only when one exists.
        btnRequire.addActionListener(event -> {
            String name = ((String) objectBox.getSelectedItem());
            SceneObject sceneObject = objectsByName.get(name);
            PropertyMap linkBelongs = new PropertyMap();
            if (sceneObject instanceof ActiveComponent) {
                ActiveComponent subjectObj = (ActiveComponent) sceneObject;
                this.project.getScene().removeConstraint((Constraint) sceneObject);
                if (this.project.getScene().getActive() == null) {
                    return;
                }
                this.project.getScene().attachActive(subjectObj, this.project.getScene().getActive(), null);
                return;
            }
            if (sceneObject instanceof Item) {
                Item item = (Item) sceneObject;
                linkBelongs.put(strings[7], item);
                if (this.project.getScene().getActive() != null) {
                    this.project.getScene().attachItem(item, this.project.getScene().getActive());
                }
            }
        });
        panel.add(btnRequire, strings[53]);

        JButton btnParameters = new JButton(strings[55]);
        btnParameters.addActionListener(e -> showDetails(objectBox));
        panel.add(btnParameters, strings[38]);

        JLabel labelForm = new JLabel(strings[36]);
        panel.add(labelForm, strings[13]);

        // The selected entry is saved as the balance's side. Through the comparison chain in the
        // Add handler, it also decides which angle component, if any, feeds the balance angle.
        JComboBox formBox = new JComboBox();
        formBox.addItem("");
        formBox.addItem("");
        formBox.addItem("");
        panel.add(formBox, strings[14]);

        JLabel labelName = new JLabel(strings[21]);
        panel.add(labelName, strings[51]);

        nameField = new JTextField();
        panel.add(nameField, strings[9]);
        nameField.setColumns(10);
        nameField.setText("");

        // The unit chosen here converts the typed amount to base units when a row is added.
        JComboBox componentForm = new JComboBox(Unit.values());
        panel.add(componentForm, strings[32]);

        JLabel labelValue = new JLabel(strings[19]);
        panel.add(labelValue, strings[49]);

        valueField = new JTextField();
        panel.add(valueField, strings[23]);
        valueField.setColumns(10);

        JButton button = new JButton(strings[45]);
        button.addActionListener(e -> {
            // The row count becomes the new balance's index. For example, with two rows shown, the
            // new balance gets label 2.
            int label = tableModel.getRowCount();
            String name = ((String) objectBox.getSelectedItem());
            SceneObject sceneObject = objectsByName.get(name);
            double[] angles = new double[3];
            Vector3f pos = new Vector3f();
            if (sceneObject instanceof Item) {
                Item item = (Item) sceneObject;
                angles = extractAngles(item, pos);
            } else {
                Matrix4 matrix = sceneObject.getWorldMatrix();
                pos.set(matrix.m03, matrix.m13, matrix.m23);
                angles = Angles.fromMatrix(new Matrix2(matrix));
            }

            Double amount;
            try {
                // The amount comes from nameField. If it does not parse, an error dialog appears
                // and nothing is recorded, and origin and lastAngles stay as they were.
                amount = Double.parseDouble(nameField.getText());
            } catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
                return;
            }
            Unit unit = (Unit) componentForm.getSelectedItem();
            // The base-unit value is cut to a long toward zero, so 2.9 base units become 2.
            long mass = (long) Unit.toBase(amount, unit);
            String notes = valueField.getText();
            String formName = (String) formBox.getSelectedItem();
            float angle = 0;
            if (formName.equalsIgnoreCase("")) {
                // The angle is the change in one component since the reference. For example, 0.8
                // rad now against 0.3 rad before gives 0.5 rad.
                angle = (float) ((float) angles[0] - lastAngles[0]);
            } else if (formName.equalsIgnoreCase("")) {
                angle = (float) ((float) angles[1] - lastAngles[1]);
            } else if (formName.equalsIgnoreCase("")) {
                angle = (float) ((float) angles[2] - lastAngles[2]);
            }

            Vector3f disp = new Vector3f();
            // The displacement is taken from the reference. For example, pos (5, 2, 0) with origin
            // (1, 1, 0) gives (4, 1, 0).
            disp.set(pos.x - origin.x, pos.y - origin.y, pos.z - origin.z);

            Balance balance = new Balance(label, this.document, disp.x, disp.y, disp.z, angle, formName, mass, notes);
            this.document.addBalance(balance);

            // The table shows the position as the Balance stores it, not the raw disp vector.
            double dispFinal = balance.getPosition().x;
            double disp1Final = balance.getPosition().y;
            double disp2Final = balance.getPosition().z;

            // The angle is shown in degrees, so 0.5 rad appears as about 28.65.
            Object[] rowValues = new Object[]{label, dispFinal, disp1Final, disp2Final, angle * 180.0F / Math.PI, formName, AmountFormat.format(mass), notes};
            tableModel.addRow(rowValues);

            // The reference moves forward, so consecutive Adds record a chain of step-by-step
            // changes instead of offsets from one fixed point.
            origin.set(pos);
            lastAngles = angles;
        });
        panel.add(button, strings[24]);

        JScrollPane scrollPane = new JScrollPane();
        contentPanel.add(scrollPane, strings[39]);

        Object[] columnNames = new Object[]{strings[3], strings[46], strings[20], strings[17], strings[52], strings[47], strings[16], strings[12]};
        tableModel = new EntryTableModel(this, null, columnNames);
        // Existing balances are loaded into the table in iteration order, with their stored index,
        // angle and side.
        if (this.document.getBalances().size() > 0) {
            Iterator iterator = this.document.getBalances().iterator();
            while (iterator.hasNext()) {
                Balance balance = (Balance) iterator.next();
                double dispFinal = balance.getPosition().x;
                double disp1Final = balance.getPosition().y;
                double disp2Final = balance.getPosition().z;
                double angle = balance.getAngle();
                String side = balance.getSide();

                Object[] rowValues = new Object[]{balance.getIndex(), dispFinal, disp1Final, disp2Final, angle, side, AmountFormat.format(balance.getAmount()), balance.getNote()};
                tableModel.addRow(rowValues);
            }
        }

        table = new EntryTable(this, tableModel);
        scrollPane.setViewportView(table);
        // Mouse clicks on the table go to TableMouseListener2, not to this frame's empty
        // MouseListener methods.
        table.addMouseListener(new TableMouseListener2(this));

        JPanel panelButtons = new JPanel();
        contentPanel.add(panelButtons, strings[22]);
        JButton btnOk = new JButton(strings[0]);
        btnOk.addActionListener(event -> {
            this.document.setCaption(textField.getText());
            this.document.commit();
            // Here document is the constructor parameter, not the field. A window opened without a
            // document adds its new one to the project, while one opened on an existing document
            // saves it.
            if (document == null) {
                if (getGroupCollection() != null) {
                    project.addEntry(this.document);
                }
            } else {
                this.project.saveEntry(this.document);
            }

            // Objects are restored only after the document is stored, whichever button closed the
            // window.
            applyTransforms();
            setVisible(false);
        });
        panelButtons.setLayout(new MigLayout("", strings[50], strings[5]));
        panelButtons.add(btnOk, strings[8]);

        JButton btnCancel = new JButton(strings[40]);
        btnCancel.addActionListener(event -> {
            // Cancel also restores objects, because showDetails and the Require button may have
            // changed them.
            applyTransforms();
            setVisible(false);
        });
        panelButtons.add(btnCancel, strings[11]);

        // When a default key is present, opening this window flips the PointTrackFrame flag.
        if (ObservableHolder.getDefaultKey() != null) PointTrackFrame.setFlag(!PointTrackFrame.isFlag());
    }

    /**
     * This writes the item's local translation into pos as an output argument and returns angles
     * taken from the item's frame matrix. The two come from different matrices.
     */
    private double[] extractAngles(Item item, Vector3f pos) {
        Matrix4 matrix = item.getFrame().getMatrix();
        Matrix4 position = item.getLocalMatrix();
        pos.set(position.m03, position.m13, position.m23);
        return Angles.fromMatrix(new Matrix2(matrix));
    }

    /**
     * This moves the selected object to a fresh Point3 before reading it, so the dialog shows
     * values after that move. For non-items it reads the local matrix, not the world matrix that
     * the combo box and Add handlers use.
     */
    private void showDetails(JComboBox objectBox) {
        String name = ((String) objectBox.getSelectedItem());
        SceneObject sceneObject = objectsByName.get(name);
        sceneObject.setPosition(new Point3());
        double[] angles = new double[3];
        Vector3f pos = new Vector3f();
        if (sceneObject instanceof Item) {
            Item item = (Item) sceneObject;
            angles = extractAngles(item, pos);
        } else {
            Matrix4 position = sceneObject.getLocalMatrix();
            pos.set(position.m03, position.m13, position.m23);
            angles = Angles.fromMatrix(new Matrix2(position));
        }
        // The position is passed through Coordinates.of before display, and the angles are shown
        // in degrees. The fields have no listeners, so any edits in them are never read back.
        Vector3 vector = Coordinates.of(pos.x, pos.y, pos.z);
        JFrame dialog = new JFrame(strings[29]);
        dialog.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        dialog.getContentPane().setLayout(new MigLayout("", strings[43], strings[10]));

        JPanel panel = new JPanel();
        panel.setLayout(new MigLayout("", strings[54], strings[35]));
        panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[55], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        dialog.getContentPane().add(panel, strings[2]);

        JLabel labelX = new JLabel(strings[56]);
        panel.add(labelX, strings[6]);

        JTextField field;
        field = new JTextField();
        field.setText("" + AmountFormat.format(vector.x));
        field.setColumns(10);
        panel.add(field, strings[27]);

        field = new JTextField();
        field.setText("" + AmountFormat.format(vector.y));
        field.setColumns(10);
        panel.add(field, strings[44]);

        field = new JTextField();
        field.setText("" + AmountFormat.format(vector.z));
        field.setColumns(10);
        panel.add(field, strings[37]);

        JLabel labelAngle = new JLabel(strings[48]);
        panel.add(labelAngle, strings[1]);

        field = new JTextField();
        field.setText("" + AmountFormat.format(angles[0] * 180.0 / Math.PI));
        field.setColumns(10);
        panel.add(field, strings[57]);

        field = new JTextField();
        field.setText("" + AmountFormat.format(angles[1] * 180.0 / Math.PI));
        field.setColumns(10);
        panel.add(field, strings[28]);

        field = new JTextField();
        field.setText("" + AmountFormat.format(angles[2] * 180.0 / Math.PI));
        field.setColumns(10);
        panel.add(field, strings[30]);

        dialog.pack();
        dialog.setVisible(true);
    }

    // Reapplies each object's stored properties with an identity transform.
    private void applyTransforms() {
        // The loop uses the properties captured at construction. An object whose name was not
        // captured gets null from the map.
        for (int it = 0; it < objects.size(); it++) {
            SceneObject sceneObject = objects.get(it);
            PropertyMap newParameters = transformsByName.get(sceneObject.getName());
            Matrix2 xform = new Matrix2();
            xform.setIdentity();
            sceneObject.applyTransform(xform, newParameters, true, true, true, true);
        }
    }

    @Override
    public boolean isKeyConsumed(KeyEvent ke) {
        // The VK_CONTROL case does nothing, and every key is reported as consumed.
        switch (ke.getKeyCode()) {
            case KeyEvent.VK_CONTROL:
                break;
        }

        return true;
    }

    /**
     * The MouseListener methods are empty, so registering this frame as a listener would have no
     * effect.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }
}
