/*
 * Builds a modal, fixed-size information dialog about the current project and build: a top panel
 * with the theme logo and build version, and a bordered details panel with project title, author,
 * description, date, paths, info text and two clickable link labels. The constructor registers the
 * dialog with the context manager and dispose unregisters it, so registration is undone however
 * the dialog closes. All visible text, font names and the URL pattern come from a string table
 * filled once in the static initializer. A static helper builds a URL from encoded subject and
 * description and hands it to the desktop browser.
 */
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

    /**
     * Registered with in the constructor and unregistered from in dispose; both calls dereference
     * it, so it must be non-null.
     */
    private AppContext2 manager = null;
    private static final long serialVersionUID = -1544412928926339905L;
    private Settings settings;
    /**
     * Parent window, kept so the dialog can be centered over it after sizing.
     */
    Window owner = null;


    /**
     * Bound to Escape in the constructor; instance field initializers run before the constructor
     * body, so it is ready by then.
     */
    ActionListener closeListener = (ActionEvent event) ->
    {
        dispose();
    };

    /**
     * Filled by the static initializer with 22 entries; the indexes used below select text,
     * message keys, font names, a charset and a URL format.
     */
    private static final String[] strings;

    public ProjectInfoDialog(AppContext2 manager, Window frame, Settings settings) {

        // APPLICATION_MODAL blocks input to the application's other windows until this dialog is
        // disposed.
        super(frame, ModalityType.APPLICATION_MODAL);
        this.manager = manager;

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.manager.register(this);

        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape close the dialog whichever child component has
        // focus.
        this.rootPane.registerKeyboardAction(closeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        ComponentListener componentListener = new DialogComponentListener(this);
        this.addComponentListener(componentListener);

        owner = frame;
        setResizable(false);
        setTitle(Messages2.getMessage(strings[17]));

        // Must be assigned before addProjectLabels runs, because that method reads this field for
        // the home path.
        this.settings = settings;
        // Null layout: every component is placed by explicit setBounds, so coordinates and sizes
        // must be kept consistent by hand.
        getContentPane().setLayout(null);

        JPanel detailsPanel = new JPanel();
        detailsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        detailsPanel.setBackground(UIManager.getColor(strings[6]));
        // At x 10 with width 528 the panel ends at 538, inside the 552-wide dialog set at the end.
        detailsPanel.setBounds(10, 102, 528, 256);
        getContentPane().add(detailsPanel);
        detailsPanel.setLayout(null);

        SessionState session = AppContext.getSession();
        ProjectInfo project = session.getProject();

        // Without a project, the project-specific labels are skipped and only a warning is logged;
        // the remaining labels are still added.
        if (project != null) {

            addProjectLabels(detailsPanel, project);

        } else {

            Log.logger.warn(strings[8]);

        }

        ProjectInfo activeProject = AppContext.getSession().getProject();

        // The resolved path value is added whether or not a project exists, while its caption is
        // added only by addProjectLabels.
        Path resolvedPath = settings.resolvePath(activeProject, false);
        JLabel resolvedPathLabel = new JLabel(resolvedPath.toString());
        resolvedPathLabel.setToolTipText(resolvedPath.toString());
        ComponentUtil.setPathTip(this, resolvedPathLabel, resolvedPath);
        resolvedPathLabel.setFont(new Font(strings[16], Font.PLAIN, 10));
        resolvedPathLabel.setBounds(62, 205, 342, 14);
        detailsPanel.add(resolvedPathLabel);

        JLabel lblVersion = new JLabel(Messages2.getMessage(strings[10]));
        lblVersion.setBounds(10, 116, 56, 14);
        detailsPanel.add(lblVersion);
        lblVersion.setFont(new Font(strings[13], Font.PLAIN, 10));

        // Starts with no text, and nothing in this constructor sets it.
        JLabel versionValueLabel = new JLabel((String) null);
        versionValueLabel.setBounds(62, 116, 342, 14);
        detailsPanel.add(versionValueLabel);
        versionValueLabel.setFont(new Font(strings[13], Font.PLAIN, 10));

        JLabel infoCaption = new JLabel(Messages2.getMessage(strings[20]));
        infoCaption.setFont(new Font(strings[13], Font.PLAIN, 10));
        infoCaption.setBounds(10, 133, 56, 14);
        detailsPanel.add(infoCaption);

        JLabel linkCaption = new JLabel(Messages2.getMessage(strings[18]));
        linkCaption.setFont(new Font(strings[13], Font.PLAIN, 10));
        linkCaption.setBounds(10, 150, 95, 14);
        detailsPanel.add(linkCaption);

        // The same table entry serves as both the displayed link text and the target handed to the
        // listener.
        JLabel linkLabel = new JLabel(strings[14]);

        final String link = strings[14];
        linkLabel.addMouseListener(new HyperlinkListener2(this, link));
        linkLabel.setForeground(ComponentUtil.getLinkColor());
        linkLabel.setFont(new Font(strings[13], Font.ITALIC, 10));
        linkLabel.setBounds(98, 150, 112, 14);
        detailsPanel.add(linkLabel);

        JLabel altLinkCaption = new JLabel(Messages2.getMessage(strings[9]));
        altLinkCaption.setFont(new Font(strings[13], Font.PLAIN, 10));
        altLinkCaption.setBounds(10, 223, 95, 14);
        detailsPanel.add(altLinkCaption);

        JLabel altLinkLabel = new JLabel(strings[4]);
        // Shows a different table entry from the first link label, yet its listener receives the
        // same link.
        altLinkLabel.addMouseListener(new AltHyperlinkListener(this, link));

        altLinkLabel.setForeground(ComponentUtil.getLinkColor());
        altLinkLabel.setFont(new Font(strings[13], Font.ITALIC, 10));
        altLinkLabel.setBounds(98, 223, 112, 14);

        detailsPanel.add(altLinkLabel);

        JLabel infoLabel = new JLabel(settings.getSettings().getInfo().getText());
        infoLabel.setFont(new Font(strings[13], Font.PLAIN, 10));
        infoLabel.setBounds(62, 133, 342, 14);
        detailsPanel.add(infoLabel);

        JPanel panel = new JPanel();
        panel.setBorder(null);
        panel.setBounds(10, 11, 528, 92);
        getContentPane().add(panel);

        panel.setLayout(null);

        JLabel buildLabel = new JLabel();

        // Localized prefix, then version and build time separated by one space.
        buildLabel.setText(Messages2.getMessage(strings[21]) + BuildInfo.getVersionText() + " " + BuildInfo.getBuildTime());
        buildLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        buildLabel.setFont(new Font(strings[2], Font.PLAIN, 10));
        buildLabel.setBounds(32, 68, 486, 24);
        panel.add(buildLabel);

        JLabel logoLabel = new JLabel("");
        logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        logoLabel.setIcon(ResourceLocator.getThemeIcon(false));
        logoLabel.setBounds(0, 0, 528, 72);
        panel.add(logoLabel);

        // Sizing before setLocationRelativeTo matters, since centering uses the current size.
        this.setSize(552, 395);

        setLocationRelativeTo(this.owner);
    }

    /**
     * Adds four centered bold rows for title, author, description and date, stacked 20 pixels
     * apart from y 8, then home and project path captions at x 10 with their values at x 62.
     */
    private void addProjectLabels(JPanel detailsPanel, ProjectInfo project) {
        JLabel titleLabel = new JLabel(project.getTitle());
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setFont(new Font(strings[7], Font.BOLD, 14));
        titleLabel.setBounds(10, 8, 528, 18);
        detailsPanel.add(titleLabel);

        JLabel authorLabel = new JLabel(project.getAuthor());
        authorLabel.setHorizontalAlignment(SwingConstants.CENTER);
        authorLabel.setFont(new Font(strings[7], Font.BOLD, 14));
        authorLabel.setBounds(10, 28, 528, 18);
        detailsPanel.add(authorLabel);

        JLabel descriptionLabel = new JLabel(project.getDescription());
        descriptionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        descriptionLabel.setFont(new Font(strings[7], Font.BOLD, 14));
        descriptionLabel.setBounds(10, 48, 528, 18);
        detailsPanel.add(descriptionLabel);

        // Localized prefix, a separator entry from the table, then the project's date.
        JLabel dateLabel = new JLabel(Messages2.getMessage(strings[15]) + strings[19] + project.getDate());
        dateLabel.setHorizontalAlignment(SwingConstants.CENTER);
        dateLabel.setFont(new Font(strings[7], Font.BOLD, 14));
        dateLabel.setBounds(10, 68, 528, 18);
        detailsPanel.add(dateLabel);

        JLabel homeCaption = new JLabel(Messages2.getMessage(strings[5]));
        homeCaption.setFont(new Font(strings[13], Font.PLAIN, 10));
        homeCaption.setBounds(10, 178, 56, 14);
        detailsPanel.add(homeCaption);

        JLabel projectPathCaption = new JLabel(Messages2.getMessage(strings[3]));
        projectPathCaption.setFont(new Font(strings[13], Font.PLAIN, 10));
        projectPathCaption.setBounds(10, 191, 56, 14);
        detailsPanel.add(projectPathCaption);

        JLabel resolvedPathCaption = new JLabel(Messages2.getMessage(strings[11]));
        resolvedPathCaption.setFont(new Font(strings[13], Font.PLAIN, 10));
        resolvedPathCaption.setBounds(10, 205, 56, 14);
        detailsPanel.add(resolvedPathCaption);

        JLabel homeLabel = new JLabel(settings.getHomePath().toString());
        homeLabel.setFont(new Font(strings[13], Font.PLAIN, 10));
        homeLabel.setBounds(62, 178, 276, 14);
        detailsPanel.add(homeLabel);

        Path projectPath = project.getPath();

        JLabel projectPathLabel = new JLabel(projectPath.toString());
        projectPathLabel.setToolTipText(projectPath.toString());
        ComponentUtil.setPathTip(this, projectPathLabel, projectPath);
        projectPathLabel.setFont(new Font(strings[13], Font.PLAIN, 10));
        projectPathLabel.setBounds(62, 191, 342, 14);
        detailsPanel.add(projectPathLabel);
    }

    /**
     * Fills the format pattern in order with the base URL and the two encoded values, then opens
     * it in the default browser; when desktop support or the BROWSE action is missing it returns
     * without any notice. URI parsing and browser launch failures propagate to the caller.
     */
    public static void openBrowserUrl(final String baseUrl, String subject, String description) throws IOException, URISyntaxException {

        String url = String.format(strings[1], baseUrl,
                urlEncode(subject),
                urlEncode(description));

        // isDesktopSupported is checked first because getDesktop throws on platforms without
        // desktop support.
        Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;

        if (desktop == null || !desktop.isSupported(Desktop.Action.BROWSE)) {
            return;
        }

        Desktop.getDesktop().browse(new URI(url));
    }

    /**
     * Encodes with the charset named by a table entry and rethrows the checked encoding exception
     * unchecked, so callers need no handler.
     */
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
        // Unregistering here releases the manager's hold on this dialog whether it closes by
        // Escape, the close button or a direct call.
        manager.unregister(this);
        super.dispose();
    }

    @Override
    public boolean isKeyConsumed(KeyEvent e) {
        // Returns true for every event, so any key reported to this handler counts as consumed.
        return true;
    }

    static {
        // Decodes the string table: length-prefixed parts, each XOR-masked with a block key and a 7-step pattern
        String[] decoded = new String[22];
        // Number of entries written so far; each decoded part takes the next slot.
        int count = 0;
        String data = "";
        int partLength = 3;
        // Starting at -1 lets the increment at the top of the loop land on the first character;
        // later the same increment skips the length character read after each part.
        int position = -1;
        int key = 122;
        boolean lastBlock = false;
        while (true) {
            position++;
            // One part is partLength characters starting at position.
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
                // Each character is XORed with the block key combined with the mask for its index
                // modulo 7, so the mask pattern restarts every 7 characters within a part.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            position += partLength;
            // After a part, position points at the following character, which gives the next
            // part's length. Example: a first part of length 3 occupies positions 0 to 2, position
            // becomes 3, and the character at 3 is the next length.
            if (position < data.length()) {
                partLength = data.charAt(position);
                continue;
            }
            // When a block runs out, stop if it was the second block; otherwise switch to the
            // second block with its own key and a first part length of 27.
            if (lastBlock) {
                break;
            }
            data = "";
            partLength = 27;
            position = -1;
            key = 113;
            lastBlock = true;
        }
        // Assigned only after every part is decoded, so the final field is set once with the full
        // table.
        strings = decoded;
    }
}
