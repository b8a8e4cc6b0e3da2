package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class PointTrackFrame extends JFrame
							implements KeyHandler,
										MouseListener {
	
	private JPanel contentPanel;
	private JTextField searchField;
	private JTable table;
	private Project2 session = null;
	private Document3 trajectory = null;
	private DefaultTableModel tableModel;
	private HashMap<String, Balance> annotations =
							new HashMap<String, Balance>();
	private HashMap<String, Document3> trajectories =
							new HashMap<String, Document3>();
	
	private static boolean flag;
	private static final String[] labels;
	
	static {
		
		// Decode the label table from two packed segments
		String[] decoded = new String[23];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char partLength = '\r';
		setFlag(true);
		int key = 36;
		boolean secondSegment = false;
		int position = -1;
		while (true) {
			
			position++;
			String part = data.substring(position, position + partLength);
			char[] chars = part.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 27;
						break;
					case 1:
						mask = 119;
						break;
					case 2:
						mask = 103;
						break;
					case 3:
						mask = 106;
						break;
					case 4:
						mask = 50;
						break;
					case 5:
						mask = 4;
						break;
					default:
						mask = 112;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			
			// Each part is followed by the length of the next one
			if ((position += partLength) < dataLength) {
				partLength = data.charAt(position);
				continue;
			}
			if (secondSegment) {
				break;
			}
			
			// Switch to the second segment
			secondSegment = true;
			data = "";
			dataLength = ""
					.length();
			partLength = '\u0006';
			position = -1;
			key = 19;
			
		}
		labels = decoded;
		
	}
	
	public static void main(String[] args) {
		
		EventQueue.invokeLater(new NoOpRunnable());

	}
	
	/**
	 * Session
	 * 
	 * @return
	 */
	public Project2 getSession() {
		
		// Return data
		return(this.session);

	}

	/**
	 * Session
	 * 
	 * @param session
	 */
	public void setSession(Project2 session) {
		
		// Set data
		this.session = session;

	}

	/**
	 * Annotations
	 * 
	 * @return
	 */
	public HashMap<String, Balance> getAnnotations() {
		
		// Return data
		return(this.annotations);

	}
	
	/**
	 * Trajectories
	 * 
	 * @return
	 */
	public HashMap<String, Document3> getTrajectories() {
		
		// Return data
		return(this.trajectories);

	}
	
	/**
	 * Samples of the session
	 * 
	 * @return
	 */
	public ArrayList<AccountGroup> getSamples() {
		
		// Return data
		return(session.getAccountGroups());

	}
	
	/**
	 * Main Window
	 * @param session 
	 * @param trajectory 
	 */
	public PointTrackFrame(Project2 session,
							Document3 trajectory) {
		
		// Initialize dialog
		super(labels[8]);
		
		// Set properties
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("",
							labels[21],
							labels[9]));
		
		// Set dialog listener
		addWindowFocusListener(new EditDialogFocusRelay(this,
														session));
		
		// Create top panel
		JPanel panel = new JPanel();
		contentPanel.add(panel, labels[10]);
		panel.setLayout(new MigLayout("",
									labels[18],
									labels[2]));
		
		// Set session
		this.session = session;
		
		// Set trajectory
		this.trajectory = trajectory;
		
		// When the flag is cleared, the first point is read without a hasNext check
		boolean checkFirst = isFlag();
		
		// Load trajectory identifier
		panel.add(new JLabel(this.trajectory.getIdentifier()),
								labels[15]);
		
		// Create scroll panel
		JScrollPane scrollPanel = new JScrollPane();
		contentPanel.add(scrollPanel, labels[14]);
		
		// Set border
		contentPanel.setBorder(
				new TitledBorder(
						new EtchedBorder(
						EtchedBorder.LOWERED,
						Color.DARK_GRAY,
						null),
						"",
						TitledBorder.CENTER,
						TitledBorder.TOP,
						null,
						null));
		
		// Set columns
		Object[] columns = new Object[] {
				labels[12],
				labels[11],
				labels[0],
				labels[20],
				labels[13],
				labels[16],
				labels[6],
				labels[4]
		};
		
		// Create table model
		this.tableModel = new PointTableModel(
				this,
				null,
				columns);
		
		// Initialize table
		table = new PointTable(this,
							this.tableModel);
		
		// Iterate through points
		Iterator<?> iterator = this.trajectory.getPoints().iterator();
		while (!checkFirst || iterator.hasNext()) {
			
			checkFirst = true;
			TrackPoint point = (TrackPoint) iterator.next();
			
			// Fetch point meta data
			int vertex = point.getVertex();
			double x = point.getPosition().x;
			double y = point.getPosition().y;
			double z = point.getPosition().z;
			double angle = point.getAngle();
			String uniqueId = point.getUniqueId();
			long userId = point.getUserId();
			String comment = point.getComment();
			
			// Define row data
			Object[] row = new Object[] {
					vertex, x, y, z, angle * 180.0d / Math.PI, uniqueId, AmountFormat.format(userId), comment
			};
			
			// Append row
			this.tableModel.addRow(row);
			
		}
		
		// Append table to scroll panel
		scrollPanel.setViewportView(table);
		
		// Set mouse listener to table
		table.addMouseListener(new EditDialogMouseListener(this));
		
		// Create bottom panel
		JPanel bottomPanel = new JPanel();
		contentPanel.add(bottomPanel, labels[22]);
		
		// Initialize okay button
		JButton okayButton = new JButton(labels[7]);
		okayButton.addActionListener(e -> setVisible(false));
		bottomPanel.setLayout(new MigLayout("",
					labels[19],
					labels[3]));
		bottomPanel.add(okayButton, labels[17]);
		
		// Initialize cancel button
		JButton cancelButton = new JButton(labels[5]);
		cancelButton.addActionListener(e -> setVisible(false));
		bottomPanel.add(cancelButton, labels[1]);

	}
	
	/*********************************************************
     * Implementation<br>
     */
	
	/**
	 * Consumes every key, CTRL included
	 * 
	 * @return Consumption flag
	 */
	@Override
	public boolean isKeyConsumed(KeyEvent event) {
		
		// Operations
		switch (event.getKeyCode()) {
		
			case KeyEvent.VK_CONTROL:
				return(true);
		
		}
		
		// Return data
		return(true);
		
	}
	
	/*********************************************************
     * Implementation<br>
     */
	
	@Override
	public void mouseClicked(final MouseEvent event) {

	}
	
	/*****************************************************/

	@Override
	public void mouseEntered(final MouseEvent event) {
		
	}
	
	/*****************************************************/

	@Override
	public void mouseExited(final MouseEvent event) {
		
	}
	
	/*****************************************************/

	@Override
	public void mousePressed(final MouseEvent event) {
		

	}
	
	/*****************************************************/

	@Override
	public void mouseReleased(final MouseEvent event) {
		

	}
	
	/**
	 * setFlag
	 * 
	 * @param f
	 */
	public static void setFlag(boolean f) {
	    flag = f;
    }

	/**
	 * isFlag
	 *
	 * @return
	 */
	public static boolean isFlag() {
		return flag;
	}

	/**
	 * isFlagCleared
	 *
	 * @return
	 */
	public static boolean isFlagCleared() {
		if (!isFlag()) {
			return(true);
		}
		return(false);
	}
}
