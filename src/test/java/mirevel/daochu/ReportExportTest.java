/*
 * Checks ReportExport.ToReport against a small data tree installed before each test, reading the
 * written workbook back to compare cells, and checks return codes for rejected inputs plus
 * getParams splitting.
 */
package mirevel.daochu;

import static org.junit.Assert.*;

import java.io.FileInputStream;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.dom4j.DocumentHelper;
import org.junit.Before;
import org.junit.Test;

import mirevel.engine.context.Etf;
import mirevel.engine.context.Msg;

public class ReportExportTest {

	@Before
	public void setUp() throws Exception {
		// The second ROW has no AMOUNT, so its exported row must show an empty second cell.
		Etf.setRoot(DocumentHelper.parseText("<R><ROWS><ROW><NAME>a</NAME><AMOUNT>1</AMOUNT></ROW>"
				+ "<ROW><NAME>b</NAME></ROW></ROWS><TOTAL>9</TOTAL></R>").getRootElement());
	}

	private static int export(String demo, String toPath, String name){
		return ReportExport.ToReport("ROWS", demo, "example", toPath, name, ".", "name/amount", "total");
	}

	private static int openFiles(){
		// Counts this process's open descriptors through /proc, so it works only on Linux.
		return new java.io.File("/proc/self/fd").list().length;
	}

	@Test
	public void exportFillsTemplate() throws Exception {
		assertEquals(0, export("demo", "/target", "t"));
		String fileName = (String) Msg.getTmp("FILENAME");
		assertTrue(fileName, fileName.matches("t\\d+\\.xls"));
		HSSFWorkbook book = new HSSFWorkbook(new FileInputStream("target/" + fileName));
		String[] expected = {"Total|9", "Name|Amount", "a|1", "b|"};
		for(int i=0;i<expected.length;i++){
			HSSFRow row = book.getSheetAt(0).getRow(i);
			assertEquals(expected[i], row.getCell(0).getStringCellValue() + "|" + row.getCell(1).getStringCellValue());
		}
	}

	@Test
	public void rejectedPathsAndBadTemplate(){
		assertEquals(1, export("../pom", "/target", "t"));
		assertEquals(1, export("demo", "/target", "../x"));
		assertEquals(1, export("demo", "/nodir", "t"));
		// Comparing the count around a failing export shows whether the failure leaves files open.
		int open = openFiles();
		assertEquals(2, export("nope", "/target", "t"));
		assertEquals(open, openFiles());
	}

	@Test
	public void getParamsSplits(){
		// Trailing empty pieces are dropped, and a null separator splits on slashes.
		assertArrayEquals(new String[]{"a", "b"}, ReportExport.getParams("a/b//", null));
		// The separator is a regex, so the space after each comma is consumed.
		assertArrayEquals(new String[]{"a/b", "c"}, ReportExport.getParams("a/b, c,", ",\\s*"));
	}
}
