/*
 * Builds a modal Swing dialog that offers two ways to pass on a report: copying issue text to the
 * clipboard and opening an issue URL in the browser, or opening a mail-style URL whose subject and
 * body are assembled from Platform3 metadata. The constructor calls layoutContent, which fills the
 * shared panel through addSections, addOptions and addCopyOptions and then adds the OK button;
 * pack and setLocationRelativeTo run afterwards so they see the finished content. Button listeners
 * run later and read the text field and the metadata at click time. Most literals and message keys
 * come from the strings table, which the static initializer fills before any instance exists.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class ShareDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * Main content area; every section method adds to it in order, so MigLayout places components
	 * by the order of the add calls and their constraint strings.
	 */
	protected final JPanel panel = new JPanel();

	/**
	 * Set from the constructor's about argument, but buildBody reads it only when the email button
	 * is clicked, so any later assignment changes the body that is sent.
	 */
	public String text = "";

	/**
	 * Holds both radio buttons so that selecting one clears the other.
	 */
	protected final ButtonGroup buttonGroup = new ButtonGroup();
	/**
	 * Refers to this dialog, for the button listeners that close or hide it.
	 */
	private JDialog dialog;

	/**
	 * Filled once by the static initializer; indexes 0 to 60 are read throughout the class.
	 */
	private static final String[] strings;
	static
	{
		// decodes the string table: length-prefixed chunks, each XOR-ed with a key and a 7-entry mask
		String[] decoded = new String[61];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// Length of the first chunk; after each chunk, the character that follows it gives the
		// next chunk's length.
		char chunkLength = '$';
		int position = -1;
		int key = 10;
		boolean secondPart = false;
		while (true)
		{
			String chunk = data.substring(++position, position + chunkLength);
			char[] chars = chunk.toCharArray();
			int j = 0;
			do
			{
				int mask;
				switch (j % 7)
				{
					case 0:
						mask = 106;
						break;
					case 1:
						mask = 63;
						break;
					case 2:
						mask = 9;
						break;
					case 3:
						mask = 5;
						break;
					case 4:
						mask = 43;
						break;
					case 5:
						mask = 22;
						break;
					default:
						mask = 97;
						break;
				}
				// Each character is XOR-ed with the current key combined with the mask picked by
				// its index modulo 7, so the same character decodes differently at different
				// positions.
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			}
			while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			// Moves past the chunk just decoded; while data remains, the character there becomes
			// the next length and the loop starts the next chunk one position further on.
			if ((position += chunkLength) < dataLength)
			{
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondPart)
			{
				break;
			}
			// When the first data ends, decoding restarts on a second data run with its own first
			// length and key; the secondPart flag makes the next time the data runs out end the
			// loop.
			data = "";
			dataLength = data.length();
			chunkLength = '%';
			position = -1;
			key = 75;
			secondPart = true;
		}
		strings = decoded;
	}

	/**
	 * Fills the format from strings[2] with the recipient, the encoded subject and the encoded
	 * body, in that order, and opens the result through the desktop browser.
	 */
	public static void openShareUrl(String sendTo, String subject, String sendText)
			throws IOException, URISyntaxException
	{
		String format = new StringBuilder(strings[2]).toString();

		String url = String.format(format, 
				sendTo, // recipient 
				urlEncode(subject), // subject
				urlEncode(sendText)); // body

		Desktop.getDesktop().browse(new URI(url));
	}

	/**
	 * Encodes with the charset named by strings[49]; an UnsupportedEncodingException is rethrown
	 * unchecked, so callers need not declare it.
	 */
	private static final String urlEncode(String text)
	{
		try
		{
			String withSpaces = URLEncoder.encode(text, strings[49]);
			String withSpacesFixed = withSpaces.replace("", strings[28]);
			return withSpacesFixed;
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Create the dialog.
	 */
	public ShareDialog(JDialog parent, boolean isBcView, String targetVersion, String about, Platform3 metadata)
	{
		super(parent);
		setResizable(false);
		// utility = no minimise/maximise buttons shown
		setType(Window.Type.UTILITY);
		setTitle(new StringBuilder(Messages2.getString(strings[50])).toString());

		dialog = this;
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		// Stored before layoutContent so the field is set before any listener can read it.
		this.text = about;
		layoutContent(isBcView, targetVersion, metadata);

		// pack resizes the window to its content's preferred size, replacing the size set in
		// layoutContent, and setLocationRelativeTo then replaces the position.
		pack(); // layout according to content sizes
		
		// center on parent
		setLocationRelativeTo(parent);
	}

	protected void layoutContent(boolean isBcView, String targetVersion, Platform3 metadata)
	{
		setBounds(100, 100, 672, 425);
		getContentPane().setLayout(new BorderLayout());

		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(panel, strings[3]);

		{
			panel.setLayout(new MigLayout("", strings[44], strings[10]));
			String text = "";
			String format = new StringBuilder(Messages2.getString(strings[43])).toString();
			// The header message key depends on the view: strings[43] for the Bc view, strings[12]
			// otherwise.
			if (!isBcView)
			{
				format = new StringBuilder(Messages2.getString(strings[12])).toString();
			}

			JLabel headerLabel = new JLabel(format);
			panel.add(headerLabel, strings[46]);

			addSections(isBcView, targetVersion, metadata);
		}
		addButtons();
	}

	protected void addButtons()
	{
		JPanel okCancelPanel = new JPanel();
		getContentPane().add(okCancelPanel, strings[5]);

		{
			JButton okButton = new JButton(new StringBuilder(Messages2.getString(strings[30])).toString());
			okButton.setActionCommand(strings[29]);
			// Dispose rather than hide, matching DISPOSE_ON_CLOSE, so both OK and the close box
			// release the window.
			okButton.addActionListener(e -> dialog.dispose());
			okCancelPanel.setLayout(new MigLayout("", strings[54], strings[57]));
			okButton.setIcon(IconLoader.loadIconFromParts(strings[58], strings[55], 16));
			okCancelPanel.add(okButton, strings[23]);
			// Makes Enter press OK.
			getRootPane().setDefaultButton(okButton);
		}
	}

	private void addSections(boolean isBcView, String targetVersion, Platform3 metadata)
	{
		JLabel optionsLabel = new JLabel(new StringBuilder(Messages2.getString(strings[32])).toString());
		panel.add(optionsLabel, strings[9]);

		addOptions(isBcView, metadata);

		addCopyOptions(isBcView, targetVersion, metadata);
	}

	protected void addOptions(boolean isBcView, Platform3 metadata)
	{
		JRadioButton browserOptionButton = new JRadioButton(new StringBuilder(Messages2.getString(strings[27])).toString());
		// The browser option starts selected; the two action buttons below act directly when
		// clicked and do not check which radio button is selected.
		browserOptionButton.setSelected(true);

		buttonGroup.add(browserOptionButton);
		panel.add(browserOptionButton, strings[51]);
		
		// The URL must be non-null here, because its host is read at once for the button label.
		URL issueUrl = metadata.getIssueUrl(isBcView);

		String format = new StringBuilder(strings[31]).append(Messages2.getString(strings[0])).append(strings[38]).append(issueUrl.getHost()).append(strings[37]).toString();
		JButton launchBrowserButton = new JButton(format);
		launchBrowserButton.setVerticalAlignment(SwingConstants.TOP);

		// copies the text to the clipboard, then opens the URL
		launchBrowserButton.addActionListener((e) -> copyAndOpen(issueUrl, metadata.getIssueText(isBcView)));
		panel.add(launchBrowserButton, strings[36]);

		JLabel openHintLabel = new JLabel(new StringBuilder(Messages2.getString(strings[53])).toString());
		panel.add(openHintLabel, strings[15]);

		JLabel descriptionLabel = new JLabel(new StringBuilder(Messages2.getString(strings[11])).toString());
		panel.add(descriptionLabel, strings[20]);

		String viewSpecificText = Messages2.getString(strings[56]);
		if (!isBcView)
		{
			viewSpecificText = Messages2.getString(strings[35]);
		}
		JLabel viewSpecificLabel = new JLabel(viewSpecificText);
		panel.add(viewSpecificLabel, strings[33]);

		JLabel usageLabel = new JLabel(new StringBuilder(Messages2.getString(strings[42])).toString());
		panel.add(usageLabel, strings[25]);

		String footerText = Messages2.getString(strings[24]);
		if (!isBcView)
		{
			footerText = Messages2.getString(strings[40]);
		}
		JLabel footerLabel = new JLabel(footerText);
		panel.add(footerLabel, strings[16]);
	}

	protected void copyAndOpen(URL url, String about)
	{
		// The clipboard is filled before any browser check, so the text is copied even when
		// browsing is unsupported or fails.
		StringSelection stringSelection = new StringSelection(about);
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Clipboard clipboard = toolkit.getSystemClipboard();
		clipboard.setContents(stringSelection, null);

		// open the URL
		try
		{
			java.net.URI u = url.toURI();

			Desktop d = null;
	        if (Desktop.isDesktopSupported())
	        {
	            d = Desktop.getDesktop();
	        }
	        if ((d == null) || (!d.isSupported(Desktop.Action.BROWSE)))
	        {
	            // Without desktop browse support the method returns silently and the dialog stays
	            // visible.
	            return;
	        }
	        d.browse(u);
	        
	        // Hidden only after a successful browse call; any exception, including one from toURI,
	        // is logged and leaves the dialog open.
	        dialog.setVisible(false);
		}
		catch (Exception ex)
		{
			Log.logger.error(new StringBuilder(strings[7]).append(ex.getMessage()).toString());
		}
	}

	protected void addCopyOptions(boolean isBcView, String targetVersion, Platform3 metadata)
	{
		JRadioButton alternativeOptionButton = new JRadioButton(new StringBuilder(Messages2.getString(strings[17])).toString());
		buttonGroup.add(alternativeOptionButton);
		panel.add(alternativeOptionButton, strings[8]);

		JLabel alternativeHintLabel = new JLabel(new StringBuilder(Messages2.getString(strings[59])).toString());
		panel.add(alternativeHintLabel, strings[45]);

		// The email button label depends on the view: strings[34] for the Bc view, strings[48]
		// otherwise.
		String shareText = Messages2.getString(strings[34]);
		if (!isBcView)
		{
			shareText = Messages2.getString(strings[48]);
		}
		JButton btnShareByEmail = new JButton(shareText);

		btnShareByEmail.addActionListener((e) -> shareByEmail(isBcView, targetVersion, metadata));
		panel.add(btnShareByEmail, strings[4]);

		JLabel afterShareLabel = new JLabel(new StringBuilder(Messages2.getString(strings[14])).toString());
		panel.add(afterShareLabel, strings[41]);
	}

	protected void shareByEmail(boolean isBcView, String targetVersion, Platform3 metadata)
	{
		// A non-null guard result switches the Bc view to the same subject as the other view: a Bc
		// view with a null guard uses strings[13]; every other case uses strings[26].
		int[] arr = Platform3.getGuard();

		try
		{
			String sendTo = strings[47];

			String about = "";
			if (isBcView)
			{
				String de = new StringBuilder(Messages2.getString(strings[13])).toString();
				about = String.format(de, metadata.getDisplayName());
				if (arr != null)
					about = String.format(new StringBuilder(Messages2.getString(strings[26])).toString(), metadata.getDisplayName());
			}
			else {
				about = String.format(new StringBuilder(Messages2.getString(strings[26])).toString(), metadata.getDisplayName());
			}
			
			String sendText = buildBody(isBcView, targetVersion, metadata);
			openShareUrl(sendTo, about, sendText);
		}
		catch (IOException ex)
		{
			Log.logger.error(new StringBuilder(strings[52]).append(ex.getMessage()).toString());
		}
		catch (URISyntaxException ex)
		{ 
			Log.logger.error(new StringBuilder(strings[19]).append(ex.getMessage()).toString());
		}
	}

	protected String buildBody(boolean isBcView, String targetVersion, Platform3 metadata)
	{
		int[] arr = Platform3.getGuard();

		StringBuilder bodyBuilder = new StringBuilder();
		if (isBcView)
		{
			String format = new StringBuilder(Messages2.getString(strings[1])).toString();
			bodyBuilder.append(String.format(format, metadata.getDisplayName()));
			// Unlike the subject, the body keeps the strings[1] text and appends the strings[60]
			// text after it, so a Bc view with a guard carries both.
			if (arr != null)
				bodyBuilder.append(String.format(new StringBuilder(Messages2.getString(strings[60])).toString(), metadata.getDisplayName()));
		}
		else {
			bodyBuilder.append(String.format(new StringBuilder(Messages2.getString(strings[60])).toString(), metadata.getDisplayName()));
		}
		// The fixed sections follow in this order: version and build time, description, details,
		// target version, then the dialog's text; each one ends with the strings[6] separator.
		bodyBuilder.append(strings[21]);

		bodyBuilder.append(strings[39]);
		
		bodyBuilder.append(BuildInfo.getVersionText()).append("").append(BuildInfo.getBuildTime());
		bodyBuilder.append(strings[6]);

		bodyBuilder.append(metadata.getDescription());
		bodyBuilder.append(strings[6]);
		
		bodyBuilder.append(metadata.getDetails());
		bodyBuilder.append(strings[6]);
		
		bodyBuilder.append(strings[18]);
		bodyBuilder.append(targetVersion);
		bodyBuilder.append(strings[6]);
		
		bodyBuilder.append(strings[22]);
		bodyBuilder.append(this.text);
		bodyBuilder.append(strings[6]);

		return bodyBuilder.toString();
	}
}
