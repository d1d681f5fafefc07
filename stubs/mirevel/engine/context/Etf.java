/* Stand-in for the mirevel engine's Etf, the transaction's XML data tree: only what ReportExport and the start call. */
package mirevel.engine.context;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class Etf {
	private static Element root;

	public static void setRoot(Element element){
		root = element;
	}

	public static List childs(String path){
		Element em = root;
		for(String name : path.split("/")){
			if(em != null && !name.isEmpty()){
				em = em.element(name);
			}
		}
		return em == null ? new ArrayList() : em.elements();
	}

	public static String getChildValue(String name){
		return root.elementText(name);
	}
}
