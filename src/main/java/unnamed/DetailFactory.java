package unnamed;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Builds the views that show the details of an object.
 */
public final class DetailFactory {

	private DetailFactory() {
	}

	/**
	 * @return a panel with a row per readable property of the object (name and value), or null when it has none
	 */
	public static JComponent createView(Object bean) {
		BeanInfo info;
		try {
			info = Introspector.getBeanInfo(bean.getClass(), Object.class);
		} catch (IntrospectionException e) {
			Log.logger.debug(Log.describe(e));
			return null;
		}
		JPanel panel = new JPanel(new MigLayout("", "[][grow]", ""));
		int rows = 0;
		for (PropertyDescriptor p : info.getPropertyDescriptors()) {
			if (p.getReadMethod() == null) {
				continue;
			}
			Object value;
			try {
				value = p.getReadMethod().invoke(bean);
			} catch (ReflectiveOperationException e) {
				continue;
			}
			panel.add(new JLabel(p.getDisplayName()));
			panel.add(new JLabel(String.valueOf(value)), "wrap");
			rows++;
		}
		return rows == 0 ? null : panel;
	}
}
