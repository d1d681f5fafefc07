/* Stand-in for the mirevel engine's Log: one formatted line on stderr. */
package mirevel.engine.context;

public class Log {
	public static void info(String format, Object... args){
		System.err.println(String.format(format, args));
	}
}
