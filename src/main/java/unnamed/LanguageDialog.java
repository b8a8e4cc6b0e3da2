/*
 * A modal utility dialog for choosing the interface language. Choosing an entry in the combo box
 * previews the locale at once through Messages2 and LocaleApplier and translates the dialog's own
 * labels again. The confirm button or Enter saves the choice through Settings and hides the
 * dialog. Escape runs closeDialog, which asks for confirmation when the choice has changed and, on
 * OK, restores the starting locale. The public fields selectedLocale and saved hold the result for
 * the caller.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class LanguageDialog extends JDialog
{
	private static final long	serialVersionUID	= 2689925427179519182L;
	private LanguageComboBox	languageBox;
	/**
	 * Bound to Escape in the constructor, so Escape runs closeDialog instead of simply hiding the
	 * window.
	 */
	ActionListener				cancelListener		= e ->
													{
														closeDialog();
													};
	JFrame						ownerFrame;
	AppHost						host;
	private Settings			preferences;
	/**
	 * Stays false until the constructor ends, so the combo box listener ignores any events fired
	 * while the dialog is built.
	 */
	private boolean				initialized			= false;
	private JDialog				dialog;
	private JButton				confirmButton;
	/**
	 * True while the chosen code differs from localeCode, the code the dialog started with.
	 */
	boolean						changed				= false;
	private JCheckBox			checkBox;
	private String				localeCode			= "";
	public String				selectedLocale		= "";
	public boolean				saved				= false;

	public LanguageDialog(final AppHost host, final Frame owner, final String localeCode)
	{
		// Application-modal, so setVisible blocks the caller until the dialog is hidden.
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);
		this.setType(Window.Type.UTILITY);
		this.setResizable(false);

		dialog = this;
		setSize(278, 175);
		this.host = host;
		if (this.host != null)
		{
			ownerFrame = this.host.getFrame();
		}
		// A non-null owner overrides the host's frame and must be a JFrame, or the cast throws
		// ClassCastException.
		if (owner != null)
		{
			ownerFrame = (JFrame) owner;
		}

		this.localeCode = localeCode;
		// Starts equal to the original code, so saving without a change stores the original
		// language again.
		this.selectedLocale = this.localeCode;

		this.addWindowListener(new WindowCloseListener2(this));
		this.addComponentListener(new ComponentListener2(this));
		this.addWindowFocusListener(new WindowFocusListener2(this));
		final KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.rootPane.registerKeyboardAction(cancelListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		if (this.host != null)
		{
			// Without a host, preferences stays null and saveAndClose stores nothing.
			this.preferences = this.host.getSettings();
		}
		setTitle(Messages2.translate(s(16)));
		this.getContentPane().setLayout(new MigLayout("", s(5), s(11)));

		languageBox = new LanguageComboBox();
		languageBox.addActionListener(e ->
		{
			if (initialized)
			{
				final String[] data = (String[]) languageBox.getSelectedItem();
				// The third element of the selected array is used as the locale code.
				this.selectedLocale = data[2];
				this.changed = !this.selectedLocale.equals(this.localeCode);
				final Locale locale = new Locale(this.selectedLocale);
				Messages2.setLocale(locale);

				LocaleApplier.preview(locale);
				refreshTexts();
			}
		});
		this.getContentPane().add(languageBox, s(4));

		checkBox = new JCheckBox(Messages2.translate(s(1)));
		this.getContentPane().add(checkBox, s(8));
		checkBox.setSelected(true);

		confirmButton = new JButton(Messages2.translate(s(0)));
		this.getContentPane().add(confirmButton, s(10));
		confirmButton.addActionListener(e ->
		{
			saveAndClose();
		});
		final Icon iconNew = IconLoader.loadIconFromParts(s(2), s(15), 12);
		confirmButton.setIcon(iconNew);
		confirmButton.setActionCommand(s(6));

		final Border originalBorder = confirmButton.getBorder();
		final Border margin = new EmptyBorder(2, 20, 2, 20);
		confirmButton.setBorder(margin);
		// The first setBorder is replaced at once; the final border is the original border wrapped
		// around 2/20 px padding.
		confirmButton.setBorder(new CompoundBorder(originalBorder, margin));
		// Enter presses the confirm button, which runs saveAndClose.
		this.getRootPane().setDefaultButton(confirmButton);
		this.initialized = true;
	}

	private static final String[]	TEXTS;

	private static final String s(final int row)
	{
		return LanguageDialog.TEXTS[row];
	}

	private void refreshTexts()
	{
		// Uses different table rows from the constructor for the same three labels.
		final String localizedTitle = Messages2.translate(s(9));
		dialog.setTitle(localizedTitle);
		checkBox.setText(Messages2.translate(s(7)));
		confirmButton.setText(Messages2.translate(s(14)));
	}

	private void saveAndClose()
	{
		onHide();
		if (this.preferences != null)
		{
			// The language is set through a static Settings call, then the host's settings object
			// is saved.
			Settings.setLanguage(this.selectedLocale);
			this.preferences.save();
		}
		this.changed = false;
		this.saved = true;

		setVisible(false);

		if (this.host != null)
		{
			this.host.getMainView().refresh();
		}

	}

	/**
	 * result starts at 0, which equals JOptionPane.OK_OPTION, so with nothing changed the OK
	 * branch runs and the dialog closes without asking. Closing the confirmation window gives
	 * CLOSED_OPTION (-1), which matches neither branch, so the dialog stays open. Cancel (2) also
	 * leaves it open whatever the flag.
	 */
	final void closeDialog()
	{
		final int flag = SettingsDialog5.getFlag();
		int result = 0;

		if (this.changed)
		{
			final String str = Messages2.translate(s(13));

			result = JOptionPane.showConfirmDialog(dialog, str, Messages2.translate(s(3)), JOptionPane.OK_CANCEL_OPTION);
		}
		if (result == JOptionPane.CANCEL_OPTION)
		{
			// Keeps the window from closing on its own after the user cancels.
			this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			if (flag != 0)
			{
				return;
			}
		}
		if (result == JOptionPane.OK_OPTION)
		{
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			this.changed = false;
			// The preview is undone by restoring the starting locale.
			this.selectedLocale = this.localeCode;
			final Locale locale = new Locale(this.localeCode);
			Messages2.setLocale(locale);
			LocaleApplier.restore(locale);
			this.saved = false;

			setVisible(false);

			if (this.host != null)
			{
				this.host.getMainView().refresh();
			}

		}

	}

	private void onHide()
	{

	}

	final void selectLanguage()
	{
		// An empty code is replaced by table row 12 before the combo box is set.
		if (this.localeCode.equals(""))
		{
			this.localeCode = s(12);
		}
		languageBox.selectCode(this.localeCode);
	}

	static
	{
		// unpacks the string table: length-prefixed blocks, each char xor-ed with a key and a rotating mask
		final String[] arr = new String[17];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '"';
		// pos starts at -1 so that ++pos skips the length char in front of each block.
		int pos = -1;
		int key = 42;
		boolean lastBlock = false;
		while (true)
		{
			final char[] chars = data.substring(++pos, pos + partLength).toCharArray();
			int index = 0;
			do
			{
				final int mask;
				switch (index % 7)
				{
					case 0:
						mask = 113;
						break;
					case 1:
						mask = 54;
						break;
					case 2:
						mask = 86;
						break;
					case 3:
						mask = 97;
						break;
					case 4:
						mask = 127;
						break;
					case 5:
						mask = 54;
						break;
					default:
						mask = 115;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			arr[count++] = new String(chars).intern();
			// While data remains, the char after the block gives the next block's length.
			if ((pos += partLength) < dataLength)
			{
				partLength = data.charAt(pos);
				continue;
			}
			if (lastBlock)
			{
				break;
			}
			// A second data string follows with its own key; lastBlock makes the loop end after
			// it.
			data = "";
			dataLength = data.length();
			partLength = '\f';
			pos = -1;
			key = 93;
			lastBlock = true;
		}

		TEXTS = arr;

	}

}
