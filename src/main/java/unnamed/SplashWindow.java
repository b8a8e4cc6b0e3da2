package unnamed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class SplashWindow extends JFrame implements ProgressView, KeyHandler {

	private static final long serialVersionUID = 1L;
	private Settings session;
	private JLabel statusLabel;
	private ProgressPanel progressPanel;
	static ResourceLocator resources;
	static boolean initialized;
	static Point dragStart;
	private static final String[] strings;

	static {
		String[] decoded = new String[50];
		int count = 0;
		// Encoded string table: every entry is preceded by a character holding its length
		String data = "";
		int dataLength = "".length();
		char entryLength = '\u0007';
		int pos = -1;
		int salt = 21;
		boolean secondTable = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + entryLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 7) {
					case 0:
						key = 99;
						break;
					case 1:
						key = 86;
						break;
					case 2:
						key = 2;
						break;
					case 3:
						key = 115;
						break;
					case 4:
						key = 23;
						break;
					case 5:
						key = 36;
						break;
					default:
						key = 1;
						break;
				}
				chars[i] = (char) (chars[i] ^ (salt ^ key));
			}
			decoded[count++] = new String(chars).intern();
			if ((pos += entryLength) < dataLength) {
				entryLength = data.charAt(pos);
				continue;
			}
			if (secondTable) {
				break;
			}
			// Continue with the second table
			data = "";
			dataLength = "".length();
			entryLength = '\b';
			pos = -1;
			salt = 55;
			secondTable = true;
		}
		strings = decoded;
		resources = new ResourceLocator();
	}
	
	@Override
	public void setStatus (String statusText) {
		statusLabel.setText(statusText + " ");
	}
	
	@Override
	public void setProgress (double progress) {
		final int maximum = this.progressPanel.getProgressBar().getMaximum();
		final int minimum = this.progressPanel.getProgressBar().getMinimum();
		this.progressPanel.getProgressBar().setValue((int) (minimum + (maximum - minimum) * progress));
	}
	
	@Override
	public void dismiss() {
		setVisible(false);
	}
	
	@Override
	public boolean isKeyConsumed (KeyEvent e) {
		return true;
	}
	
	public SplashWindow (Settings session, String title, Installation installation) {
		
		try {
			setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getDefaultUrl()));
			this.session = session;
			final Container contentPane = getContentPane();
			// This window will kill the process when closed
			setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
			setTitle(title);
			
			setUndecorated(true);
			
			dragStart = null; //if window is dragged, set this to mouse-press location;
			addMouseListener(new MouseAdapter () {
				@Override
				public void mousePressed(MouseEvent e) {
					dragStart = e.getPoint();
				}//mousePressed
			});//addMouseListener
			addMouseMotionListener(new MouseMotionAdapter () {
				@Override
				public void mouseDragged(MouseEvent e) {
					if(dragStart!=null){
						e.translatePoint(-dragStart.x,-dragStart.y);
						SplashWindow.this.setLocation(
							SplashWindow.this.getX()+e.getX(), 
							SplashWindow.this.getY()+e.getY());
					}//if
				}//mouseDragged
			});//addMouseMotionListener
			
			getContentPane().setLayout(new MigLayout("", strings[20], strings[7]));
			// Panel with a border
			final JPanel panel = new JPanel();
			panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			panel.setBackground(UIManager.getColor(strings[16]));
			contentPane.add(panel, strings[35]);
			panel.setLayout(new MigLayout("", strings[23], strings[36]));
			
				final JPanel textureDetailsPanel = new JPanel();
				try {
					panel.add(textureDetailsPanel, strings[8]);
					textureDetailsPanel.setLayout(new MigLayout("", strings[24], strings[19]));
					if(installation == null){
						Log.LOGGER.error(strings[38]);
						System.exit(1);
					}
				} catch(IllegalArgumentException e) {
					throw e;
				}
				
					final JLabel textureName = new JLabel(installation.getName(true));
					textureDetailsPanel.add(textureName, strings[39]);
					textureName.setHorizontalAlignment(SwingConstants.CENTER);
					textureName.setFont(new Font(strings[45], Font.BOLD, 14));
				
					final JLabel playerName = new JLabel(installation.getTitle() + strings[5] + installation.getVersion());
					textureDetailsPanel.add(playerName, strings[34]);
					playerName.setHorizontalAlignment(SwingConstants.CENTER);
					playerName.setFont(new Font(strings[0], Font.BOLD, 14));
					
					final JLabel configuration = new JLabel(Localization.getText(strings[31]) + strings[9] + installation.getVersion());
					textureDetailsPanel.add(configuration, strings[2]);
					configuration.setHorizontalAlignment(SwingConstants.CENTER);
					configuration.setFont(new Font(strings[0], Font.BOLD, 14));
					
				// The details panel
				final JPanel infoPanel = new JPanel();
				panel.add(infoPanel, strings[21]);
				infoPanel.setLayout(new MigLayout("", strings[37], strings[29]));
					final JLabel programVersionIndicator = new JLabel(Localization.getText(strings[27]));
					infoPanel.add(programVersionIndicator, strings[12]);
					programVersionIndicator.setFont(new Font(strings[42], Font.PLAIN, 10));
					final JLabel programVersion = new JLabel(this.session.getVersion());
					infoPanel.add(programVersion, strings[26]);
					programVersion.setFont(new Font(strings[4], Font.PLAIN, 10));
					final JLabel fileDirectoryIndicator = new JLabel(Localization.getText(strings[46]));
					infoPanel.add(fileDirectoryIndicator, strings[15]);
					fileDirectoryIndicator.setFont(new Font(strings[4], Font.PLAIN, 10));
					final JLabel resourcesHome = new JLabel(installation.getRootPath().toString());
					infoPanel.add(resourcesHome, strings[3]);
					resourcesHome.setToolTipText(resourcesHome.getText());// For tooltip
					resourcesHome.setFont(new Font(strings[4], Font.PLAIN, 10));
					resourcesHome.setMaximumSize(new Dimension(430, 20));
					ComponentUtil.setPathTip(
						this, 
						resourcesHome,
						installation.getRootPath()
					);
					final JLabel gamesystemDirectoryIndicator = new JLabel(Localization.getText(strings[17]));
					infoPanel.add(gamesystemDirectoryIndicator, strings[49]);
					gamesystemDirectoryIndicator.setFont(new Font(strings[4], Font.PLAIN, 10));
					
					final Path system = this.session.resolvePath(installation, false);
					final JLabel gamesystemHome = new JLabel(system.toString());
					infoPanel.add(gamesystemHome, strings[6]);
					gamesystemHome.setToolTipText(gamesystemHome.getText());// For tooltip
					gamesystemHome.setFont(new Font(strings[4], Font.PLAIN, 10));
					gamesystemHome.setMaximumSize(new Dimension(430, 20));
					ComponentUtil.setPathTip(
						this, 
						gamesystemHome,
						system
					);
					
			final JPanel infoPanel2 = new JPanel();
			infoPanel2.setBorder(null);
			getContentPane().add(infoPanel2, strings[40]);
			infoPanel2.setLayout(new MigLayout("", strings[1], strings[48]));
				
				
				final JLabel generalLabel = new JLabel("");
				generalLabel.setIcon(ResourceLocator.getThemeIcon(false));
				infoPanel2.add(generalLabel, strings[11]);
				
				final Locale defaultLocale = Localization.getLocale();
				final JLabel languageChosen = new JLabel();
				languageChosen.setText(defaultLocale.getDisplayLanguage(defaultLocale));
				languageChosen.setHorizontalAlignment(SwingConstants.LEFT);
				languageChosen.setFont(new Font(strings[0], Font.ITALIC, 9));
				infoPanel2.add(languageChosen, strings[13]);

				
				final JLabel detailsLabel = new JLabel();
				String details = Messages.format(strings[10]) + this.session.getSettings().getInfo().getText() + strings[43] + BuildInfo.getVersionText() + strings[43] + BuildInfo.getBuildTime();
				if (CheckType.SafeMode.isEnabled()) {
					details += strings[32] + Messages.format(strings[14]) + "";
				}
				detailsLabel.setText(details);
				detailsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				detailsLabel.setFont(new Font(strings[0], Font.ITALIC, 9));
				infoPanel2.add(detailsLabel, strings[28]);
				
				
			final JPanel progressContainer = new JPanel();
			getContentPane().add(progressContainer, strings[22]);
			progressContainer.setLayout(new MigLayout(strings[25], strings[41], strings[44]));
			
			// Non progressbar information details...
			statusLabel = new JLabel(strings[47]);
			statusLabel.setFont(new Font(strings[4], Font.ITALIC, 10));
			progressContainer.add(statusLabel, strings[30]);
		
			progressPanel = new ProgressPanel();
			progressPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			progressPanel.getProgressBar().setBounds(10, 260, 348, 18);
			progressContainer.add(progressPanel.getProgressBar(), strings[33]);
			setSize(508, 375);
			pack();
			setLocationRelativeTo(null);
			if(CheckType.TOUCH_SCREEN.isEnabled()){
				setAlwaysOnTop(true);
				toFront();
			}//if
			
		} catch (IllegalArgumentException | SecurityException e) {
			Log.LOGGER.error(e.getMessage());
			Log.LOGGER.info(strings[18]);
			System.exit(0);
		}
	}
}
