package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * Runs the scripts that may take over parts of the program, such as building a property editor: a script is
 * the resource "scripts/NAME.js" and runs with the JavaScript engine of the Java runtime. Where the runtime
 * has no such engine, or there is no script of the name, nothing is run and the program does the part itself.
 */
public class ScriptRunner {

	private final String name;
	private final Object owner;

	/**
	 * @param name the name of the script
	 * @param owner what the script is run for; it is bound as "owner"
	 */
	public ScriptRunner(String name, Object owner) {
		this.name = name;
		this.owner = owner;
	}

	private static ScriptEngine engine() {
		return new ScriptEngineManager().getEngineByExtension("js");
	}

	/**
	 * Evaluates the expression, with the node bound as "node".
	 *
	 * @return the value of the expression; null when it can't be evaluated
	 */
	public static Object evaluate(String text, Object node) {
		ScriptEngine engine = engine();
		if (engine == null || text == null)
			return null;
		engine.put("node", node);
		try {
			return engine.eval(text);
		} catch (ScriptException e) {
			Log.logger.warn("cannot evaluate " + text + ": " + e.getMessage());
			return null;
		}
	}

	/** @return the text of the script for the owner; null when there is none or no engine can run it */
	public Object lookup(Object owner, PropertyMap params) {
		if (engine() == null)
			return null;
		try (InputStream in = ScriptRunner.class.getResourceAsStream("/scripts/" + name + ".js")) {
			return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.logger.warn("cannot read the script " + name + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * Runs the script with the parameters (and the owner) bound by their names.
	 *
	 * @return what the script gives back; null when there is no script or it fails
	 */
	public Object run(PropertyMap params) {
		Object script = lookup(owner, params);
		ScriptEngine engine = engine();
		if (script == null || engine == null)
			return null;
		Bindings bindings = engine.createBindings();
		for (Map.Entry<String, Object> entry : params.entrySet())
			bindings.put(entry.getKey(), entry.getValue());
		bindings.put("owner", owner);
		try {
			return engine.eval(script.toString(), bindings);
		} catch (ScriptException e) {
			Log.logger.warn("the script " + name + " failed: " + e.getMessage());
			return null;
		}
	}
}
