/*
 * Fills an Excel template with rows built from the child XML elements of a root in the Etf
 * context, then writes the filled workbook to a timestamped file. ToReport splits a
 * slash-separated field list, and iterList turns each child element into a row of those fields'
 * texts. ToReport then registers the rows and any optional single values with ExcelUtils and
 * exports the template. isInside checks both the template and output paths before the output file
 * is opened. The result is 0 on success with the file name stored under FILENAME, 1 on a path or
 * I/O failure, and 2 on a template failure.
 */
package mirevel.daochu;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Named;

import net.sf.excelutils.ExcelException;
import net.sf.excelutils.ExcelUtils;

import org.dom4j.Element;

import mirevel.engine.context.Etf;
import mirevel.engine.context.Log;
import mirevel.engine.context.Msg;

public class ReportExport {
	
	@Named("ReportExport")
	public static int ToReport(
			@Named("Root")String Root,
			@Named("FileDemo")String FileDemo,
			@Named("FilePath")String FilePath,
			@Named("FileToPath")String FileToPath,
			@Named("NameForUser")String NameForUser,
			@Named("WebPath")String WebPath,
			@Named("params")String param,
			@Named("collectParams")String collectParam){
		// Field names come from splitting on "/", so "name/age" gives two columns in that order.
		String params[] = getParams(param,null);
		List reportList = iterList(Root, params);
		
		ExcelUtils.addValue("reportList", reportList);
		
		 if(collectParam!=null && !collectParam.isEmpty()){
			 String collectParams[] = getParams(collectParam,null);
			 Log.info("----collectParams[i]=%s--------",collectParam+":"+collectParams);
			 for(int i=0;i<collectParams.length;i++){
		         Log.info("----collectParams[i]=%s--------",collectParams[i]+":"+Etf.getChildValue(collectParams[i].toUpperCase()));
				 // Each collect name is upper-cased to look up one value, and a missing value is
				 // registered as an empty string.
				 ExcelUtils.addValue(collectParams[i],Etf.getChildValue(collectParams[i].toUpperCase()) == null?"":Etf.getChildValue(collectParams[i].toUpperCase()));
			 }
		 }
		 
		 String config = WebPath + "/" + FilePath + "/" + FileDemo + ".xls";
		 Log.info("config", config );
		 
		 // The millisecond timestamp keeps exports made at different moments under the same user
		 // name apart.
		 String fileName = NameForUser + System.currentTimeMillis() + ".xls";
		 
		 Log.info("----fileName=%s--------",WebPath+FileToPath+"/"+fileName+config);
		 // Both paths must resolve, after canonicalisation, under their own base directories;
		 // otherwise nothing is written and 1 is returned.
		 if(!isInside(WebPath + "/" + FilePath + "/", config)
				 || !isInside(WebPath+FileToPath+"/", WebPath+FileToPath+"/"+fileName)){
			Log.info("----fileName=%s--",WebPath+FileToPath+"/"+fileName+"没找到");
			return 1;
		 }
		 try (FileOutputStream out = new FileOutputStream(WebPath+FileToPath+"/"+fileName)) {
			ExcelUtils.export(config,out);
		} catch (IOException e) {
			Log.info("----fileName=%s--",WebPath+FileToPath+"/"+fileName+"没找到");
			return 1;
		} catch (ExcelException e) {
			Log.info("----fileName=%s--",WebPath+FileToPath+"/"+fileName+"导入异常");
			return 2;
		}
		
		Msg.setTmp("FILENAME", fileName);
		
		return 0;
	}
	
	/**
	 * Each row lists field texts in params order, and an element lacking a field (looked up
	 * upper-cased) yields "" so the columns stay aligned.
	 */
	public static List iterList(String ROOT ,String params[]){
		// 数据传递存放
		List list = Etf.childs(ROOT);
		 Log.info("list的长度=%s", list.size() );
		//存放报表的最终数据
		List reportList = new ArrayList();
		Log.info("params =%s", (Object) params );
		for(int i=0;i<list.size();i++){
			Element em = (Element) list.get(i);
			List infos = new ArrayList();
			for(int j =0;j < params.length;j++){
               infos.add(em.element(params[j].toUpperCase()) == null?"":em.element(params[j].toUpperCase()).getText());
			}
			reportList.add(infos);
		}
		
		return  reportList;
		}
	
	private static boolean isInside(String base, String path){
		try {
			String b = new File(base).getCanonicalPath();
			String p = new File(path).getCanonicalPath();
			// Appending the separator stops a sibling such as "/a/reports2" from matching the base
			// "/a/reports".
			return p.startsWith(b.endsWith(File.separator) ? b : b + File.separator);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside.
			return false;
		}
	}
	
	public static String[] getParams(String params, String split){
		// A null split falls back to "/"; any other split is used as a regular expression by
		// String.split.
		if(split==null){
			return params.split("/");
		}else{
			return params.split(split);
		}
	}
	
	
}
