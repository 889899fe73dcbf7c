/*
 * Converts every png or jpg image in an input directory into one line of 50x50 grayscale pixel
 * values and writes a numeric class label for each image. main builds the pixel file while
 * collecting each image's name prefix in both an ordered list and a sorted set. writeYFile then
 * turns those prefixes into 1-based label numbers and writes a mapping file of the names.
 */
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

public class GetImgBytes {

	public static void main(String[] args) throws Exception {
		FileOutputStream fos = null;
		try{
			// Both paths are resolved under the parent directory, and the args[1] directory must
			// already exist for the output streams to open.
			File sampleDir = new File("../" + args[0] + "/");
			File byteFile = new File("../" + args[1] + "/" + "ImgByteFile");
			File yFile = new File("../" + args[1] + "/" + "yFile");
			File yFileMapping = new File("../" + args[1] + "/" + "yFileMappping");
			
			List<String> yList = new ArrayList<String>();
			int yListIndex = 0;
			Set<String> ySet = new TreeSet<String>();
			
			fos = new FileOutputStream(byteFile);
			for (File img : sampleDir.listFiles()){
				// The suffix test is case-sensitive and looks only at the path's ending.
				if(!(img.getPath().endsWith("png") || img.getPath().endsWith("jpg"))){
					continue;
				}
				BufferedImage before = ImageIO.read(img);
				/***** get the gray photos ******/
				BufferedImage result = resizeAndGrayScale(before, 50, 50);
				// A byte-gray raster holds one byte per pixel, row by row, so the array has 50*50
				// = 2500 entries.
				byte[] dstBuff  = ((DataBufferByte)(result.getRaster().getDataBuffer())).getData();

				// The label is the text before the first "-", so "amy-03.jpg" gives "amy".
				String personName = img.getName().split("-")[0];
				yList.add(yListIndex, personName);
				yListIndex++;
				ySet.add(personName);

				for (byte b : dstBuff){
					// Java bytes are signed, so a gray level of 200 is written as -56.
					fos.write((b + " ").getBytes());
				}
				fos.write("\n".getBytes());
				fos.flush();
			}
			fos.close();
			/*** write real_y file ***/ 
			writeYFile(yFile, yFileMapping, yList, ySet);
			
		} catch(Exception e){
			if(fos != null) fos.close();
			throw e;
		}
	}
	
	
	
	public static void writeYFile(File yFile, File yFileMapping, List<String> yList, Set ySet) throws Exception{
		// TreeSet order is sorted, so with "bob" and "amy" the labels are amy=1 and bob=2.
		List<String> ySetList = new ArrayList<String>(ySet);

		FileOutputStream yfos = new FileOutputStream(yFile);
		for(String name : yList){
			// Line k here labels line k of ImgByteFile.
			yfos.write((ySetList.indexOf(name) + 1 + "\n").getBytes());
		}
		yfos.flush();
		yfos.close();
		
		FileOutputStream yfmos = new FileOutputStream(yFileMapping);
		for(int i = 0; i < ySetList.size(); i++){
			yfmos.write((ySetList.get(i) + "\n").getBytes());
		}
		yfmos.flush();
		yfmos.close();
	}
	

	public static Map<String, Integer> getNameIndexsMap(Set<String> ySet){
		Map<String, Integer> namesMap= new HashMap<String, Integer>();
		int index = 1;
		for (String name : ySet){
			if(namesMap.get(name)==null){
				namesMap.put(name, index);
				index++;
			}
		}
		return namesMap;
	}
	
	
	public static BufferedImage resizeAndGrayScale (BufferedImage image, int width, int height) {
		  int type = BufferedImage.TYPE_BYTE_GRAY;
		  int w = image.getWidth() ;
		  int h = image.getHeight();
		  BufferedImage resizedImage = new BufferedImage(width, height, type);
		  Graphics2D g = resizedImage.createGraphics();
		  g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		  // The whole source image is scaled into the target, and drawing into a byte-gray image
		  // converts it to gray.
		  g.drawImage(image, 0, 0, width, height, 0, 0, w, h, null);
		  g.dispose();
		  return resizedImage;
	  }
}
