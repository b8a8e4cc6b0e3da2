/*
 * Edits one shot (an AccountGroup): its name, start position, mode and a table of its keyframes.
 * The constructor makes a new shot with an identity matrix when none is given, then calls init().
 * The x, y and z fields write into the shared position point and notify the registered
 * ActivityListeners, including the keyframe preview. The add button copies the preview's state
 * into a new keyframe, which is shown in the table and held in newKeyframes. On OK the fields are
 * parsed and converted to world coordinates, the shot matrix and mode are set, the held keyframes
 * are attached and the shot is added to or updated in the project.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;

import geom.Matrix4;
import geom.Point3;
import geom.Point32;

import net.miginfocom.swing.MigLayout;

public class CameraPathDialog extends EditorContext
{
JTable table;
PlacementPanel keyframePreview=null;
DefaultTableModel tableModel;
AccountGroup shot;
/**
 * Keyframes created with the add button during this session; they join the shot only in onOk, so
 * cancelling leaves the shot without them.
 */
private ArrayList <Account> newKeyframes=new ArrayList <>();
/**
 * These three labels receive formatted copies of the coordinates from the position field
 * listeners.
 */
private JTextField xLabel=new JTextField();
private JTextField yLabel=new JTextField();
private JTextField zLabel=new JTextField();
private JTextField zField=new JTextField();
private JTextField yField=new JTextField();
private JTextField xField=new JTextField();
private JTextField nameField=new JTextField();
/**
 * Display-space coordinates shared by the field listeners and the fire methods;
 * buildPositionFields replaces this instance with the shot's current position.
 */
private Point3 position=new Point3();

private final EventListenerList listenerList = new EventListenerList();
/**
 * Stays null until buildPositionFields runs; getSelectedMode and applyFieldValues depend on it.
 */
private ButtonGroup modeGroup=null;

private JPanel cameraPanel;
JPanel contentPanel;

private static final String[] TEXTS;

// the dialog texts are stored encoded and decoded once when the class is loaded
static
	{
	// Both unpack calls fill this one array in order, because each call returns the next free
	// index for the following call.
	String[] texts=new String[71];
	int count=0;
	count=unpack("",5,124,texts,count);
	count=unpack("",96,67,texts,count);
	TEXTS=texts;
	}

/**
 * Splits packed into chunks and decodes each chunk into the next free slot of texts, returning the
 * index after the last filled slot. The first chunk's length is given by the chunkLength argument.
 * Each later chunk is preceded by one character holding its length.
 */
private static int unpack(String packed,int chunkLength,int key,String[] texts,int count)
	{
	int[] mask={12,109,70,31,21,15,46};
	int pos=-1;
	while(true)
		{
		pos++;
		// pos starts at -1, so the first chunk starts at 0. With chunkLength 5 it covers 0..4, pos
		// becomes 5 (a length character), and the next pass starts the chunk at 6.
		char[] chars=packed.substring(pos,pos+chunkLength).toCharArray();
		for(int j=0;j<chars.length;j++)
			chars[j]=(char)(chars[j]^(key^mask[j%7]));
		// Interning makes equal decoded texts share one String instance.
		texts[count++]=new String(chars).intern();
		pos+=chunkLength;
		if(pos>=packed.length())
			return count;
		chunkLength=packed.charAt(pos);
		}
	}


public ArrayList <AccountGroup> getShots()
	{
	return project.getShots();
	}

/**
 * Returns the checked radio button of modeGroup, or null when none is checked.
 */
public JRadioButton getSelectedMode()
	{
	for(Enumeration <AbstractButton> e=modeGroup.getElements();e.hasMoreElements();)
		{
		AbstractButton b =e.nextElement();
		if(b.isSelected())
			return (JRadioButton)b;
		}
	return null;
	}


/**
 * EventListenerList accepts duplicates, so this identity check keeps a listener that is added
 * twice from being notified twice.
 */
public void addChangeListener(ActivityListener listener) {

   ActivityListener[] listeners=this.listenerList.getListeners(ActivityListener.class);
       int i=0;
       while(i<listeners.length)
           {
           if(listeners[i]==listener)
               {
           	return;
               }
       	i++;
           }
	 this.listenerList.add(ActivityListener.class,listener);

    }


public void removeChangeListener(ActivityListener listener) {
	 this.listenerList.remove(ActivityListener.class,listener);
   }

public ActivityListener[] getChangeListeners()
  {
   	return this.listenerList.getListeners(ActivityListener.class);
  }

public CameraPathDialog(String title, MainFrame4 root, AccountGroup shot)
	{
	super(title,root,(byte) 6);
	this.shot=shot;
	if(shot==null)
		{
		Matrix4 mtx=new Matrix4();
		mtx.setIdentity();
		// Names the new shot one past the current shot count, for example "4" when three shots
		// exist, or "1" when getShots returns null.
		this.shot=new AccountGroup(project,((getShots()!=null)?getShots().size():0)+1+"","",0L,mtx);
		Matrix4 agentshotMatrix=new Matrix4();
		agentshotMatrix.setIdentity();
		this.shot.setMatrix(agentshotMatrix);
		}
	init();
	}

@Override
protected void  buildEditorPanel()
	{
	editorPanel=new EditorPanel(this,(byte) 7);
	tabs.add(editorPanel,TEXTS[26]);
	layoutPanels();
	}


@Override
protected void  onOk()
	{
	okButton.setName(TEXTS[41]);
	// Asks for confirmation only when the shot has no keyframes, neither stored nor pending;
	// answering No returns and keeps the dialog open.
	if(shot.getKeyframes().size()==0 && newKeyframes.size()==0 && JOptionPane.showConfirmDialog(this,TEXTS[46],TEXTS[52],JOptionPane.YES_NO_OPTION)==JOptionPane.NO_OPTION)
		{
		return;
		}
	// A field that is not a number makes parseFloat throw here, before any keyframe is attached or
	// the project is touched.
	applyFieldValues();
	shot.addKeyframes(newKeyframes);
	// A shot that is not yet in the project is added; a shot that is already there is updated in
	// place.
	if(!project.getShots().contains(shot))
		{
		if(getShots()!=null)
			{
			project.addShot(shot);
			}
		}
	else
		{
		project.updateShot(shot);
		}
	setVisible(false);
	}

@Override
protected void onCancel()
	{
	// The dialog is hidden only on Yes; pending keyframes are never attached on this path.
	if (JOptionPane.showConfirmDialog(this,TEXTS[39],TEXTS[59],JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
		{
		setVisible(false);
		}
	}

private void applyFieldValues()
	{
	shot.setName(nameField.getText());
	float x=Float.parseFloat(xField.getText());
	float y=Float.parseFloat(yField.getText());
	float z=Float.parseFloat(zField.getText());
	Point3 position=AppContext3.instance().getConverter().toWorld(x,y,z,true);
	Point32 ppos=new Point32(position);
	Matrix4 shotstart=new Matrix4();
		shotstart.setIdentity();
		// Only the translation column is set, so any rotation in the previous shot matrix is
		// replaced by the identity.
		shotstart.m03=ppos.x;
		shotstart.m13=ppos.y;
		shotstart.m23=ppos.z;
		shot.setMatrix(shotstart);
	// Runs after the new shot matrix is set, so each existing keyframe updates against it.
	for(AccountBase u : shot.getKeyframes())
		{
		Account keyframe=(Account) u;
		keyframe.getMatrix();
		keyframe.update();
		}
	// The selected button's text is compared with TEXTS[25] by reference; any other text selects
	// the second mode.
	if( getSelectedMode().getText()==TEXTS[25])
		{
		shot.setMode(ShotMode.valueOf(TEXTS[4]));
		}
	else
		{
		shot.setMode(ShotMode.valueOf(TEXTS[57]));
		}
	}


/**
 * Fills the timing table with one row per stored keyframe. A row that throws is printed and
 * skipped, so the remaining keyframes still appear.
 */
public void buildTablePanel(JPanel cameraPropertiesPanel,final JPanel cameraTimingTablePanel)
	{
	cameraPropertiesPanel.add(cameraTimingTablePanel,TEXTS[51]);
	cameraTimingTablePanel.setLayout(new MigLayout("",TEXTS[48],TEXTS[49]));
	cameraTimingTablePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), TEXTS[38], TitledBorder.CENTER, TitledBorder.TOP, null, null));
	JScrollPane tableScrollPane = new JScrollPane();
	cameraTimingTablePanel.add(tableScrollPane,TEXTS[16]);
	final Object[] tableColumnNames={TEXTS[29],TEXTS[11],TEXTS[9],TEXTS[10],TEXTS[0],TEXTS[31],TEXTS[7],TEXTS[17]};
	tableModel = new EntryTableModel(this,null,tableColumnNames);
	if(shot.getKeyframes().size()>0)
		{
		for(AccountBase keyframe : shot.getKeyframes())
			{
			try
				{
				addKeyframeRow((Account) keyframe);
				}
			catch (Throwable e)
				{
				System.out.println(e.toString());
				}
			}
		}
	table = new EntryTable(this,tableModel);
	tableScrollPane.setViewportView(table);
	table.addMouseListener(new ListMouseListener(this));
	}

/**
 * The name row goes into cameraPanel. The position fields and mode buttons go into contentPanel,
 * which this method does not add to cameraPane. The checkbox's ToggleActionListener receives
 * cameraPane.
 */
public void buildPositionPanel(JPanel cameraPane)
	{
	cameraPane.setLayout(new MigLayout("",TEXTS[48],TEXTS[49]));
	cameraPane.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), TEXTS[2], TitledBorder.CENTER, TitledBorder.TOP, null, null));

	cameraPanel=new JPanel();
	cameraPanel.setLayout(new MigLayout("",TEXTS[48],TEXTS[49]));
	cameraPane.add(cameraPanel,TEXTS[33]);

	JCheckBox sunButton=new JCheckBox(TEXTS[67]);
    cameraPane.add(sunButton,TEXTS[54]);
    sunButton.addActionListener(
        new ToggleActionListener(this,cameraPane)
        );

	contentPanel = new PositionPanel(this);
		contentPanel.setLayout(new MigLayout("",TEXTS[48],TEXTS[49]));
		buildNameRow(cameraPanel);
		buildPositionFields(contentPanel,true);
		}

private void buildNameRow(JPanel panel)
	{
	panel.add(new JLabel(TEXTS[5]),TEXTS[35]);
	nameField = new JTextField();
	nameField.setText(shot.getName());
	panel.add(nameField, TEXTS[36]);
	nameField.setColumns(10);
	}

private void buildPositionFields(JPanel panel,boolean activate)
	{
	JLabel positionLabel = new JLabel(TEXTS[63]);

	positionLabel.setEnabled(activate);
	panel.add(positionLabel, TEXTS[22]);
	Matrix4 shotMtx=shot.getMatrix();
	Point3 pos=new Point3();
	CoordinateConverter converter=AppContext3.instance().getConverter();
	if(shotMtx!=null)
		{
		pos=converter.toDisplay(shotMtx.getM03(),shotMtx.getM13(),shotMtx.getM23(),true);
		}

	// The listeners below change this new point, not the object the converter returned.
	position=new Point3(pos.x,pos.y,pos.z);

	xField.setEnabled(activate);
	panel.add(xField, TEXTS[30]);
	xField.setColumns(10);
	xField.setText(position.x+"");
	// Each field listener parses its text into one coordinate, mirrors it into its label and fires
	// a change. Text that is not a number, such as an empty field or a lone "-", makes parseFloat
	// throw.
	ChangeListener xFieldChangeListener=e -> {
		position.x=Float.parseFloat(xField.getText());
	    xLabel.setText(AmountFormat.format(position.x)+"");
	    fireChanged();
		};
	ComponentUtil.addChangeListener(xField,xFieldChangeListener);
	yField.setEnabled(activate);
	panel.add(yField,TEXTS[21]);
	yField.setColumns(10);
	yField.setText(position.y+"");
	ChangeListener yFieldChangeListener=e -> {
		position.y=Float.parseFloat(yField.getText());
	    yLabel.setText(AmountFormat.format(position.y)+"");
	    fireChanged();
		};
	ComponentUtil.addChangeListener(yField,yFieldChangeListener);
	zField.setEnabled(activate);
	panel.add(zField, TEXTS[32]);
	zField.setColumns(10);
	zField.setText(position.z+"");
	ChangeListener zFieldChangeListener=e -> {
		position.z=Float.parseFloat(zField.getText());
	    zLabel.setText(AmountFormat.format(position.z)+"");
	    fireChanged();
		};
	ComponentUtil.addChangeListener(zField,zFieldChangeListener);

	JLabel modeLabel=new JLabel(TEXTS[70]);
	modeLabel.setEnabled(activate);
	
	panel.add(modeLabel, TEXTS[28]);
	JRadioButton storyButton =new JRadioButton(TEXTS[18]);
	JRadioButton cameraButton=new JRadioButton(TEXTS[60]);
	// The camera button is selected only for Sequenceur_Camera; every other mode, including null,
	// selects the story button.
	if(shot.getMode()==ShotMode.Sequenceur_Camera)
		{
		cameraButton.setSelected(true);
		}
	else
		{
		storyButton.setSelected(true);
		}
	modeGroup=new ButtonGroup();
	modeGroup.add(storyButton);
	modeGroup.add(cameraButton);
	storyButton.setEnabled(activate);
	cameraButton.setEnabled(activate);
	panel.add(storyButton,TEXTS[27]);
	panel.add(cameraButton,TEXTS[55]);
	}

/**
 * The preview starts from a fresh keyframe of this shot. It is registered with this dialog's
 * change listeners, through addListener, and with the Workspace3 instance, so it receives events
 * from all three.
 */
public void buildPreviewPanel(JPanel updaterPanel,final JPanel personShotPanel)
	{
	final JPanel thePanel = new JPanel();
	thePanel.setLayout(new MigLayout("",TEXTS[43],TEXTS[12]));
	updaterPanel.add(thePanel, TEXTS[28]);
	keyframePreview=new PlacementPanel(this,new Account(shot,project));
	addChangeListener(keyframePreview);
	addListener(keyframePreview);
	Workspace3.getInstance().addListener(keyframePreview);
	thePanel.add(keyframePreview, TEXTS[35]);
	buildAddButton(thePanel);
	}

private void buildAddButton(JPanel panel)
	{
	JButton addNewShotBouton =new JButton(TEXTS[58]);
	// The label is the row count plus one, for example "3" when the table has two rows. The
	// keyframe is shown immediately but is attached to the shot only on OK.
	ActionListener addKeyframe=e -> {
		
		Account  keyframe=new Account(shot,project);
		keyframePreview.writeTargetState(keyframe);
		int keyframeIndex=tableModel.getRowCount()+1;
		keyframe.setLabel(keyframeIndex+"");
		addKeyframeRow(keyframe);
		newKeyframes.add(keyframe);
		};
	addNewShotBouton.addActionListener(addKeyframe);
	panel.add(addNewShotBouton,TEXTS[56]);
	}
/**
 * Cell order matches the column names built in buildTablePanel. Without a motion, the reference
 * and speed cells are empty strings; a null final title also becomes an empty string.
 */
private void addKeyframeRow(Account keyframe)
	{
	final Object[] row;
	String shotName=keyframe.getShotName();
	String actionTitle=keyframe.getName();
	String actorGroup=keyframe.getActor().getGroupName();
	String ref=(keyframe.getMotion()!=null)?(keyframe.getMotion().getReference()):"";
	String speed=(keyframe.getMotion()!=null)?(AmountFormat.format(keyframe.getMotion().getSpeed())):"";
	String TV=keyframe.getTv();
	String image=keyframe.getImage();
	String finalActionTitle=(keyframe.getFinalTitle()!=null)?(keyframe.getFinalTitle()):"";
	row=new Object[]{shotName,actionTitle,actorGroup,ref,speed,TV,image,finalActionTitle};
	tableModel.addRow(row);
	}

@Override
public String getHelpText()
	{
	// Joins fixed TEXTS pieces in a set order; entry 44 appears several times as a separator
	// between sections.
	String order=TEXTS[64];
	String aide=TEXTS[68]+TEXTS[23];
	if(order!=null)
		aide+=TEXTS[8]+order+TEXTS[66];
	aide+=TEXTS[1];
	aide+=TEXTS[34];
	aide+=TEXTS[61];
	aide+=TEXTS[24];
	aide+=TEXTS[50];
	aide+=TEXTS[6];
	aide+=TEXTS[13];
	aide+=TEXTS[44];
	aide+=TEXTS[37];
	aide+=TEXTS[3];
	aide+=TEXTS[47];
	aide+=TEXTS[44];
	aide+=TEXTS[40];
	aide+=TEXTS[53];
	aide+=TEXTS[65];
	aide+=TEXTS[44];
	aide+=TEXTS[15];
	aide+=TEXTS[69];
	aide+=TEXTS[44];
	aide+=TEXTS[45];
	aide+=TEXTS[19];
	aide+=TEXTS[44];
	aide+=TEXTS[20];
	aide+=TEXTS[42];
	return aide;
	}

/**
 * Sends the shared position to every change listener under key TEXTS[62].
 */
private void fireChanged()
	{
	ActivityEvent event = new ActivityEvent();
	event.put(TEXTS[62],position);
	for(ActivityListener l : this.getChangeListeners())
		{
		l.onMoved(event);
		}
  	}

/**
 * Notifies listeners only when getTargets returns a non-empty array, and uses key TEXTS[14]
 * instead of TEXTS[62].
 */
private void fireRefresh()
	{
	if(this.getTargets()!=null && this.getTargets().length>0)
		{
		ActivityEvent event = new ActivityEvent();
		event.put(TEXTS[14],position);
		for(ActivityListener l : this.getChangeListeners())
			{
			l.onMoved(event);
			}
		}
	}


/** The holders observing the scans of the dialog's paths; none are attached. */
private static ObservableHolder[] observableHolders;

public static ObservableHolder[] getObservableHolders() {
	return observableHolders;
}
}
