/*
 * Builds the main window panel by stacking a HeaderPanel, a ChoicePanel, a FooterPanel and the
 * PopupOwner singleton's component in a MigLayout, with constraints taken from a strings table
 * decoded the same way as in ChoicePanel. The constructor gives each child the App2 context and
 * registers this panel and the context with PopupOwner. setAppState later passes a new context to
 * the three child panels.
 */
package unnamed;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class MainPanel extends JPanel {
	 // 主面板类，整合头部、选择面板和底部面板，用于构建主界面。

	private static final long serialVersionUID = 1L;

	// 主应用程序对象
	private App2 appState;

	// 头部面板
	private HeaderPanel header;
	// 选择面板
	private ChoicePanel choice;
	// 底部面板
	private FooterPanel footer;

	// 获取头部面板，供外部访问
	public HeaderPanel getHeader() {
	    return header;
	}

	// 获取选择面板，供外部访问
	public ChoicePanel getChoice() {
	    return choice;
	}

	// 获取底部面板，供外部访问
	public FooterPanel getFooter() {
	    return footer;
	}

	// 设置主应用程序对象，并通知各个子面板
	public void setAppState(App2 context) {
	    // PopupOwner is not updated here and keeps the context it was given in the constructor.
	    this.appState = context;

	    getHeader().setAppState(this.appState);
	    getChoice().setAppState(this.appState);
	    getFooter().setAppState(this.appState);
	}

	// 构造方法，初始化主面板和各个子面板
	public MainPanel(App2 context) {
	    appState = context;

	    // The strings field is declared below the constructor, but the class's static initializer
	    // has run before any instance is built, so the table is ready here.
	    setLayout(new MigLayout(strings[2], strings[3], strings[0]));

	    header = new HeaderPanel(appState);
	    add(header, strings[1]);

	    choice = new ChoicePanel(appState);
	    add(choice, strings[4]);

	    footer = new FooterPanel(appState);
	    footer.setBorder(null);
	    add(footer, strings[5]);

	    // PopupOwner is a singleton, so building a second MainPanel moves its component and main
	    // panel reference to the newer panel.
	    PopupOwner owner = PopupOwner.getInstance();
	    owner.setMainPanel(this);
	    owner.setAppState(appState);
	    add(owner.getComponent(), strings[6]);

	    // 传递流程守卫标记
	    if (ControlFlag.get() != null) {
	        // Runs after the ChoicePanel above is built, so this array replaces the one set during
	        // ChoicePanel's class setup, and it does so for every instance.
	        ChoicePanel.setGuard(new int[5]);
	    }
	}

	private static final String[] strings;
	// 解码字符串表
	static {
		String[] decoded = new String[7];
		int index = 0;
		String data = "";
		int dataLength = data.length();
		int partLength = 19;
		int key = 96;
		boolean lastPart = false;
		int pos = -1;
		while (true) {
			pos++;
			// Reads the same piece layout as ChoicePanel: after each piece, a length char gives
			// the next piece's size, and one switch is made to a second data string and key.
			decoded[index++] = decode(data.substring(pos, pos + partLength), key);
			pos += partLength;
			if (pos < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			partLength = 28;
			key = 29;
			pos = -1;
			lastPart = true;
		}
		strings = decoded;
	}

	// 按位置异或解码字符串片段
	private static String decode(String part, int key) {
		char[] chars = part.toCharArray();
		int pos = 0;
		do {
			int mask;
			switch (pos % 7) {
				case 0:
					mask = 65;
					break;
				case 1:
					mask = 75;
					break;
				case 2:
					mask = 125;
					break;
				case 3:
					mask = 125;
					break;
				case 4:
					mask = 20;
					break;
				case 5:
					mask = 112;
					break;
				default:
					mask = 79;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ (key ^ mask));
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}

}
