package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reads a named property of an object through its public getter: for the key "name", the method getName(),
 * isName() or name(), taking no arguments.
 */
public final class PropertyResolver {

	private PropertyResolver() {
	}

	/** @return the value of the property, or null when the object has no such property or reading it fails */
	public static Object resolve(String key, Object target) {
		if (key == null || key.isEmpty() || target == null)
			return null;
		String capitalized = Character.toUpperCase(key.charAt(0)) + key.substring(1);
		for (String name : new String[] { "get" + capitalized, "is" + capitalized, key }) {
			try {
				Method method = target.getClass().getMethod(name);
				if (Modifier.isStatic(method.getModifiers()) || method.getReturnType() == void.class)
					continue;
				return method.invoke(target);
			} catch (NoSuchMethodException e) {
				// try the next form of the name
			} catch (ReflectiveOperationException | RuntimeException e) {
				Log.logger.debug("property " + key + " of " + target.getClass().getSimpleName() + " not read: " + e);
				return null;
			}
		}
		return null;
	}
}
