/*
 * Keeps one good's details in static fields, so only a single shared set exists; printStr joins
 * the id, mall id and title into one line.
 */
package ixretec.applicaiton.bean;

public class ShareBean {
	
	public static String goodId;
	public static String goodPayUrl;
	public static String goodDataUrl;
	public static String goodTitle;
	public static String goodName;
	public static String goodMallId;
	
	public static String printStr(){
		return "goodId = "+goodId+",goodMallId =  "+goodMallId+",goodTitle = "+goodTitle;
		
	}
}
