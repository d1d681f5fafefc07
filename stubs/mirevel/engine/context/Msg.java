/* Stand-in for the mirevel engine's Msg: keeps the tmp values that a component hands back. */
package mirevel.engine.context;

import java.util.HashMap;
import java.util.Map;

public class Msg {
	private static final Map<String, Object> tmp = new HashMap<String, Object>();

	public static void setTmp(String name, Object value){
		tmp.put(name, value);
	}

	public static Object getTmp(String name){
		return tmp.get(name);
	}
}
