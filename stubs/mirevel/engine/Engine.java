/* Stand-in for the mirevel engine, the start: reads the data tree, calls ReportExport as the engine would and prints its return code and FILENAME. */
package mirevel.engine;

import java.io.File;

import org.dom4j.io.SAXReader;

import mirevel.daochu.ReportExport;
import mirevel.engine.context.Etf;
import mirevel.engine.context.Msg;

public class Engine {
	public static void main(String[] args) throws Exception {
		Etf.setRoot(new SAXReader().read(new File(args[0])).getRootElement());
		int code = ReportExport.ToReport(args[1], args[2], args[3], args[4], args[5], args[6], args[7], args.length > 8 ? args[8] : null);
		System.out.println(code == 0 ? code + " " + Msg.getTmp("FILENAME") : String.valueOf(code));
	}
}
