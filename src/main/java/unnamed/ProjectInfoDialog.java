package unnamed;

import java.awt.Desktop;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

public class ProjectInfoDialog extends JDialog implements KeyHandler {

    private AppContext2 manager = null;
    private static final long serialVersionUID = -1544412928926339905L;
    private Settings pathResolver;
    Window owner = null;


    ActionListener closeListener = (ActionEvent event) ->
    {
        dispose();
    };

    private static final String[] strings;

    public ProjectInfoDialog(AppContext2 manager, Window frame, Settings p) {

        super(frame, ModalityType.APPLICATION_MODAL);
        this.manager = manager;

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.manager.register(this);

        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        this.rootPane.registerKeyboardAction(closeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        ComponentListener componentListener = new DialogComponentListener(this);
        this.addComponentListener(componentListener);

        owner = frame;
        setResizable(false);
        setTitle(Messages2.getMessage(strings[17]));

        pathResolver = p;
        getContentPane().setLayout(null);

        JPanel panel_1 = new JPanel();
        panel_1.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        panel_1.setBackground(UIManager.getColor(strings[6]));
        panel_1.setBounds(10, 102, 528, 256);
        getContentPane().add(panel_1);
        panel_1.setLayout(null);

        SessionState session = AppContext.getSession();
        ProjectInfo project = session.getProject();

        if (project != null) {

            addProjectLabels(panel_1, project);

        } else {

            Log.logger.warn(strings[8]);

        }

        ProjectInfo activeProject = AppContext.getSession().getProject();

        Path b_home_path = pathResolver.resolvePath(activeProject, false);
        JLabel label_14 = new JLabel(b_home_path.toString());
        label_14.setToolTipText(b_home_path.toString());
        ComponentUtil.setPathTip(this, label_14, b_home_path);
        label_14.setFont(new Font(strings[16], Font.PLAIN, 10));
        label_14.setBounds(62, 205, 342, 14);
        panel_1.add(label_14);

        JLabel lblVersion = new JLabel(Messages2.getMessage(strings[10]));
        lblVersion.setBounds(10, 116, 56, 14);
        panel_1.add(lblVersion);
        lblVersion.setFont(new Font(strings[13], Font.PLAIN, 10));

        JLabel lblNewLabel_5 = new JLabel((String) null);
        lblNewLabel_5.setBounds(62, 116, 342, 14);
        panel_1.add(lblNewLabel_5);
        lblNewLabel_5.setFont(new Font(strings[13], Font.PLAIN, 10));

        JLabel label_1 = new JLabel(Messages2.getMessage(strings[20]));
        label_1.setFont(new Font(strings[13], Font.PLAIN, 10));
        label_1.setBounds(10, 133, 56, 14);
        panel_1.add(label_1);

        JLabel label_10 = new JLabel(Messages2.getMessage(strings[18]));
        label_10.setFont(new Font(strings[13], Font.PLAIN, 10));
        label_10.setBounds(10, 150, 95, 14);
        panel_1.add(label_10);

        JLabel label_15 = new JLabel(strings[14]);

        final String link = strings[14];
        label_15.addMouseListener(new HyperlinkListener2(this, link));
        label_15.setForeground(ComponentUtil.getLinkColor());
        label_15.setFont(new Font(strings[13], Font.ITALIC, 10));
        label_15.setBounds(98, 150, 112, 14);
        panel_1.add(label_15);

        JLabel label_12 = new JLabel(Messages2.getMessage(strings[9]));
        label_12.setFont(new Font(strings[13], Font.PLAIN, 10));
        label_12.setBounds(10, 223, 95, 14);
        panel_1.add(label_12);

        JLabel label_16 = new JLabel(strings[4]);
        label_16.addMouseListener(new AltHyperlinkListener(this, link));

        label_16.setForeground(ComponentUtil.getLinkColor());
        label_16.setFont(new Font(strings[13], Font.ITALIC, 10));
        label_16.setBounds(98, 223, 112, 14);

        panel_1.add(label_16);

        JLabel label_17 = new JLabel(pathResolver.getSettings().getInfo().getText());
        label_17.setFont(new Font(strings[13], Font.PLAIN, 10));
        label_17.setBounds(62, 133, 342, 14);
        panel_1.add(label_17);

        JPanel panel = new JPanel();
        panel.setBorder(null);
        panel.setBounds(10, 11, 528, 92);
        getContentPane().add(panel);

        panel.setLayout(null);

        JLabel lblNewLabel_1 = new JLabel();

        lblNewLabel_1.setText(Messages2.getMessage(strings[21]) + BuildInfo.getVersionText() + " " + BuildInfo.getBuildTime());
        lblNewLabel_1.setHorizontalAlignment(SwingConstants.RIGHT);
        lblNewLabel_1.setFont(new Font(strings[2], Font.PLAIN, 10));
        lblNewLabel_1.setBounds(32, 68, 486, 24);
        panel.add(lblNewLabel_1);

        JLabel label_18 = new JLabel("");
        label_18.setHorizontalAlignment(SwingConstants.CENTER);
        label_18.setIcon(ResourceLocator.getThemeIcon(false));
        label_18.setBounds(0, 0, 528, 72);
        panel.add(label_18);

        this.setSize(552, 395);

        setLocationRelativeTo(this.owner);
    }

    private void addProjectLabels(JPanel panel_1, ProjectInfo project) {
        JLabel label_3 = new JLabel(project.getTitle());
        label_3.setHorizontalAlignment(SwingConstants.CENTER);
        label_3.setFont(new Font(strings[7], Font.BOLD, 14));
        label_3.setBounds(10, 8, 528, 18);
        panel_1.add(label_3);

        JLabel label_4 = new JLabel(project.getAuthor());
        label_4.setHorizontalAlignment(SwingConstants.CENTER);
        label_4.setFont(new Font(strings[7], Font.BOLD, 14));
        label_4.setBounds(10, 28, 528, 18);
        panel_1.add(label_4);

        JLabel label_5 = new JLabel(project.getDescription());
        label_5.setHorizontalAlignment(SwingConstants.CENTER);
        label_5.setFont(new Font(strings[7], Font.BOLD, 14));
        label_5.setBounds(10, 48, 528, 18);
        panel_1.add(label_5);

        JLabel label_25 = new JLabel(Messages2.getMessage(strings[15]) + strings[19] + project.getDate());
        label_25.setHorizontalAlignment(SwingConstants.CENTER);
        label_25.setFont(new Font(strings[7], Font.BOLD, 14));
        label_25.setBounds(10, 68, 528, 18);
        panel_1.add(label_25);

        JLabel label_13 = new JLabel(Messages2.getMessage(strings[5]));
        label_13.setFont(new Font(strings[13], Font.PLAIN, 10));
        label_13.setBounds(10, 178, 56, 14);
        panel_1.add(label_13);

        JLabel label_6 = new JLabel(Messages2.getMessage(strings[3]));
        label_6.setFont(new Font(strings[13], Font.PLAIN, 10));
        label_6.setBounds(10, 191, 56, 14);
        panel_1.add(label_6);

        JLabel label_8 = new JLabel(Messages2.getMessage(strings[11]));
        label_8.setFont(new Font(strings[13], Font.PLAIN, 10));
        label_8.setBounds(10, 205, 56, 14);
        panel_1.add(label_8);

        JLabel label_11 = new JLabel(pathResolver.getHomePath().toString());
        label_11.setFont(new Font(strings[13], Font.PLAIN, 10));
        label_11.setBounds(62, 178, 276, 14);
        panel_1.add(label_11);

        Path innerPath = project.getPath();

        JLabel label_15 = new JLabel(innerPath.toString());
        label_15.setToolTipText(innerPath.toString());
        ComponentUtil.setPathTip(this, label_15, innerPath);
        label_15.setFont(new Font(strings[13], Font.PLAIN, 10));
        label_15.setBounds(62, 191, 342, 14);
        panel_1.add(label_15);
    }

    public static void openBrowserUrl(final String baseUrl, String subject, String description) throws IOException, URISyntaxException {

        String url = String.format(strings[1], baseUrl,
                urlEncode(subject),
                urlEncode(description));

        Desktop dt = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;

        if (dt == null || !dt.isSupported(Desktop.Action.BROWSE)) {
            return;
        }

        Desktop.getDesktop().browse(new URI(url));
    }

    private static final String urlEncode(String data) {

        String encoded;

        try {
            encoded = URLEncoder.encode(data, strings[12]);
            return encoded.replace("", strings[0]);
        } catch (UnsupportedEncodingException ex) {

            throw new RuntimeException(ex);
        }
    }



    @Override
    public void dispose() {
        manager.unregister(this);
        super.dispose();
    }

    @Override
    public boolean isKeyConsumed(KeyEvent e) {
        return true;
    }

    static {
        // Decodes the string table: length-prefixed parts, each XOR-masked with a block key and a 7-step pattern
        String[] decoded = new String[22];
        int count = 0;
        String data = "";
        int partLength = 3;
        int position = -1;
        int key = 122;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 10;
                        break;
                    case 1:
                        mask = 84;
                        break;
                    case 2:
                        mask = 67;
                        break;
                    case 3:
                        mask = 99;
                        break;
                    case 4:
                        mask = 5;
                        break;
                    case 5:
                        mask = 25;
                        break;
                    default:
                        mask = 31;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += partLength;
            if (position < data.length()) {
                partLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            partLength = 27;
            position = -1;
            key = 113;
            lastBlock = true;
        }
        strings = decoded;
    }
}
