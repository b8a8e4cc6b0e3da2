/*
 * Toolbar panel whose contents are rebuilt from sub-panels chosen by the touch-screen check,
 * linked mode and the object-construction check. rebuild clears the panel, which unregisters the
 * touch panel from the host model. It then adds the linked data-source panel and the play toolbar,
 * followed by either the mode, page and extra panels or the touch panel and lock button. Finally
 * it picks a layout and registers the touch panel again. The remaining methods forward value, mode
 * and playback changes to the sub-panels, and several of them expect rebuild to have run first.
 */
package unnamed;

import annotation.Marked;
import annotation.Tracked;

import java.awt.FlowLayout;
import java.util.List;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/**
 * ToolPanel jpanel that holds the tool button groups.
 *
 */
public class ToolPanel extends JPanel
{

	/** Universal Version Identifier. */
	private static final long serialVersionUID = 1L;

	/**
	 * Set from the decoded table at the end of the static block, so it is available once the class
	 * is initialised.
	 */
	public static final String KEY_LABEL;

	/**
	 * Also compared against in setValue: a value equal to this one is applied but not stored as
	 * the page selection.
	 */
	public static final String KEY_TITLE;

	/**
	 * Source of the model, the icon size and the button action for every sub-panel; the
	 * constructor rejects null.
	 */
	@Tracked
	private AppHost host;

	/**
	 * Read by rebuild, which builds the linked data-source panel from it in linked mode.
	 */
	@Marked
	private DataSource linkedIo;

	/**
	 * Created only when the touch-screen check is off; setModeEnabled and getRadioButton use it
	 * without a null check.
	 */
	private ModeOptionsPanel modeButtons = null;

	@Marked
	private OptionToolbar playButtons = null;

	// selection panel
	@Marked
	private RadioButtonPanel pageButtons = null;

	/**
	 * Built only outside touch mode, with object construction on and linked mode off.
	 */
	@Marked
	private ToolbarPanel extraButtons = null;

	/**
	 * Set by addLinkedPanel only when linked mode is on and a data source is present.
	 */
	@Marked
	private DataSourcePanel lockButtons = null;

	/**
	 * Registered by rebuild and unregistered by removeAll; outside touch mode it is never created,
	 * so null is passed to both calls.
	 */
	@Marked
	private TouchPanel touchButtons = null;

	private static final String[] strings;

	// Decodes the string table.
	static
	{
		// Segments are read using a leading length char, and each char is XORed with the seed and
		// a salt picked by index modulo 7. The first source uses seed 120 and the second seed 61,
		// and KEY_LABEL and KEY_TITLE are assigned only when the second source ends.
		String[] decoded = new String[9];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char partLength = '0';
		int position = -1;
		outer: while (true)
		{
			int seed = 120;
			position++;
			String part = encoded.substring(position, position + partLength);
			int stage = -1;
			while (true)
			{
				int currentStage = stage;
				char[] chars = part.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int limit = charCount;
				char[] buffer = chars;
				int key = seed;
				int pending;
				if (charCount <= 1)
				{
					pending = 0;
				} else
				{
					pending = 1;
				}
				while (true)
				{
					if (pending != 0)
					{
						if (limit <= charIndex)
						{
							String value = new String(buffer).intern();
							switch (currentStage)
							{
								case 0:
								{
									decoded[count++] = value;
									if ((position += partLength) < encodedLength)
									{
										partLength = encoded.charAt(position);
										break;
									}
									strings = decoded;
									KEY_LABEL = strings[2];
									KEY_TITLE = strings[4];
									break outer;
								}
								default:
									decoded[count++] = value;
									if ((position += partLength) < encodedLength)
									{
										partLength = encoded.charAt(position);
										continue outer;
									}
									encoded = "";
									encodedLength = ""
											.length();
									partLength = '"';
									position = -1;
									break;
							}
							seed = 61;
							position++;
							part = encoded.substring(position, position + partLength);
							stage = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int mixKey = key;
					char[] target = buffer;
					int targetIndex = charIndex;
					while (true)
					{
						char current = target[targetIndex];
						int salt;
						switch (charIndex % 7)
						{
							case 0:
								salt = 10;
								break;
							case 1:
								salt = 88;
								break;
							case 2:
								salt = 39;
								break;
							case 3:
								salt = 6;
								break;
							case 4:
								salt = 43;
								break;
							case 5:
								salt = 43;
								break;
							default:
								salt = 28;
								break;
						}
						target[targetIndex] = (char) (current ^ (mixKey ^ salt));
						charIndex++;
						if (key != 0)
						{
							pending = 1;
							break;
						}
						mixKey = key;
						target = buffer;
						targetIndex = key;
					}
				}
			}
		}
	}

	/* Constructor */
	public ToolPanel(@Tracked final AppHost _host)
	{
		// A null host fails here rather than later, in rebuild or in the model calls.
		host = Objects.requireNonNull(_host);
	}

	/**
	 * Needs rebuild to have created the play toolbar; before that it throws NullPointerException.
	 */
	@Deprecated
	public JToggleButton getToggleButton()
	{
		return playButtons.getOptionToggle();
	}

	@Marked
	public DataSource getLinkedIo(){ return this.linkedIo; }

	public void setLinkedIo(@Marked final DataSource _linkedIo)
	{
		this.linkedIo = _linkedIo;
	}

	public void rebuild()
	{
		// Read before the panel is cleared; it only matters in touch mode, where a null result
		// keeps the descriptor layout.
		final String[] styleNames = Styles.getStyleNames();
		final int flowAlignment = 0;
		// removeAll is overridden to unregister the current touch panel before the children are
		// removed.
		this.removeAll();
		addLinkedPanel(flowAlignment, this.getLinkedIo());

		// Sub-panels are added in a fixed order, which becomes their visual order, and each add
		// method skips itself when its checks fail.
		addPlayPanel(flowAlignment);
		addModePanel(flowAlignment);
		addPagePanel(flowAlignment);
		addExtraPanel(flowAlignment);

		addTouchPanel(flowAlignment);

		addLockButton();

		// In touch mode with null style names the descriptor layout is kept and the method returns
		// early; in touch mode with style names it is replaced by the wrapping flow layout below,
		// as in every non-touch case.
		if (CheckType.TOUCH_SCREEN.isEnabled())
		{
			setLayout(new DescriptorBuilder(strings[8], strings[0], "").build());
			if (styleNames == null)
			{
				register();
				this.validate();
				return;
			}
		}
		setLayout(new WrapFlowLayout(FlowLayout.LEADING));

		// Both exits register the touch panel and validate, so every rebuild ends the same way.
		register();

		this.validate();
	}

	@Override
	public void removeAll()
	{
		host.getModel().unregister(this.touchButtons);
		super.removeAll();
	}

	public void register()
	{
		host.getModel().register(this.touchButtons);
	}

	private boolean addLinkedPanel(int flowAlignment, @Marked final DataSource dataSource)
	{
		// Adds nothing outside linked mode; in linked mode a null data source is logged as an
		// error and skipped, leaving lockButtons unchanged.
		if (!host.getModel().isLinkedMode())
			return false;
		if (dataSource == null)
		{
			Log.logger.error(strings[7]);
			return false;
		}

		this.lockButtons = new DataSourcePanel(host, flowAlignment, dataSource);
		this.add(this.lockButtons);
		return true;
	}

	private boolean addPlayPanel(int flowAlignment)
	{
		this.playButtons = new OptionToolbar(host, flowAlignment);
		this.add(this.playButtons);
		return true;
	}

	private boolean addModePanel(int flowAlignment)
	{
		if (CheckType.TOUCH_SCREEN.isEnabled())
		{
			return false;
		} else
		{
			modeButtons = new ModeOptionsPanel(host, flowAlignment);
			this.add(modeButtons);
			return true;
		}
	}

	private boolean addPagePanel(int flowAlignment)
	{
		if (CheckType.TOUCH_SCREEN.isEnabled())
		{
			return false;
		} else
		{
			pageButtons = new RadioButtonPanel(host, flowAlignment);
			this.add(pageButtons);
			return true;
		}
	}

	private boolean addExtraPanel(int flowAlignment)
	{
		if (CheckType.TOUCH_SCREEN.isEnabled())
			return false;
		// Requires object construction on and linked mode off, in addition to the non-touch check
		// above.
		if (!CheckType.ObjectConstruction.isEnabled() || host.getModel().isLinkedMode())
			return false;
		this.extraButtons = new ToolbarPanel(host, flowAlignment);
		this.add(this.extraButtons);
		return true;
	}

	private boolean addTouchPanel(int flowAlignment)
	{
		if (!CheckType.TOUCH_SCREEN.isEnabled())
			return false;
		this.touchButtons = new TouchPanel(host, flowAlignment);
		this.add(this.touchButtons);
		return true;
	}

	private void addLockButton()
	{
		if (!CheckType.TOUCH_SCREEN.isEnabled())
			return;
		// The button is built from a one-entry state list and a message from the table, sized by
		// getMode, and its click goes to the host.
		final String[] names = new String[1];
		names[0] = strings[3];
		final List choices = ButtonFactory.stateList(names);
		final Messages message = new Messages(strings[6]);
		final JButton button = ButtonFactory.createButton(message, choices, strings[5], "", null, message, this.getMode());
		button.setFont(Styles.font);
		button.addActionListener(e -> host.handleButtonAction());
		this.add(button);
	}

	public void setModeEnabled(boolean enable) {
		// Throws NullPointerException in touch mode or before rebuild, because modeButtons is only
		// set by addModePanel.
		modeButtons.applyOption(enable);
	}

	public int getMode()
	{
		// The mode passed to the lock button is the host's icon size.
		return host.getIconSize();
	}

	public void stopPlayback()
	{
		// Each playback method null-checks the toolbar, so it does nothing until rebuild has run.
		if (this.playButtons != null)
			this.playButtons.setupDividerButtons();
	}

	public void refreshAll()
	{
		if (this.pageButtons != null)
			this.pageButtons.updateState();
		if (this.playButtons != null)
			this.playButtons.updateState();
	}

	public void updateValue(String value)
	{
		// Nothing is refreshed while the model has selection disabled; otherwise an empty value
		// falls back to the page panel's stored selection, then the mode, page and play panels
		// refresh in that order.
		if (!host.getModel().isSelectionEnabled())
			return;
		if ("".equals(value) && this.pageButtons != null)
			value = this.pageButtons.selection;
		if (this.modeButtons != null)
			this.modeButtons.refreshState(value);
		if (this.pageButtons != null)
			this.pageButtons.updateSelection(value);
		if (this.playButtons != null)
			this.playButtons.refreshViewToggle();
	}

	public void setValue(String value)
	{
		// Unlike updateValue, this calls pageButtons without a null check, so it needs a non-touch
		// rebuild; the value is stored as the selection unless it is null or equal to KEY_TITLE.
		this.pageButtons.setSelection(value);
		this.updateValue(value);
		if (value != null && !value.equals(strings[4]))
			this.pageButtons.selection = value;
	}

	public void resetValue()
	{
		if (this.pageButtons != null)
			this.pageButtons.resetButtons();
		// After the page buttons are reset, a value from the table is pushed through updateValue
		// to refresh the other panels.
		this.updateValue(strings[1]);
	}

	public void restoreValue()
	{
		// Reapplies the stored selection through setValue, which stores it again; nothing happens
		// while restore is blocked or no selection exists.
		if (!host.getModel().isRestoreBlocked())
			if (this.pageButtons.selection != null)
				this.setValue(this.pageButtons.selection);
	}

	public JRadioButton getRadioButton()
	{
		// Like setModeEnabled, this needs modeButtons from a non-touch rebuild.
		return this.modeButtons.getToggleRadio();
	}

	public void setPlayEnabled(boolean enable)
	{
		if (this.playButtons != null)
			this.playButtons.applyModeSelection(enable);
	}

	public void pausePlayback()
	{
		if (this.playButtons != null)
			this.playButtons.buildDockToggle();
	}

	public void nextPage()
	{
		if (this.playButtons != null)
			this.playButtons.toggleMode();
	}

	public void previousPage()
	{
		if (this.playButtons != null)
			this.playButtons.toggleOption();
	}

}
