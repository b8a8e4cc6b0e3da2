package unnamed;

import java.awt.Font;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import geometry3.Vector3;
import geometry3.Vector32;

import net.miginfocom.swing.MigLayout;

import org.jogamp.vecmath.AxisAngle4d;

public class MainWindow2 extends JFrame
{
    // File and targets
    private JPanel contentPanel;
    private JTextField pathField;

    // Raw vectors
    private JTextField tXField, tYField, tZField, uXField, uYField, uZField, vXField, vYField, vZField;

    private JPanel uPanel, vPanel, sPanel, vectorsPanel, buttonsPanel, actionPanel;
    private JLabel tLabel, uLabel, vLabel, sLabel;

    private JButton firstButton, secondButton, runButton, secondActionButton;

    private JPanel resultPanel, wPanel, xPanel, anglePanel;
    private JLabel wLabel, xLabel, angleLabel;

    private JTextField wXField, wYField, wZField, axisXField, axisYField, axisZField, angleField, outputField, sXField, sYField, sZField;

    private JLabel outputLabel;


    // Result holders
    private Vector32 sVector;
    private Vector3 tVector, uVector, vVector;
    private Vector32 displayVector;
    private Vector3 axisVector;
    private double angle;

    private static final String[] strings;

    // Decodes the string table: length-prefixed chunks, each XOR-ed with a key and a 7-entry mask
    static
    {
        String[] decoded = new String[54];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u001f';
        int key = 38;
        int offset = -1;
        boolean secondPart = false;
        int[] mask = {23, 74, 37, 49, 8, 43, 30};
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                chars[pos] = (char) (chars[pos] ^ (key ^ mask[pos % 7]));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            data = "";
            dataLength = data.length();
            chunkLength = '\u000e';
            offset = -1;
            key = 31;
        }
        strings = decoded;
    }

    public static void main(String[] args) 
    {
        java.awt.EventQueue.invokeLater(new ConfigFrameLauncher());
    }

    public MainWindow2() 
    {
        displayVector = new Vector32();
        axisVector = new Vector3();
        angle = 0.0;

        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setBounds(100, 100, 450, 552);
        contentPanel = new JPanel();
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPanel);
        contentPanel.setLayout(new MigLayout("", strings[31], strings[15]));

        // File drop row
        JLabel dropLabel = new JLabel(strings[7]);
        contentPanel.add(dropLabel, strings[6]);

        pathField = new JTextField();
        contentPanel.add(pathField, strings[53]);
        pathField.setColumns(10);
        new DropPanel(pathField, true, this::onFilesDropped);

        // Vectors panel
        vectorsPanel = new JPanel();
        contentPanel.add(vectorsPanel, strings[19]);
        vectorsPanel.setLayout(new MigLayout("", strings[24], strings[45]));

        // S row
        sPanel = new JPanel();
        vectorsPanel.add(sPanel, strings[35]);
        sPanel.setLayout(new MigLayout(strings[10], strings[0], strings[16]));
        sLabel = new JLabel(strings[2]);
        sPanel.add(sLabel, strings[22]);
        sXField = new JTextField();
        sXField.setHorizontalAlignment(SwingConstants.TRAILING);
        sXField.setColumns(10);
        sPanel.add(sXField, strings[20]);
        sYField = new JTextField();
        boolean ready = FileQueue.isReady();
        sYField.setHorizontalAlignment(SwingConstants.TRAILING);
        sYField.setColumns(10);
        sPanel.add(sYField, strings[5]);
        sZField = new JTextField();
        sZField.setHorizontalAlignment(SwingConstants.TRAILING);
        sZField.setColumns(10);
        sPanel.add(sZField, strings[29]);

        // T row
        JPanel tPanel = new JPanel();
        vectorsPanel.add(tPanel, strings[41]);
        tPanel.setLayout(new MigLayout(strings[27], strings[3], strings[47]));
        tLabel = new JLabel(strings[49]);
        tPanel.add(tLabel, strings[32]);
        tXField = new JTextField();
        tXField.setHorizontalAlignment(SwingConstants.TRAILING);
        tPanel.add(tXField, strings[20]);
        tXField.setColumns(10);
        tYField = new JTextField();
        tYField.setHorizontalAlignment(SwingConstants.TRAILING);
        tPanel.add(tYField, strings[18]);
        tYField.setColumns(10);
        tZField = new JTextField();
        tZField.setHorizontalAlignment(SwingConstants.TRAILING);
        tPanel.add(tZField, strings[28]);
        tZField.setColumns(10);

        // U row
        uPanel = new JPanel();
        vectorsPanel.add(uPanel, strings[38]);
        uPanel.setLayout(new MigLayout(strings[27], strings[3], strings[47]));
        uLabel = new JLabel(strings[23]);
        uPanel.add(uLabel, strings[26]);
        uXField = new JTextField();
        uXField.setHorizontalAlignment(SwingConstants.TRAILING);
        uXField.setColumns(10);
        uPanel.add(uXField, strings[20]);
        uYField = new JTextField();
        uYField.setHorizontalAlignment(SwingConstants.TRAILING);
        uYField.setColumns(10);
        uPanel.add(uYField, strings[18]);
        uZField = new JTextField();
        uZField.setHorizontalAlignment(SwingConstants.TRAILING);
        uZField.setColumns(10);
        uPanel.add(uZField, strings[28]);

        // V row
        vPanel = new JPanel();
        vectorsPanel.add(vPanel, strings[52]);
        vPanel.setLayout(new MigLayout(strings[27], strings[3], strings[47]));
        vLabel = new JLabel(strings[39]);
        vPanel.add(vLabel, strings[1]);
        vXField = new JTextField();
        vXField.setHorizontalAlignment(SwingConstants.TRAILING);
        vXField.setColumns(10);
        vPanel.add(vXField, strings[20]);
        vYField = new JTextField();
        vYField.setHorizontalAlignment(SwingConstants.TRAILING);
        vYField.setColumns(10);
        vPanel.add(vYField, strings[18]);
        vZField = new JTextField();
        vZField.setHorizontalAlignment(SwingConstants.TRAILING);
        vZField.setColumns(10);
        vPanel.add(vZField, strings[28]);

        // Buttons row
        buttonsPanel = new JPanel();
        contentPanel.add(buttonsPanel, strings[4]);
        buttonsPanel.setLayout(new MigLayout("", strings[17], strings[47]));
        firstButton = new JButton("");
        firstButton.setFont(new Font(strings[34], Font.BOLD, 16));
        buttonsPanel.add(firstButton, strings[33]);
        secondButton = new JButton("");
        secondButton.setFont(new Font(strings[9], Font.BOLD, 16));
        buttonsPanel.add(secondButton, strings[20]);

        // Actions row
        actionPanel = new JPanel();
        contentPanel.add(actionPanel, strings[40]);
        actionPanel.setLayout(new MigLayout("", strings[12], strings[47]));
        runButton = new JButton("");
        runButton.addActionListener(e -> refreshAxisAngle());
        runButton.setFont(new Font(strings[9], Font.BOLD, 16));
        actionPanel.add(runButton, strings[33]);
        secondActionButton = new JButton("");
        secondActionButton.setFont(new Font(strings[9], Font.BOLD, 16));
        actionPanel.add(secondActionButton, strings[20]);

        // Results panel (W, X, angle)
        resultPanel = new JPanel();
        contentPanel.add(resultPanel, strings[25]);
        resultPanel.setLayout(new MigLayout("", strings[8], strings[36]));

        // W row (S copy)
        wPanel = new JPanel();
        resultPanel.add(wPanel, strings[13]);
        wPanel.setLayout(new MigLayout("", strings[3], strings[21]));
        wLabel = new JLabel(strings[37]);
        wPanel.add(wLabel, strings[1]);
        wXField = new JTextField();
        wXField.setHorizontalAlignment(SwingConstants.TRAILING);
        wXField.setColumns(10);
        wPanel.add(wXField, strings[20]);
        wYField = new JTextField();
        wYField.setHorizontalAlignment(SwingConstants.TRAILING);
        wYField.setColumns(10);
        wPanel.add(wYField, strings[18]);
        wZField = new JTextField();
        wZField.setHorizontalAlignment(SwingConstants.TRAILING);
        wZField.setColumns(10);
        wPanel.add(wZField, strings[28]);

        // X row (axis)
        xPanel = new JPanel();
        resultPanel.add(xPanel, strings[42]);
        xPanel.setLayout(new MigLayout("", strings[3], strings[47]));
        xLabel = new JLabel(strings[50]);
        xPanel.add(xLabel, strings[1]);
        axisXField = new JTextField();
        axisXField.setHorizontalAlignment(SwingConstants.TRAILING);
        axisXField.setColumns(10);
        xPanel.add(axisXField, strings[20]);
        axisYField = new JTextField();
        axisYField.setHorizontalAlignment(SwingConstants.TRAILING);
        axisYField.setColumns(10);
        xPanel.add(axisYField, strings[18]);
        axisZField = new JTextField();
        axisZField.setHorizontalAlignment(SwingConstants.TRAILING);
        axisZField.setColumns(10);
        xPanel.add(axisZField, strings[28]);

        // Angle row
        anglePanel = new JPanel();
        resultPanel.add(anglePanel, strings[44]);
        anglePanel.setLayout(new MigLayout("", strings[11], strings[47]));
        angleLabel = new JLabel(strings[48]);
        anglePanel.add(angleLabel, strings[1]);
        angleField = new JTextField();
        angleField.setHorizontalAlignment(SwingConstants.TRAILING);
        angleField.setColumns(10);
        anglePanel.add(angleField, strings[20]);

        // Output row
        outputLabel = new JLabel(strings[46]);
        contentPanel.add(outputLabel, strings[14]);
        outputField = new JTextField();
        outputField.setColumns(10);
        contentPanel.add(outputField, strings[51]);

        if (!ready) {
            ObservableHolder.setDefaultKey("");
        }
    }

    // Drop handler
    private void onFilesDropped(File[] droppedFiles) 
    {
        if (droppedFiles.length > 0 && droppedFiles[0].exists()) 
        {
            String path = droppedFiles[0].getAbsolutePath();
            pathField.setText(path);
            loadVectors();
        }
    }

    // Load vectors from file (t,u,v,s)
    private boolean loadVectors() 
    {
        String micrographPath = pathField.getText();
        File micrographFile = new File(micrographPath);
        if (micrographFile.exists()) 
        {
            Path directEntry = micrographFile.toPath();
            Record record = new Record(directEntry, null);
            if (record != null) {
                sVector = Coordinates.toVector32(record.getSVector());
                tVector = Coordinates.toVector3(record.getTVector());
                vVector = Coordinates.toVector3(record.getVVector());
                uVector = Coordinates.toVector3(record.getUVector());

              
                sXField.setText(String.format(strings[43], sVector.x));
                sYField.setText(String.format(strings[30], sVector.y));
                sZField.setText(String.format(strings[30], sVector.z));

                tXField.setText(String.format(strings[30], tVector.x));
                tYField.setText(String.format(strings[30], tVector.y));
                tZField.setText(String.format(strings[30], tVector.z));

                uXField.setText(String.format(strings[30], uVector.x));
                uYField.setText(String.format(strings[30], uVector.y));
                uZField.setText(String.format(strings[30], uVector.z));

                vXField.setText(String.format(strings[30], vVector.x));
                vYField.setText(String.format(strings[30], vVector.y));
                vZField.setText(String.format(strings[30], vVector.z));
            }
        }
        return true;
    }

    // Compute axis-angle from t,u,v and show it together with S
    private void refreshAxisAngle() 
    {
        axisVector.x = 0.0;
        axisVector.y = 0.0;
        axisVector.z = 0.0;
        angle = 0.0;
        AxisAngle4d aa = Angles.computeAxisAngle(tVector, uVector, vVector);
        if (aa != null) {
            axisVector.x = aa.x;
            axisVector.y = aa.y;
            axisVector.z = aa.z;
            angle = aa.angle;
        }

        displayVector = sVector;

        wXField.setText(String.format(strings[30], displayVector.x));
        wYField.setText(String.format(strings[30], displayVector.y));
        wZField.setText(String.format(strings[30], displayVector.z));

        angleField.setText(String.format(strings[30], angle));

        axisXField.setText(String.format(strings[30], axisVector.x));
        axisYField.setText(String.format(strings[30], axisVector.y));
        axisZField.setText(String.format(strings[30], axisVector.z));
    }
}
